/*
 * Adds no methods, so implementers satisfy IBaseView alone.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface SettingView extends IBaseView
{


}
