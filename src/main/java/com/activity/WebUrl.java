package com.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.base.BaseActivity;

import org.unionapp.fsfl.R;

/**
 * 网页 (route, comment page): the extras url, uuid and title, or one Bundle extra "url" holding
 * url and uuid.
 */
public class WebUrl extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_weburl, true);
        String url = "";
        String uuid = "";
        String title = "评价";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object value = extras.get("url");
            if (value instanceof Bundle) {
                Bundle bundle = (Bundle) value;
                url = bundle.getString("url");
                uuid = bundle.getString("uuid");
            } else {
                url = extras.getString("url");
                uuid = extras.getString("uuid");
                if (extras.getString("title") != null) {
                    title = extras.getString("title");
                }
            }
        }
        WebActivity.initBar(this, toolbar, title);
        webView = (WebView) findViewById(R.id.weburl_webview);
        WebActivity.setUpWebView(webView);
        WebActivity.load(webView, url, uuid);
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
