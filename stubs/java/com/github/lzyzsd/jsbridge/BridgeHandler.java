// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any reachable registry): a small working replacement on Android's own classes.
package com.github.lzyzsd.jsbridge;

/** Handles a call a page makes by name; answers the page through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
