/*
 * Tests the news tab of MainActivity, whose list carries the banner as its first row, so counts
 * read as 1 plus the articles. tab builds the main screen and shows one tab; pickCategory opens a
 * category dialog and picks a row, and Fragment2Test reuses both. The cases cover paging, opening
 * articles and banner pages, search and category filters, and reloading on return to the tab. They
 * also cover recovery after the server was down, the banner's auto-cycling, and the list count
 * while an answer is pending.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ShopTest;
import com.activity.MainActivity;
import com.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

import java.time.Duration;

/** The news tab. */
public class Fragment1Test extends ShopTest {

    /** MainActivity with tab n shown. */
    public static MainActivity tab(int n) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        showTab(main, n);
        return main;
    }

    /** Picks row n of the category dialog that the view opens. */
    public static Dialog pickCategory(View opener, int n) {
        // The click creates the dialog, which is read back as the latest dialog. The row is
        // clicked with a null view, and the dialog is returned so callers can check it closed.
        opener.performClick();
        await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView rows = (ListView) dialog.findViewById(R.id.dialog_listviews);
        rows.performItemClick(null, n, n);
        await();
        return dialog;
    }

    /**
     * An article opened from the list or the banner opens WebActivity as type 1, with the article
     * id both in the url suffix and as its own extra.
     */
    static void assertWeb(Intent page, String url, String id) {
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith(url));
        assertEquals("资讯", page.getStringExtra("title"));
        assertEquals("1", page.getStringExtra("type"));
        assertEquals(id, page.getStringExtra("id"));
    }

    @Test
    public void listsArticlesUnderTheBannerPagesAtTheBottomAndOpensThem() {
        MainActivity main = tab(0);
        ListView list = (ListView) main.findViewById(R.id.listviewsecond);
        // One banner row plus a first page of ten articles. Scrolling to the end adds the last
        // two.
        assertEquals(1 + 10, list.getCount());
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.ImageCycleView2)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(1 + 12, list.getCount());

        // Position 12 is the twelfth article, because position 0 is the banner row.
        list.performItemClick(null, 12, 12);
        assertWeb(started(main), "?g=app&m=article&a=detail&id=12", "12");
        banner.getChildAt(0).performClick();
        assertWeb(started(main), "?g=app&m=article&a=detail&id=1", "1");
    }

    @Test
    public void searchAndCategoryReplaceTheListAndAnUnknownWordHidesIt() {
        MainActivity main = tab(0);
        ListView list = (ListView) main.findViewById(R.id.listviewsecond);
        EditText word = (EditText) main.findViewById(R.id.et_searchzx);
        // The word is padded with spaces and still finds its one article.
        word.setText(" 茶叶 ");
        main.findViewById(R.id.btn_szx).performClick();
        await();
        assertEquals(1 + 1, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("12", started(main).getStringExtra("id"));

        word.setText("没有的词");
        main.findViewById(R.id.btn_szx).performClick();
        await();
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());

        // Category row 2 closes the dialog and shows the list the failed search had hidden. It
        // loads three articles, the first with id 3.
        Dialog dialog = pickCategory(main.findViewById(R.id.zxright), 2);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1 + 3, list.getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("3", started(main).getStringExtra("id"));

        // Leaving the tab and coming back reloads the first page. Paging starts again from page 2,
        // so the count returns to 1 + 12.
        showTab(main, 2);
        showTab(main, 0);
        assertEquals(1 + 10, list.getCount());
        scrollToEnd(list);
        assertEquals("a reload pages the whole list from page 2", 1 + 12, list.getCount());
    }

    @Test
    public void aCategoryPickedAfterAFailedFirstLoadIsListedOnTheNewsAndCompaniesTabs() {
        // With the server down, both tabs load nothing. Once the server is restarted, picking a
        // category on each tab still lists it.
        server.stop();
        MainActivity main = tab(1);
        showTab(main, 0);
        startServer();
        pickCategory(main.findViewById(R.id.zxright), 2);
        assertEquals(1 + 3, ((ListView) main.findViewById(R.id.listviewsecond)).getCount());
        pickCategory(main.findViewById(R.id.cright), 1);
        // The companies list has no banner row, so its count is the rows alone.
        assertEquals(4, ((ListView) main.findViewById(R.id.listviewfoure)).getCount());
    }

    @Test
    public void theBannerCyclesAgainOnceScrolledBackOnScreen() {
        MainActivity main = tab(0);
        ListView list = (ListView) main.findViewById(R.id.listviewsecond);
        View header = main.findViewById(R.id.ImageCycleView2);
        ViewPager banner = (ViewPager) ((ViewGroup) header).getChildAt(0);
        // Selecting the last row scrolls the banner off screen, which detaches it, and over 4
        // seconds it stays on page 0. Back on screen, 3 seconds are enough to move it to page 1.
        list.setSelection(list.getCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("scrolled off the screen", header.getWindowToken());
        assertEquals(0, banner.getCurrentItem());
        list.setSelection(0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void theBannerRowOpensNothingAndAReloadShowsTheListAnEmptySearchHid() {
        MainActivity main = tab(0);
        ListView list = (ListView) main.findViewById(R.id.listviewsecond);
        // Row 0 is the banner row, so tapping it starts nothing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(started(main));
        ((EditText) main.findViewById(R.id.et_searchzx)).setText("没有的词");
        main.findViewById(R.id.btn_szx).performClick();
        await();
        assertEquals(View.GONE, list.getVisibility());
        showTab(main, 2);
        showTab(main, 0);
        // The reload on returning to the tab shows the list again.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void whileACategoryOrSearchLoadsTheListCountsTheRowsItHolds() {
        MainActivity main = tab(0);
        ListView list = (ListView) main.findViewById(R.id.listviewsecond);
        main.findViewById(R.id.zxright).performClick();
        await();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listviews)).performItemClick(null, 2, 2);
        // Checked before awaiting the answer: the ListView's count must match its adapter while
        // the category load is still pending.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await();
        scrollToEnd(list);
        // Paging within category row 2 brings no more than its three articles.
        assertEquals("a category pages on in that category", 1 + 3, list.getCount());

        ((EditText) main.findViewById(R.id.et_searchzx)).setText("茶叶");
        main.findViewById(R.id.btn_szx).performClick();
        // The same check is made while the search answer is pending.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await();
        assertEquals(1 + 1, list.getCount());
    }
}
