/*
 * Gives presenters one view reference, set by attach and cleared by datach.
 */
package com.alsavo.base;

/**
 * Description: Mvp.Presenter的基类
 */
public abstract class BasePresenter<T extends IBaseView> {
    protected T view;

    protected void attach(T view) {
        this.view = view;
    }

    protected void datach() {
        if (view != null) {
            view = null;
        }
    }
}
