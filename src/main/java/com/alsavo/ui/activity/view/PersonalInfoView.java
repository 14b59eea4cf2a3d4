/*
 * Adds one callback that passes the implementer a URL string.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface PersonalInfoView extends IBaseView
{
    void shoheadImg(String url);

}
