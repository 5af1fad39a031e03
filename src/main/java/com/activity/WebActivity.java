package com.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
        webView = (WebView) findViewById(R.id.webactivity_webview);
        setUpWebView(webView);
        Bundle extras = getIntent().getExtras();
        showPage(extras == null ? new Bundle() : extras);
    }

    /**
     * Reads the page from the extras url, title and uuid; the other web screens read theirs.
     */
    protected void showPage(Bundle extras) {
        show(extras.getString("title"), extras.getString("url"), extras.getString("uuid"));
    }

    /**
     * The title on the toolbar, whose arrow closes the screen, and the url loaded with uuid=value
     * added to its query ("?" or "&") when the value is not empty. A path without a scheme is
     * taken as a path on the shop server.
     */
    protected void show(String title, String url, String uuid) {
        toolbar.setTitle(title == null ? "" : title);
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String page = withUuid(url, uuid);
        if (!Until.isEmpty(page)) {
            webView.loadUrl(page);
        }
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
     * JavaScript on, and links opened inside the view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private static void setUpWebView(WebView webView) {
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

    private static String withUuid(String url, String uuid) {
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
