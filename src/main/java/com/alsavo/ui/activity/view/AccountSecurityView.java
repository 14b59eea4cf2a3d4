/*
 * Adds no methods, so an implementer needs only what IBaseView declares.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;

public interface AccountSecurityView extends IBaseView
{


}
