/*
 * Drives checkout end to end under Robolectric. The cart tab opens Submit_Orders, the address and
 * coupon choosers are run with their results fed back, and the order that results is then read
 * back from the shop server through order. Each chooser step reads the intent the submit screen
 * has just started, so choose must follow right after the click that opens that chooser. A second
 * case first deletes the member's addresses on the server, then checks that submitting is refused
 * and creates no order.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ShopTest;
import com.StartApp;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** Submitting an order from the cart, with a chosen address and coupon. */
public class SubmitOrdersTest extends ShopTest {

    /** The member's order of the id as the server's order list (order/index) answers it, or null. */
    public static JSONObject order(String id) throws Exception {
        // The list field is read as a plain Object because the answer may hold something other
        // than an array there. Anything else is walked as an empty array, so the method then
        // answers null.
        Object list = JSON.parseObject(ask("apps/order/index/sign/aggregation/?uuid=uuid_m1")).get("list");
        for (Object o : list instanceof JSONArray ? (JSONArray) list : new JSONArray()) {
            if (((JSONObject) o).getString("order_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string, visiting children in index order. It answers null when no view matches, and is used
     * to reach the coupon row through its label.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the chooser that `from` started, taps its row `row` and hands its result back. */
    private static void choose(Activity from, Class<? extends Activity> chooser, int listId, int row) {
        // The intent the submit screen started is reused twice: as the chooser's launch intent and
        // as the request intent of the result. The result therefore comes back to the caller as if
        // the chooser had been started for real.
        Intent intent = started(from);
        assertEquals(chooser.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isChoose", false));
        // The chooser loads its rows from the server, so the await comes before the list is read.
        // row is passed as both the position and the id of the click.
        Activity screen = Robolectric.buildActivity(chooser, intent).setup().get();
        await();
        ListView list = (ListView) screen.findViewById(listId);
        list.performItemClick(list.getChildAt(row), row, row);
        await();
        // Picking a row in choose mode is expected to set a result and finish the chooser. Only
        // then is its result code and intent handed back to the caller.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void fromTheCartWithAnAddressACouponAndAMessageToPayFor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        login();
        showTab(main, 3);
        main.findViewById(R.id.shop_selectall).performClick();
        await();
        main.findViewById(R.id.shop_operate).performClick();
        // Checkout after select-all. The cart holds 6.50 ×2 and 9.90 ×1, so the shown subtotal is
        // 2 × 6.50 + 9.90 = 22.90 for 3 items.
        Submit_Orders submit = Robolectric.buildActivity(Submit_Orders.class, started(main)).setup().get();
        await();
        String shown = StartApp.text(submit);
        assertTrue(shown, shown.contains("张三\n13800000000\n广东省 广州市 天河区 天河路100号"));
        assertTrue(shown, shown.contains("红富士苹果\n¥6.50\n×2\n樱桃番茄\n¥9.90\n×1"));
        assertTrue(shown, shown.contains("共\n3\n件商品  小计：\n¥22.90"));

        submit.findViewById(R.id.ordersss).performClick();
        // Row 1 is the second address in the member's list, and it replaces the default address
        // shown on entry.
        choose(submit, Address.class, R.id.lv_list_addr, 1);
        assertEquals("李四", ((TextView) submit.findViewById(R.id.tv_amenn)).getText());
        assertEquals("浙江省 宁波市 中山路8号", ((TextView) submit.findViewById(R.id.tv_addrsa)).getText());
        ((View) byText(submit.getWindow().getDecorView(), "优惠券").getParent()).performClick();
        // The coupon chooser was opened through the parent of the coupon label just above. Row 1
        // picks the second coupon.
        choose(submit, Coupons.class, R.id.coupons_listview, 1);
        ((EditText) submit.findViewById(R.id.et_please_num)).setText("请尽快发货");
        // Submitting creates the order on the server, starts the pay screen with the new order id
        // and closes the submit screen.
        submit.findViewById(R.id.btn_alljs).performClick();
        await();

        Intent pay = started(submit);
        assertEquals(PayFor.class.getName(), pay.getComponent().getClassName());
        assertEquals("1006", pay.getStringExtra("orderid"));
        assertTrue(submit.isFinishing());
        // The cart on the main screen now shows its empty panel, since both ordered products have
        // left the cart.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment4_relativelayout).getVisibility());
        JSONObject order = order("1006");
        assertEquals("待付款", order.getString("order_state"));
        // With the chosen address and coupon, the stored price is 20.00 below the 22.90 subtotal.
        // The two order_info lines are the two products.
        assertEquals("2.90", order.getString("order_price"));
        assertEquals(2, order.getJSONArray("order_info").size());
    }

    @Test
    public void withoutAnAddressTheServersInfoIsShown() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        await();
        login();
        // Both of the member's addresses are deleted on the server first, so the submit screen has
        // none to show.
        ask("apps/member/delAddressInfo/sign/aggregation/?uuid=uuid_m1&ids=1");
        ask("apps/member/delAddressInfo/sign/aggregation/?uuid=uuid_m1&ids=2");
        // The screen is opened straight from an intent instead of through the cart. The intent
        // carries a product-id to quantity map holding one of product 9.
        com.quarevex.SerializableMap map = new com.quarevex.SerializableMap();
        map.setMap(new java.util.HashMap<>(java.util.Collections.singletonMap(9, 1)));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Submit_Orders.class).putExtra("map", map);
        Submit_Orders submit = Robolectric.buildActivity(Submit_Orders.class, intent).setup().get();
        await();
        // Without an address the rl_a panel shows and the address row is hidden. The total is the
        // single product's price.
        assertEquals(View.VISIBLE, submit.findViewById(R.id.rl_a).getVisibility());
        assertEquals(View.GONE, submit.findViewById(R.id.ordersss).getVisibility());
        assertEquals("¥168.00", ((TextView) submit.findViewById(R.id.tv_azf)).getText());
        submit.findViewById(R.id.btn_alljs).performClick();
        await();
        // Submitting is refused with a toast asking for an address. Nothing is started and order
        // 1006 is never created.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(started(submit));
        assertNull(order("1006"));
    }
}
