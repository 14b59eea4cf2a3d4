/*
 * Declares the same two callbacks as OrderDetailsView and adds applyRefund, which also receives a
 * State.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.State;

public interface OrderStateView extends IBaseView
{

    void remindShipments(State info, String skuId, String position);

    void canceOrDeletelOrder(State info);

    void applyRefund(State info);


}
