/*
 * Adds two callbacks that receive a State; the first also receives skuId and position as strings.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.State;

public interface OrderDetailsView extends IBaseView
{
    void remindShipments(State info, String skuId, String position);

    void canceOrDeletelOrder(State info);
}
