package com.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.base.BaseActivity;

import org.unionapp.fsfl.R;

/**
 * 图文详情: the product's web detail page; the member's uuid comes in the extra "token".
 */
public class WebDetail extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_webdetail, true);
        Bundle bundle = getIntent().getExtras();
        String url = "";
        String title = "";
        String token = "";
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            token = bundle.getString("token");
        }
        WebActivity.initBar(this, toolbar, title);
        webView = (WebView) findViewById(R.id.webdetail_webview);
        WebActivity.setUpWebView(webView);
        WebActivity.load(webView, url, token);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
