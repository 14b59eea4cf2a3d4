// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push, not served by any reachable registry): accepts the calls and reports its callbacks; no push service is reached.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
