/*
 * Adds three callbacks that each receive a State; the last one also receives a skuId string.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.State;

public interface ForgetPasswordView extends IBaseView
{
    void showCode(State state);

    void showPwdState(State state);

    void updateBindPhone(State state,String skuId);
}
