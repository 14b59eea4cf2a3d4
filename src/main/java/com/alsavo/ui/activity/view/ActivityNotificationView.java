/*
 * Declares nothing beyond IBaseView and serves only as a distinct view type.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface ActivityNotificationView extends IBaseView {


}
