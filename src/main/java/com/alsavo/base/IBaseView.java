/*
 * Callbacks a view exposes: loading indicator, messages of type T, errors.
 */
package com.alsavo.base;

public interface IBaseView<T> {
    void showLoading();

    void dismissLoading();

    void showMessage(T msg);

    void showError(Throwable throwable);

}
