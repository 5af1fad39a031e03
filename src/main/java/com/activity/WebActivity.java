package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Until;

import org.unionapp.fsfl.R;

/**
 * 网页: shows the page of the extra "url" under the toolbar title "title", with the member's
 * "uuid" added to its query.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_webactivity, true);
        Bundle bundle = getIntent().getExtras();
        String url = "";
        String title = "";
        String uuid = "";
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            uuid = bundle.getString("uuid");
        }
        initBar(this, toolbar, title);
        webView = (WebView) findViewById(R.id.webactivity_webview);
        setUpWebView(webView);
        load(webView, url, uuid);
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

    /**
     * The toolbar of the web screens: the title, and an arrow that closes the screen.
     */
    static void initBar(final Activity activity, Toolbar toolbar, String title) {
        toolbar.setTitle(title == null ? "" : title);
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * JavaScript on, and links opened inside the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    static void setUpWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // tel:, mqqwpa: and the like go to the app that handles them.
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    android.util.Log.d("WebActivity", "no app for " + url);
                }
                return true;
            }
        });
    }

    /**
     * Loads the url with uuid=value added to its query ("?" or "&") when the value is not empty. A
     * path without a scheme is taken as a path on the shop server.
     */
    static void load(WebView webView, String url, String uuid) {
        String page = withUuid(url, uuid);
        if (!Until.isEmpty(page)) {
            webView.loadUrl(page);
        }
    }

    static String withUuid(String url, String uuid) {
        if (Until.isEmpty(url)) {
            return "";
        }
        String page = url.trim();
        if (Uri.parse(page).getScheme() == null) {
            page = Constant.BASE_URL + (page.startsWith("/") ? page.substring(1) : page);
        }
        if (!Until.isEmpty(uuid)) {
            String fragment = "";
            int hash = page.indexOf('#');
            if (hash >= 0) {
                fragment = page.substring(hash);
                page = page.substring(0, hash);
            }
            page = page + (page.contains("?") ? "&" : "?") + "uuid=" + Uri.encode(uuid) + fragment;
        }
        return page;
    }
}
