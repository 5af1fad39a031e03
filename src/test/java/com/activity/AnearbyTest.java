/*
 * Checks the nearby-companies screen with the ListScreen helpers. The first test grants location
 * permission and gives the location manager a last known fix. It then starts MainActivity, which
 * stores that fix in preferences. It checks that the screen lists by distance over every page, and
 * goes on to filter by category, search with and without matches, and open a company page. The
 * second test checks that a category or search resets paging to its own results, and that a drag
 * made before their answer arrives leaves the right rows.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.common.LSharePreference;
import com.entity.EnterproseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The companies nearby (Anearby), started by its own intent. */
public class AnearbyTest extends ListScreen {

    @Test
    public void listsNearestFirstPagesPicksACategorySearchesAndOpensTheCompanysPage() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // Permission and fix are set before MainActivity starts, so it can read the location while
        // opening.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Robolectric.buildActivity(MainActivity.class).setup();
        await();
        LSharePreference stored = LSharePreference.getInstance(app);
        // Latitude and longitude are stored as separate string entries, joined here for one
        // comparison.
        assertEquals("30.27,120.15", stored.getString("lat") + "," + stored.getString("lon"));

        Anearby screen = open(Anearby.class);
        ListView list = list(screen, R.id.anearby_listviewthree);
        assertEquals(10, rows(list));
        assertTrue(text(screen).startsWith("搜索\n金穗粮油贸易公司\n主营大米、面粉\n云雾茶业有限公司"));
        scrollToEnd(list);
        // After every page is loaded, each company id appears once, ordered by distance from the
        // stored fix.
        assertEquals("nearest first, no row twice", " 3 4 10 8 7 6 9 11 5 12 2 1", ids(list));

        // pickCategory returns the popup it used; picking a category must also close it.
        assertFalse(pickCategory(screen, R.id.anearby_pright, "生产企业").isShowing());
        assertEquals("the category nearest first", " 4 8 12 2 1", ids(list));

        search(screen, R.id.anearby_et_searchp, R.id.anearby_btn_sp, "钢材");
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        search(screen, R.id.anearby_et_searchp, R.id.anearby_btn_sp, "茶");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, rows(list));
        assertEquals("云雾茶业有限公司", ((EnterproseEntity.ListEntity) list.getAdapter().getItem(0)).getName());

        // tap returns the intent started by tapping row 0, which should carry the company's title,
        // type 3, the member's uuid and its page url.
        Intent page = tap(screen, list, 0);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("云雾茶业有限公司", page.getStringExtra("title"));
        assertEquals("3", page.getStringExtra("type"));
        assertEquals("uuid_m1", page.getStringExtra("uuid"));
        assertTrue(page.getStringExtra("url").endsWith("m=company&a=index&id=4"));
    }

    /** The company ids of the list's rows, each after a space. */
    private static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            // The greedy ".*id=" replaces everything up to the last "id=" with one space, so
            // "...m=company&a=index&id=4" becomes " 4".
            ids.append(((EnterproseEntity.ListEntity) list.getAdapter().getItem(i)).getUrl().replaceAll(".*id=", " "));
        }
        return ids.toString();
    }

    @Test
    public void aCategoryOrSearchPagesOnItselfFromPage2AndADragBeforeItsAnswerIsSafe() {
        Anearby screen = open(Anearby.class);
        ListView list = list(screen, R.id.anearby_listviewthree);
        scrollToEnd(list);
        // tapCategory picks the first category without waiting for the answer, so the drag right
        // after it starts a refresh while that request is still pending.
        tapCategory(screen, R.id.anearby_pright, 0);
        drag(list);
        await();
        assertEquals(5, rows(list));
        scrollToEnd(list);
        // Scrolling after a category asks for the category's next page; the count stays at its 5
        // rows instead of mixing in the whole list.
        assertEquals("the category's page 2", 5, rows(list));
        // An empty search brings back the full list, whose second page then brings the count to
        // 12.
        search(screen, R.id.anearby_et_searchp, R.id.anearby_btn_sp, "");
        scrollToEnd(list);
        assertEquals("the search's page 2", 12, rows(list));
        tapSearch(screen, R.id.anearby_et_searchp, R.id.anearby_btn_sp, "茶");
        drag(list);
        await();
        assertEquals(2, rows(list));
    }
}
