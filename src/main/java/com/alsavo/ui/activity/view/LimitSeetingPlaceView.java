/*
 * Overloads updateList so it accepts either a LimitModel or a LimitTimeModel with an articleId;
 * the argument's static type selects the overload.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.LimitModel;
import com.alsavo.model.LimitTimeModel;

public interface LimitSeetingPlaceView extends IBaseView
{
    void updateList(LimitModel info, String articleId);

    void updateList(LimitTimeModel info, String articleId);
}
