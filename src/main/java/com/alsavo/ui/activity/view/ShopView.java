/*
 * Adds one callback through which a SearchListModel reaches the implementer.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.SearchListModel;

public interface ShopView extends IBaseView
{
    void commodityUpdate(SearchListModel info);

}
