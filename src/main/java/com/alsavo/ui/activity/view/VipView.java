/*
 * Despite the get prefix, both callbacks return void and take the data as an argument: an
 * ActivityModelState or a CommodityState.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.ActivityModelState;
import com.alsavo.model.CommodityState;

public interface VipView extends IBaseView {
    void getActivityList(ActivityModelState activityModelState);

    void getCommodityList(CommodityState commodityState);
}
