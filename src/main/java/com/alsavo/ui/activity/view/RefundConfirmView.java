/*
 * Adds one callback with the same signature as CommodityEvaluateView's showImgName.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface RefundConfirmView extends IBaseView
{
    void showImgName(String name);

}
