/*
 * Declares no methods of its own, so only IBaseView applies.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface HistoryView extends IBaseView {

}
