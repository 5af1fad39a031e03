/*
 * Tests MainActivity's start: the tab grid, which fragment is shown, and the cart tab's login gate
 * and count badge. Tabs are tapped through the GridView, and fragments are found by their tag, the
 * tab's position as a string.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.ShopTest;
import com.StartApp;
import com.common.LSharePreference;
import com.quarevex.Fragment3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.unionapp.fsfl.R;

/** The start, the tabs and the cart badge. */
public class MainActivityTest extends ShopTest {

    @Test
    public void startsOnTheHomeTabWithTheServersCategoriesAndProducts() {
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = start.get();
        await();
        GridView tabs = (GridView) activity.findViewById(R.id.gridView);
        // Five tabs; the fragment tagged "2" is a Fragment3 and is the one visible at start.
        assertEquals(5, tabs.getAdapter().getCount());
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(shown instanceof Fragment3 && shown.isVisible());
        // isPro is set before the pause and resume, so onResume runs with the flag on, and the
        // home tab must still be shown.
        LSharePreference.getInstance(activity).setBoolean("isPro", true);
        start.pause().resume();
        await();
        assertTrue("the home tab asked for again stays shown", shown.isVisible());
        String text = StartApp.text(activity);
        assertTrue(text, text.contains("水果") && text.contains("茶叶"));
        assertTrue(text, text.contains("红富士苹果"));
    }

    @Test
    public void cartTabAsksForLoginThenTheBadgeShowsTheCartCount() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        GridView tabs = (GridView) activity.findViewById(R.id.gridView);
        // Tapping the cart tab (position 3) while logged out adds no fragment tagged "3". It
        // starts a login screen instead, which login(...) completes.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("3"));
        login(started(activity));
        // Once logged in, the badge on the cart tab is visible and shows the cart count, 3.
        View badge = tabs.getChildAt(3).findViewById(R.id.shop_nums);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", ((android.widget.TextView) badge).getText().toString());
        // A second tap, now logged in, adds the cart fragment.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        await();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("3").isAdded());
    }
}
