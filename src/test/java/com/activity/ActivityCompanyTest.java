/*
 * Tests the company page under Robolectric against the per-test shop server from ShopTest. Each
 * test opens the page with a company id and waits for its HTTP answers. It then taps rows and
 * checks the intent started, the toast or the dialog. open replaces the field each time, so later
 * taps act on the newest page. The favourite toggle relies on the server keeping its state across
 * reopenings within one test.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ShopTest;
import com.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The company page. */
public class ActivityCompanyTest extends ShopTest {
    /**
     * The page under test, reassigned by every open.
     */
    private ActivityCompany company;

    /** The page of a company, started as the companies tab starts it. */
    private void open(String id) {
        // The id travels as a String extra named "id"; the tests pass "3", "2" and an unknown
        // "99".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCompany.class).putExtra("id", id);
        company = Robolectric.buildActivity(ActivityCompany.class, intent).setup().get();
        await();
    }

    /**
     * Clicks the view and waits for any HTTP call the click makes. It then returns the next
     * started intent, or null when none was started.
     */
    private Intent tap(int id) {
        company.findViewById(id).performClick();
        await();
        return started(company);
    }

    @Test
    public void showsTheCompanyItsProductsAndTogglesTheFavourite() {
        open("3");
        String text = StartApp.text(company);
        assertTrue(text, text.contains("金穗粮油贸易公司") && text.contains("王强") && text.contains("0571-88880003"));
        assertTrue(text, text.contains("东北大米"));
        RecyclerView products = (RecyclerView) company.findViewById(R.id.recyclerProduct);
        // The first product row must start ProductDetail with the product id "6" as a String.
        products.getChildAt(0).performClick();
        Intent product = started(company);
        assertEquals(ProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals("6", product.getStringExtra("id"));

        // Tapping favourite while logged out starts Login. login() asserts that and logs in
        // through that intent.
        login(tap(R.id.IvCollect));
        // Reopened so the page reloads as the logged-in member. The first tap then removes the
        // favourite, and after another reopen the next tap adds it back.
        open("3");
        tap(R.id.IvCollect);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        open("3");
        tap(R.id.IvCollect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenNothingWhenThePageFailedToLoad() {
        // With an unknown id, the intro row must start nothing.
        open("99");
        tap(R.id.rvComany);
        assertNull("an unknown company", started(company));
        // Once the server is stopped every call fails, and neither the intro row nor the location
        // row may start an activity.
        server.stop();
        open("3");
        tap(R.id.rvComany);
        tap(R.id.rvLianLOC);
        assertNull(started(company));
    }

    @Test
    public void contactRowsCallRouteChatAndOpenTheIntro() {
        open("3");
        assertEquals("no QQ page, no QQ row", View.GONE, company.findViewById(R.id.rvLianQQ).getVisibility());
        tap(R.id.rvLianPhone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The positive button only closes the dialog without dialling; the negative one starts the
        // call, as the following lines check.
        dialog.findViewById(R.id.custom_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(company));
        tap(R.id.rvLianPhone);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        Intent call = started(company);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88880003", call.getDataString());

        Intent route = tap(R.id.rvLianLOC);
        assertEquals(WebUrl.class.getName(), route.getComponent().getClassName());
        assertTrue(route.getStringExtra("url").startsWith("http://m.amap.com/"));
        assertTrue(route.getStringExtra("url").contains("&to=30.27,120.15(to)"));
        Intent intro = tap(R.id.rvComany);
        assertEquals("公司简介", intro.getStringExtra("title"));
        assertTrue(intro.getStringExtra("url").endsWith("?g=app&m=company&a=index&id=3"));

        // Chat first needs a login. Afterwards the chat intent's data carries targetId "c_" plus
        // the company id.
        login(tap(R.id.rvLianR));
        assertEquals("c_3", tap(R.id.rvLianR).getData().getQueryParameter("targetId"));

        // Installing a package under the map app's name makes the location row hand the
        // coordinates to that app instead of the web route.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        Shadows.shadowOf(company.getPackageManager()).installPackage(amap);
        Intent navi = tap(R.id.rvLianLOC);
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertEquals("30.27", navi.getData().getQueryParameter("lat"));
        assertEquals("120.15", navi.getData().getQueryParameter("lon"));

        // Company 2 has a QQ page, so its row is shown and opens WebActivity with that company's
        // id.
        open("2");
        Intent qq = tap(R.id.rvLianQQ);
        assertEquals(WebActivity.class.getName(), qq.getComponent().getClassName());
        assertTrue(qq.getStringExtra("url").endsWith("?g=app&m=company&a=qq&id=2"));
    }
}
