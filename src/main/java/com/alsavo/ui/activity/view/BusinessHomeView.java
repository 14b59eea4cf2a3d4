/*
 * Adds two callbacks, one taking a CommodityHomeState and one a boolean; HomeView declares both
 * with the same signatures.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.CommodityHomeState;

public interface BusinessHomeView extends IBaseView
{

    void updateJuyiOptimization(CommodityHomeState state);

    void isUnreadMsg(boolean falg);
}
