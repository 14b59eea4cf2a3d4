/*
 * Adds one callback that receives an IPSupermarketListModel together with the activiyId string.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.IPSupermarketListModel;

public interface IPSupermarketView extends IBaseView
{
    void updateIPList(IPSupermarketListModel info, String activiyId);

}
