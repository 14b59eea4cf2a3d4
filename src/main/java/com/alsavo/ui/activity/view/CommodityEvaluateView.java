/*
 * Adds one callback that passes the implementer a name string.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface CommodityEvaluateView extends IBaseView
{

    void showImgName(String name);

}
