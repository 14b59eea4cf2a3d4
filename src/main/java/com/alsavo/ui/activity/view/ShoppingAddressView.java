/*
 * Adds one callback whose only argument is an int position.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface ShoppingAddressView extends IBaseView
{

    void setDefaultAddress(int position);
}
