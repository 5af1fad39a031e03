/*
 * Tests the cart tab after login: ticking rows, changing quantities, the total, the select-all
 * box, checkout and delete. openCart sets the main and rows fields that text, click and checkout
 * then use, so it runs first in each test. checkout reads the product-id to quantity map passed to
 * Submit_Orders, and map builds the expected map from alternating ids and quantities.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ShopTest;
import com.activity.MainActivity;
import com.activity.Submit_Orders;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.unionapp.fsfl.R;

/** The cart tab. Seed cart: product 1 (6.50) ×2, product 5 (9.90) ×1. */
public class Fragment4Test extends ShopTest {
    private MainActivity main;
    private ListView rows;

    private void openCart() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        login();
        showTab(main, 3);
        rows = (ListView) main.findViewById(R.id.lv_list_shop);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a control inside a visible row, then waits for any server call it makes.
     */
    private void click(int row, int id) {
        rows.getChildAt(row).findViewById(id).performClick();
        await();
    }

    /**
     * Presses the operate button outside edit mode and reads the SerializableMap extra of the
     * submit intent.
     */
    private Map<Integer, Integer> checkout() {
        main.findViewById(R.id.shop_operate).performClick();
        Intent next = started(main);
        assertEquals(Submit_Orders.class.getName(), next.getComponent().getClassName());
        return ((SerializableMap) next.getSerializableExtra("map")).getMap();
    }

    /**
     * Values are read in pairs of id then quantity; an odd count throws at its last key.
     */
    private static Map<Integer, Integer> map(int... kv) {
        Map<Integer, Integer> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void tickChangeQuantityCheckOutAndDelete() throws Exception {
        openCart();
        assertEquals(2, rows.getCount());
        click(0, R.id.shop_check);
        // Row 0 ticked gives 2 × 6.50 = 13.00. The plus makes it 3 × 6.50 = 19.50, and the server
        // cart stores 3.
        assertEquals("¥13.00", text(R.id.total_price));
        click(0, R.id.btn_r);
        assertEquals("¥19.50", text(R.id.total_price));
        assertTrue(ask("apps/cart/index/sign/aggregation/?uuid=uuid_m1").contains("\"nums\":\"3\""));
        click(1, R.id.shop_check);
        // Ticking row 1 adds 9.90 for 29.40, and with both rows ticked select-all turns on.
        assertEquals("¥29.40", text(R.id.total_price));
        assertTrue(((CheckBox) main.findViewById(R.id.shop_selectall)).isChecked());
        assertEquals(map(1, 3, 5, 1), checkout());

        // Edit mode turns the operate button into delete. Unticking row 1 leaves only product 1,
        // whose delete is confirmed with the dialog's negative button.
        main.findViewById(R.id.write).performClick();
        assertEquals("删除", text(R.id.shop_operate));
        click(1, R.id.shop_check);
        main.findViewById(R.id.shop_operate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        await();
        assertEquals(1, rows.getCount());
        assertEquals("樱桃番茄", ((TextView) rows.getChildAt(0).findViewById(R.id.shop_name)).getText());
        GridView tabs = (GridView) main.findViewById(R.id.gridView);
        // The cart badge on tab 3 follows the one remaining line.
        assertEquals("1", ((TextView) tabs.getChildAt(3).findViewById(R.id.shop_nums)).getText());
    }

    /** Select-all ticks every row with the total and the checkout; a minus at 1 sends nothing. */
    @Test
    public void selectAllAndQuantityRules() throws Exception {
        openCart();
        click(1, R.id.btn_l);
        assertEquals("1", ((TextView) rows.getChildAt(1).findViewById(R.id.et_num)).getText());
        // Product 5 goes to quantity 2, but no row is ticked yet, so the total stays at 0.00.
        click(1, R.id.btn_r);
        assertEquals("¥0.00", text(R.id.total_price));
        click(0, R.id.shop_check);
        assertEquals(map(1, 2), checkout());

        main.findViewById(R.id.shop_selectall).performClick();
        await();
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.shop_check)).isChecked());
        // Select-all gives 2 × 6.50 + 2 × 9.90 = 13.00 + 19.80 = 32.80.
        assertEquals("¥32.80", text(R.id.total_price));
        assertEquals(map(1, 2, 5, 2), checkout());
        main.findViewById(R.id.shop_selectall).performClick();
        await();
        assertEquals("¥0.00", text(R.id.total_price));
        // Clearing select-all unticks every row, so the total is zero and checkout is disabled.
        assertFalse(main.findViewById(R.id.shop_operate).isEnabled());
    }

    @Test
    public void emptyCartShowsItsPanelWhoseButtonOpensTheHomeTab() {
        openCart();
        // Select-all, then delete in edit mode, removes both lines. That brings up the empty panel
        // and hides the operate bar.
        main.findViewById(R.id.shop_selectall).performClick();
        await();
        main.findViewById(R.id.write).performClick();
        main.findViewById(R.id.shop_operate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        await();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment4_relativelayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.operate).getVisibility());
        // The panel's button shows the home tab, tagged 2, and hides the cart, tagged 3.
        main.findViewById(R.id.fragment4_btn).performClick();
        await();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(home.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isHidden());
    }
}
