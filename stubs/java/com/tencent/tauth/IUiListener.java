// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any reachable registry): QQ is not installed here, so sign-in and sharing report that through the listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
