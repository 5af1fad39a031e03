/*
 * Opens each web screen under Robolectric and compares the expected pair against its toolbar title
 * and the last URL its WebView loaded, joined by a space. The cases are the home tab's need link,
 * a detail page whose token is added to its url as uuid, and a route page given an empty uuid,
 * which loads its url unchanged.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ShopTest;
import com.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.unionapp.fsfl.R;

/** The web pages. */
public class WebActivityTest extends ShopTest {

    /** The toolbar title and the loaded url of a web screen started with the intent. */
    private static String shown(Class<? extends Activity> screen, Intent intent, int webView) {
        // The page is read right after setup, so the URL is the one loaded on creation.
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        return ((Toolbar) page.findViewById(R.id.toolbar)).getTitle() + " "
                + shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void webPagesShowTheTitleAndLoadTheUrlWithTheMembersUuid() {
        // Login comes before the main screen is built, and the need link's url then ends with the
        // member's uuid.
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        main.findViewById(R.id.line1).performClick();
        assertEquals("求购 " + Constant.BASE_URL + "?g=app&m=index&a=need&uuid=uuid_m1",
                shown(WebActivity.class, started(main), R.id.webactivity_webview));

        // The token extra is appended as &uuid=… because the given url already holds a query.
        Intent detail = to(WebDetail.class).putExtra("token", "uuid_m1").putExtra("title", "红富士苹果")
                .putExtra("url", "http://shop/?g=app&m=product&a=detail&id=1");
        assertEquals("红富士苹果 http://shop/?g=app&m=product&a=detail&id=1&uuid=uuid_m1",
                shown(WebDetail.class, detail, R.id.webactivity_webview));

        Intent route = to(WebUrl.class).putExtra("url", "http://m.amap.com/?to=1").putExtra("uuid", "").putExtra("title", "导航");
        assertEquals("导航 http://m.amap.com/?to=1", shown(WebUrl.class, route, R.id.webactivity_webview));
    }
}
