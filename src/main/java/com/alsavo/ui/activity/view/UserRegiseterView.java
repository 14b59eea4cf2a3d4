/*
 * Declares showCode as in BusinessRegisterView and showRegisterState as in BusinessRegister2View,
 * and adds a callback that receives a ThirdLoginCheck.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.State;
import com.alsavo.model.ThirdLoginCheck;

public interface UserRegiseterView extends IBaseView
{
    void showCode(State state);

    void showRegisterState(State state);

    void bindPhone(ThirdLoginCheck check);
}
