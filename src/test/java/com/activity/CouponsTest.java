/*
 * Checks the member's coupon screen in both modes. open builds it with isChoose set as asked and
 * waits for its load, and tap clicks a laid-out row. Outside choose mode a tap keeps the screen
 * open. In choose mode the tap finishes it with RESULT_OK and the coupon's id and money. A newly
 * registered member sees the empty panel instead of the list.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ShopTest;
import com.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.unionapp.fsfl.R;

/** The member's coupons; in choose mode a tap returns id and money. */
public class CouponsTest extends ShopTest {

    private static Coupons open(boolean choose) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Coupons.class).putExtra("isChoose", choose);
        Coupons coupons = Robolectric.buildActivity(Coupons.class, intent).setup().get();
        await();
        return coupons;
    }

    private static void tap(Coupons coupons, int row) {
        ListView list = (ListView) coupons.findViewById(R.id.coupons_listview);
        // The row's own child view is passed, as a real click would.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void listedAndChosen() {
        login();
        Coupons coupons = open(false);
        assertTrue(StartApp.text(coupons).contains("我的优惠券\n满100减10\n¥10.00\n满200减20\n¥20.00"));
        tap(coupons, 0);
        // Outside choose mode a tap does not finish the screen.
        assertFalse(coupons.isFinishing());

        coupons = open(true);
        tap(coupons, 1);
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("2", result.getStringExtra("id"));
        // Money comes back as the formatted string "20.00", not a number.
        assertEquals("20.00", result.getStringExtra("money"));
    }

    @Test
    public void aMemberWithoutCouponsSeesTheEmptyPanel() throws Exception {
        // Registers a new member on the server, who has no coupons, and logs that member in.
        ask("apps/register/register/sign/aggregation/?mphone=13900000001&password=654321&repeatpassword=654321");
        login(new Intent(RuntimeEnvironment.getApplication(), Login.class), "13900000001", "654321");
        Coupons coupons = open(false);
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupons_tv_empty).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.coupons_listview).getVisibility());
    }
}
