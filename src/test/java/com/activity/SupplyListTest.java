/*
 * Exercises the supply list screen through the ListScreen helpers: the first page, paging at the
 * end, the category filter, search, and opening a product. Further cases cover recovery from a bad
 * server address and drags that come while a category or search answer is still pending.
 * Constant.BASE_URL is a shared static, so the server case puts it back before its last step.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The supplies (ActivitySupplyTest), started by its own intent. */
public class SupplyListTest extends ListScreen {

    @Test
    public void listsPagesPicksACategorySearchesAndOpensTheProduct() {
        ActivitySupplyTest screen = open(ActivitySupplyTest.class);
        ListView list = list(screen, R.id.asupply_listviewthree);
        // The first page holds 4 rows. Scrolling to the end finds no more, which a toast reports
        // while the count stays at 4.
        assertEquals(4, rows(list));
        assertTrue(text(screen).contains("大量供应砀山酥梨\n产地直供\n￥4.20"));
        scrollToEnd(list);
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(list));

        // Picking a category closes its dialog and replaces the rows with that category's single
        // entry.
        assertFalse(pickCategory(screen, R.id.asupply_pright, "茶叶").isShowing());
        assertEquals(1, rows(list));
        assertTrue(text(screen).contains("供应明前龙井\n批发价\n￥168.00"));

        // A word with no match hides the list. A later matching search shows it again with all
        // four supplies.
        search(screen, R.id.asupply_et_searchp, R.id.asupply_btn_sp, "钢材");
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        search(screen, R.id.asupply_et_searchp, R.id.asupply_btn_sp, "供应");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, rows(list));

        // Row 0 opens the product detail screen, which loads that same product's name and price.
        Intent product = tap(screen, list, 0);
        assertEquals(ProductDetail.class.getName(), product.getComponent().getClassName());
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, product).setup().get();
        await();
        assertTrue(text(detail), text(detail).contains("砀山酥梨") && text(detail).contains("4.20"));
    }

    @Test
    public void anUnreachableOrUnreadableServerLeavesTheListEmptyAndTheNextSearchRecovers() {
        String server = Constant.BASE_URL;
        // Appending app/ makes the request land on a web page instead of the list answer. The
        // screen must read that as no rows.
        Constant.BASE_URL = server + "app/";
        assertEquals("a web page is no list", 0, rows(list(open(ActivitySupplyTest.class), R.id.asupply_listviewthree)));
        // Port 1 on the loopback address refuses the connection, which gives the access-failed
        // toast.
        Constant.BASE_URL = "http://127.0.0.1:1/";
        ActivitySupplyTest screen = open(ActivitySupplyTest.class);
        ListView list = list(screen, R.id.asupply_listviewthree);
        assertEquals("数据访问失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
        Constant.BASE_URL = server;
        // With the address restored, a new search on the same screen loads normally.
        search(screen, R.id.asupply_et_searchp, R.id.asupply_btn_sp, "梨");
        assertEquals(1, rows(list));
    }

    @Test
    public void aDragBeforeACategoryOrSearchIsAnsweredIsSafe() {
        ActivitySupplyTest screen = open(ActivitySupplyTest.class);
        ListView list = list(screen, R.id.asupply_listviewthree);
        scrollToEnd(list);
        // The category tap is not awaited, so the drag comes while its answer is pending. After
        // the await the list holds the category's single row alone.
        tapCategory(screen, R.id.asupply_pright, 3);
        drag(list);
        await();
        assertEquals(1, rows(list));
        // An empty search brings back all four rows.
        search(screen, R.id.asupply_et_searchp, R.id.asupply_btn_sp, "");
        assertEquals(4, rows(list));
        scrollToEnd(list);
        // The search tap is likewise left pending under the drag, and the result is the search's
        // four rows.
        tapSearch(screen, R.id.asupply_et_searchp, R.id.asupply_btn_sp, "供应");
        drag(list);
        await();
        assertEquals(4, rows(list));
    }
}
