/*
 * Adds no members, so implementers need only fulfil IBaseView.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface MessageCenterView extends IBaseView
{

}
