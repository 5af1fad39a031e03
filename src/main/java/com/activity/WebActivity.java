package com.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
        // JavaScript on, and links opened inside the view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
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
     * added to its query ("?" or "&") when the value is not empty.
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
        if (!Until.isEmpty(url)) {
            String page = url.trim();
            if (!Until.isEmpty(uuid)) {
                page = page + (page.contains("?") ? "&" : "?") + "uuid=" + Uri.encode(uuid);
            }
            webView.loadUrl(page);
        }
    }
}
