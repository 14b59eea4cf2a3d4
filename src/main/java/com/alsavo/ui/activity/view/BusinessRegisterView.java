/*
 * Adds a single callback that hands the implementer a State value.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.State;

public interface BusinessRegisterView extends IBaseView
{

    void showCode(State state);
}
