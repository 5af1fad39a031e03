/*
 * Tests the home tab of MainActivity. The index it loads fills a banner, a notice flipper and four
 * RecyclerViews, and each tap is checked by the class and one extra of the intent it starts. rows
 * asserts a RecyclerView's item count before returning it, and open clicks a view and reads the
 * intent that click started. Both helpers use the main field, so each test sets it first. The last
 * case holds the server's lock so the index answers only after the app is destroyed.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ShopTest;
import com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.unionapp.fsfl.R;

/** The home tab. */
public class Fragment3Test extends ShopTest {
    /**
     * Set at the start of each test; rows and open read it.
     */
    private MainActivity main;

    private RecyclerView rows(int id, int count) {
        RecyclerView rows = (RecyclerView) main.findViewById(id);
        assertEquals(count, rows.getAdapter().getItemCount());
        return rows;
    }

    /** Clicks the view and answers the started screen's class and its extra. */
    private String open(View view, String extra) {
        view.performClick();
        Intent next = started(main);
        // The caller names the extra to read, such as id for a product or category for a product
        // list.
        return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    @Test
    public void showsTheIndexAndItsTapsOpenProductsAndProductLists() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollView).getVisibility());
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.ImageCycleView)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        ViewGroup notices = (ViewGroup) main.findViewById(R.id.viewfli);
        assertEquals(2, notices.getChildCount());

        assertEquals("com.activity.ProductDetail 3", open(rows(R.id.rvchanp, 6).getChildAt(1), "id"));
        assertEquals("com.activity.ProductDetail 12", open(rows(R.id.rvshanpu, 6).getChildAt(0), "id"));
        assertEquals("com.activity.ActivityProduct 4", open(rows(R.id.rvcycler, 4).getChildAt(3), "category"));
        // Theme rows hold image slots: here slot 1 opens a product list by category and slot 3
        // opens a product.
        View theme = rows(R.id.rvZixu, 3).getChildAt(1);
        assertEquals("com.activity.ActivityProduct 4", open(theme.findViewById(R.id.IvImage1), "category"));
        assertEquals("com.activity.ProductDetail 10", open(theme.findViewById(R.id.IvImage3), "id"));
        rows(R.id.rvZixu, 3).getChildAt(2).findViewById(R.id.IvImage3).performClick();
        assertNull("the one-product theme's empty second slot opens nothing", started(main));
        // The search field opens the product list with no category extra.
        assertEquals("com.activity.ActivityProduct null", open(main.findViewById(R.id.IvSeek), "category"));
    }

    @Test
    public void bannerNoticesNeedAndSupplyOpenPagesAndNewsSwitchesToTabZero() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.ImageCycleView)).getChildAt(0);
        // The banner opens an article page, and notice 1 opens a web page for id 3.
        assertTrue(open(banner.getChildAt(0), "url").endsWith("?g=app&m=article&a=detail&id=1"));
        ViewGroup notices = (ViewGroup) main.findViewById(R.id.viewfli);
        assertEquals("com.activity.WebActivity 3", open(notices.getChildAt(1), "id"));
        assertEquals("com.activity.WebActivity 求购", open(main.findViewById(R.id.line1), "title"));
        assertEquals("com.activity.WebActivity 供应", open(main.findViewById(R.id.line2), "title"));
        // The supply link is clicked again to check both its url and its type, because open reads
        // only one extra.
        main.findViewById(R.id.line2).performClick();
        Intent supply = started(main);
        assertTrue(supply.getStringExtra("url").endsWith("?g=app&m=index&a=supply"));
        assertEquals("5", supply.getStringExtra("type"));

        // The news entry shows the tab tagged 0 and hides the home tab, tagged 2.
        main.findViewById(R.id.llzixu).performClick();
        await();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
    }

    @Test
    public void theIndexAnsweringAfterTheAppClosedIsLeftAlone() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        await();
        showTab(app.get(), 0);
        synchronized (server) {
            // The shop answers under its own lock, so the index answer comes once the user, back on
            // the home tab, has left the app.
            GridView tabs = (GridView) app.get().findViewById(R.id.gridView);
            // Tapping tab 2 shows the home tab again. Its index answer is then held by the lock
            // while the activity is paused, stopped and destroyed.
            tabs.performItemClick(tabs.getChildAt(2), 2, 2);
            app.pause().stop().destroy();
        }
        // Releasing the lock lets the answer reach the destroyed activity, and the test passes if
        // that raises nothing.
        await();
    }
}
