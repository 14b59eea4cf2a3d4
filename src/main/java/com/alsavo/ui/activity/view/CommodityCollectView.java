/*
 * Declares no methods, so only IBaseView's contract applies to implementers.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface CommodityCollectView extends IBaseView
{


}
