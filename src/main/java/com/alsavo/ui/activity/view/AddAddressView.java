/*
 * Extends IBaseView with one callback that receives a list of AddressData.Province entries.
 */
package com.alsavo.ui.activity.view;

import com.alsavo.base.IBaseView;
import com.alsavo.model.AddressData;

import java.util.List;

public interface AddAddressView extends IBaseView {

    void showAddressInfo(List<AddressData.Province> info);

}
