/*
 * Extends IBaseView without adding anything to what implementers must provide.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface GroupSeetingPlaceView extends IBaseView {
}
