/*
 * Adds one callback that pairs a ShopCouponModel with an int position.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.ShopCouponModel;

public interface CouponView extends IBaseView {

    void showData(ShopCouponModel couponInfo, int position);

}
