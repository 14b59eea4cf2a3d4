/*
 * Extends IBaseView without declaring any methods of its own.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface MovieTypeView extends IBaseView {
}
