/*
 * Adds one callback that takes a ScreenplaysSupermarketListModel and an activiyId, the same shape
 * as IPSupermarketView's callback.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.ScreenplaysSupermarketListModel;

public interface ScreenplaysSupermarketView extends IBaseView
{
    void updateScreenplaysList(ScreenplaysSupermarketListModel info, String activiyId);

}
