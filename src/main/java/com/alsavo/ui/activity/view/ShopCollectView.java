/*
 * An empty extension of IBaseView that adds no obligations for implementers.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface ShopCollectView extends IBaseView
{


}
