/*
 * Extends IBaseView with three callbacks, which receive a province list, a State result and a URL
 * string.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.AddressData;
import com.alsavo.model.State;

import java.util.List;

public interface BusinessRegister2View extends IBaseView {
    void showAddressInfo(List<AddressData.Province> info);

    void showRegisterState(State state);

    void showImg_licenseCopy(String url);
}
