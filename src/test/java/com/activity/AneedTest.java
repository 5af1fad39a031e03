/*
 * Checks the needs screen with the ListScreen helpers. The first test pages to the end, filters by
 * category, runs searches with and without matches, and opens a need in WebActivity to check the
 * url that it loads. The second test checks that a drag made before a category or search is
 * answered still leaves that answer's rows.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The needs (Aneed), started by its own intent. */
public class AneedTest extends ListScreen {

    @Test
    public void listsPagesPicksACategorySearchesAndOpensTheNeedsPage() {
        login();
        Aneed screen = open(Aneed.class);
        ListView list = list(screen, R.id.aneed_listviewthree);
        assertEquals(4, rows(list));
        assertTrue(text(screen).contains("求购红富士苹果10吨\n要求果径80以上\n王经理"));
        scrollToEnd(list);
        // The four needs fit on one page, so scrolling to the end only shows the no-more-data
        // toast and adds no rows.
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(list));

        assertFalse(pickCategory(screen, R.id.aneed_pright, "原材料求购").isShowing());
        assertEquals(2, rows(list));
        assertTrue(text(screen).contains("求购食品级包装箱"));

        search(screen, R.id.aneed_et_searchp, R.id.aneed_btn_sp, "钢材");
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        // A search with no match hides the list instead of leaving the old rows.
        assertEquals(View.GONE, list.getVisibility());
        search(screen, R.id.aneed_et_searchp, R.id.aneed_btn_sp, "茶叶");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, rows(list));

        Intent page = tap(screen, list, 0);
        Bundle extras = page.getExtras();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("求购茶叶礼盒", extras.getString("title"));
        assertEquals("4", extras.getString("type"));
        assertEquals("4", extras.getString("id"));
        // The started intent is fed into a real WebActivity, so the test sees the url built from
        // type, id and the member's uuid.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webactivity_webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("m=need&a=detail&id=4&uuid=uuid_m1"));
    }

    @Test
    public void aDragBeforeACategoryOrSearchIsAnsweredIsSafe() {
        Aneed screen = open(Aneed.class);
        ListView list = list(screen, R.id.aneed_listviewthree);
        scrollToEnd(list);
        // Picks the second category without waiting, so the drag below starts before that
        // category's answer.
        tapCategory(screen, R.id.aneed_pright, 1);
        drag(list);
        await();
        assertEquals(2, rows(list));
        search(screen, R.id.aneed_et_searchp, R.id.aneed_btn_sp, "");
        assertEquals(4, rows(list));
        scrollToEnd(list);
        // The search is sent after a scroll to the end, with a drag before its answer; only the
        // single match may remain.
        tapSearch(screen, R.id.aneed_et_searchp, R.id.aneed_btn_sp, "茶叶");
        drag(list);
        await();
        assertEquals(1, rows(list));
    }
}
