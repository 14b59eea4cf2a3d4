/*
 * Adds one callback through which the implementer receives a State.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.State;

public interface LoginView extends IBaseView
{
    void showLoginInfo(State info);
}
