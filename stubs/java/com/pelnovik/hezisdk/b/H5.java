// Stand-in for the ad SDK com.pelnovik.hezisdk (not served by any reachable registry): no ad service is reachable, so there are no ads to show.
package com.pelnovik.hezisdk.b;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnovik.hezisdk.listener.HzSDKListener;

/**
 * The SDK's page for an ad's "url": the host's listener may take the opening over
 * (onWebViewOpen false); otherwise the page is shown here. The listener hears onWebViewFinish.
 */
public class H5 extends Activity {
    public static HzSDKListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (url == null || (listener != null && !listener.onWebViewOpen(this, url))) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) listener.onWebViewFinish();
    }
}
