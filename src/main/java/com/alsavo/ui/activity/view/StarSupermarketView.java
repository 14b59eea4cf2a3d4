/*
 * Adds one callback that takes a StarSupermarketListModel and an activiyId string, matching the
 * other supermarket views.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.StarSupermarketListModel;

public interface StarSupermarketView extends IBaseView
{
    void updateStarList(StarSupermarketListModel info, String activiyId);

}
