/*
 * Displays a web page, either the "url" intent extra or the bundled agreement.html asset, with a
 * progress bar and the page title shown in the header. personalURL records the URL of the last
 * finished page that had a non-empty title. Both the back button and the back key step back in web
 * history when that URL contains "personal". Otherwise, a screen opened with a url moves on to
 * HomeActivity, and a screen showing the asset simply closes.
 */
package com.alsavo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.alsavo.R;
import com.alsavo.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    static final String TAG = "AgreementActivity";
    @Bind(R.id.web_view)  WebView web_view;
    @Bind(R.id.progressBar1)  ProgressBar progressBar1;
    @Bind(R.id.back)  ImageButton back;
    @Bind(R.id.name)  TextView name;
    /**
     * Cleared to null after each step back, so the next back press goes through the exit path
     * unless a later titled page sets it again.
     */
    private String personalURL;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        super.initView();

       // url stays null or empty for the asset page, and the back handlers use that to choose
       // between plain finish and opening HomeActivity.
       url = getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)){
            web_view.loadUrl(url);
        }else{
            web_view.loadUrl("file:///android_asset/agreement.html");
        }
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setUseWideViewPort(true); //适应屏幕
        web_view.getSettings().setLoadWithOverviewMode(true); //适应屏幕
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar1 != null) {
                    // Below 100 the bar is shown with the progress value; at 100 it is hidden and
                    // reset to 0 for the next load.
                    if (newProgress != 100) {
                        progressBar1.setVisibility(View.VISIBLE);
                        progressBar1.setProgress(newProgress);
                    } else {
                        progressBar1.setVisibility(View.GONE);
                        progressBar1.setProgress(0);
                    }
                }
            }
        });

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Pages without a title leave both the header text and personalURL unchanged.
                if(name!=null && !TextUtils.isEmpty(view.getTitle())){
                    name.setText(view.getTitle());
                    personalURL = url;
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back key, this button does not consult canGoBack. With a url it goes
                // straight to HomeActivity once no "personal" page is recorded.
                if(personalURL != null && personalURL.contains("personal")){
                    web_view.goBack();
                    personalURL =null;
                }else{
                    if(!TextUtils.isEmpty(url)){
                        startActivity(new Intent(AgreementActivity.this,HomeActivity.class));
                        finish();
                    }else{
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This branch consumes the back key while a "personal" page is recorded.
        if(keyCode == KeyEvent.KEYCODE_BACK && personalURL != null && personalURL.contains("personal")){
            web_view.goBack();
            personalURL =null;
            return true;
        }else{
            // Only url-opened screens use web history here; with the asset page the back key falls
            // through to super.
            if(keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(url)){
                if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
                    web_view.goBack();
                    return true;
                }
                // Reached for the back key once there is no history to go back to. The event is still
                // passed on to super afterwards.
                startActivity(new Intent(AgreementActivity.this,HomeActivity.class));
                finish();
            }
            // Reached for every key other than back, and for back on the asset page.
            return super.onKeyDown(keyCode, event);
        }
    }
}
