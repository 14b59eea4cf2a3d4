/*
 * Declares nothing beyond the IBaseView contract it inherits.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface SearchListView extends IBaseView {
}
