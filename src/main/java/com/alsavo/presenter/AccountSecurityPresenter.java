/*
 * Stores the context and view passed to the constructor and does nothing else with them; it sends
 * no requests and calls no view methods.
 */
package com.alsavo.presenter;

import android.content.Context;

import com.alsavo.base.BasePresenter;
import com.alsavo.ui.activity.view.AccountSecurityView;

public class AccountSecurityPresenter extends BasePresenter<AccountSecurityView> {

    private Context mContext;
    private AccountSecurityView view;

    public AccountSecurityPresenter(Context context, AccountSecurityView view) {
        this.mContext = context;
        this.view = view;
    }
}
