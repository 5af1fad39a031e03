/*
 * Checks two enterprise screens with the ListScreen helpers. On the enterprise list the tests page
 * to the end, filter by category, search, and open a company page, and they check that paging
 * after a search or category asks only for that result's pages. Another test adds a path segment
 * to the base url so that the first list request does not reach the list service; the screen must
 * then list nothing. The keyword search screen must match, open a company, and leave no rows, not
 * even as views, when nothing matches.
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
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The enterprises (Aenterprise) and the keyword search (AenterpriseTest), each started by its own intent. */
public class EnterpriseListTest extends ListScreen {

    @Test
    public void listsPagesPicksACategorySearchesAndOpensTheCompanysPage() {
        Aenterprise screen = open(Aenterprise.class);
        ListView list = list(screen, R.id.alistviewthree);
        assertEquals(10, rows(list));
        assertTrue(text(screen).contains("绿源果业有限公司\n主营苹果、梨"));
        scrollToEnd(list);
        // The second page adds the last two of the 12 companies.
        assertEquals(12, rows(list));
        assertTrue(tap(screen, list, 11).getStringExtra("url").endsWith("m=company&a=index&id=12"));
        scrollToEnd(list);
        // A scroll past the last page only shows the no-more-data toast and keeps the count.
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(list));

        assertFalse(pickCategory(screen, R.id.apright, "物流服务").isShowing());
        assertEquals(3, rows(list));
        assertTrue(text(screen).contains("鲜达冷链物流"));

        search(screen, R.id.aet_searchp, R.id.abtn_sp, "钢材");
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        search(screen, R.id.aet_searchp, R.id.abtn_sp, "茶");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, rows(list));
        // Clears earlier toasts, so the next assertion can only see one raised by this scroll.
        ShadowToast.reset();
        scrollToEnd(list);
        // the next page is the search's, not the whole list's
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list));

        Intent page = tap(screen, list, 1);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("清泉茶叶贸易公司", page.getStringExtra("title"));
        assertEquals("3", page.getStringExtra("type"));
        assertTrue(page.getStringExtra("url").endsWith("m=company&a=index&id=10"));
    }

    @Test
    public void aWebPageForTheFirstListLeavesItEmpty() {
        // BASE_URL is a mutable static; adding "app/" points the first request at another path,
        // whose reply must leave the list with no rows.
        Constant.BASE_URL += "app/";
        assertEquals(0, rows(list(open(Aenterprise.class), R.id.alistviewthree)));
    }

    @Test
    public void theKeywordSearchListsMatchesOpensOneAndEmptiesOnNoMatch() {
        AenterpriseTest screen = open(AenterpriseTest.class);
        ListView list = list(screen, R.id.tlistviewthree);
        assertEquals(10, rows(list));
        search(screen, R.id.tet_searchp, R.id.tbtn_sp, "粮");
        assertEquals(2, rows(list));
        assertTrue(text(screen).contains("北方粮食贸易公司\n主营玉米、小麦"));

        Intent page = tap(screen, list, 1);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("北方粮食贸易公司", page.getStringExtra("title"));
        assertEquals("3", page.getStringExtra("type"));

        search(screen, R.id.tet_searchp, R.id.tbtn_sp, "钢材");
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list));
        // The views must be cleared as well as the adapter, so no earlier row stays drawn.
        assertEquals("no stale rows stay on screen", 0, list.getChildCount());
    }

    @Test
    public void aCategoryOrSearchPagesOnItselfFromPage2AndADragBeforeItsAnswerIsSafe() {
        Aenterprise screen = open(Aenterprise.class);
        ListView list = list(screen, R.id.alistviewthree);
        scrollToEnd(list);
        // Picks the third category without waiting, so the drag below starts before its answer;
        // that category has 3 rows.
        tapCategory(screen, R.id.apright, 2);
        drag(list);
        await();
        assertEquals(3, rows(list));
        scrollToEnd(list);
        assertEquals("the category's page 2", 3, rows(list));
        // An empty search brings back the full list, whose second page brings the count to 12.
        search(screen, R.id.aet_searchp, R.id.abtn_sp, "");
        scrollToEnd(list);
        assertEquals("the search's page 2", 12, rows(list));
        tapSearch(screen, R.id.aet_searchp, R.id.abtn_sp, "茶");
        drag(list);
        await();
        assertEquals(2, rows(list));
    }
}
