// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any reachable registry): a small working replacement on Android's own classes.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that keeps handlers registered by name and runs the one a page calls. Pages call
 * {@code window.WebViewJavascriptBridge.callHandler(name, data, function(answer){...})} (defined when
 * a page finishes loading, then the document gets a "WebViewJavascriptBridgeReady" event), or
 * directly {@code AndroidBridge.callHandler(name, dataString, callbackFunctionName)}. Links open in
 * this view, as with the library's own WebViewClient, until the host sets another client.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,cb){var id='';"
            + "if(cb){id='_jsBridgeCb'+(++n);window[id]=function(r){delete window[id];cb(r);};}"
            + "AndroidBridge.callHandler(h,typeof d==='string'?d:JSON.stringify(d),id);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "AndroidBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    /** Runs the handler registered under this name; false when there is none. */
    public boolean dispatch(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) return false;
        handler.handler(data, function);
        return true;
    }

    /** The object pages reach as AndroidBridge; calls arrive off the UI thread and move onto it. */
    private class PageBridge {
        @JavascriptInterface
        public void callHandler(String handlerName, String data) {
            callHandler(handlerName, data, null);
        }

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callback) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (!TextUtils.isEmpty(callback)) {
                                evaluateJavascript("window['" + callback.replaceAll("[^\\w$]", "") + "'](" + JSONObject.quote(answer) + ")", null);
                            }
                        }
                    });
                }
            });
        }
    }
}
