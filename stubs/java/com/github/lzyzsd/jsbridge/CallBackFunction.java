// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any reachable registry): a small working replacement on Android's own classes.
package com.github.lzyzsd.jsbridge;

/** Sends a handler's answer back to the page that called it. */
public interface CallBackFunction {
    void onCallBack(String data);
}
