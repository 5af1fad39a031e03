/*
 * Tests MyOrders over the seeded orders. It taps each row's two buttons, btn_dddd on the left and
 * btn_sed on the right, and checks the toast, the screen started, and the state that
 * SubmitOrdersTest.order reads back for that order.
 */
package com.activity;

import static com.activity.SubmitOrdersTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/**
 * The orders and each state's actions. The list shows the seed's orders newest first:
 * 1005 退款中, 1004 待评价, 1003 待收货, 1002 待发货, 1001 待付款. Tall screen: every row laid out.
 */
@Config(qualifiers = "h2000dp")
public class MyOrdersTest extends ShopTest {
    /**
     * Set by open() or by the test itself; row() and tap() read rows from this activity.
     */
    private MyOrders orders;

    private MyOrders open(String gets) {
        // "gets" picks the starting page. "0" is what the mine tab sends; "3" puts the pager on
        // item 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrders.class).putExtra("gets", gets);
        orders = Robolectric.buildActivity(MyOrders.class, intent).setup().get();
        await();
        return orders;
    }

    private View row(int listId, int position) {
        // getChildAt counts on-screen children. The tall h2000dp screen lays out every row, so
        // position and child index match.
        return ((ListView) orders.findViewById(listId)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the button of the row of all orders and waits for the answer. */
    private void tap(int position, int button) {
        row(R.id.lv_allorders, position).findViewById(button).performClick();
        await();
    }

    @Test
    public void fromTheMineTabEveryStateShowsItsButtonsAndTheirScreens() throws Exception {
        // MainActivity is built first so the mine tab (position 4) can start the orders screen.
        // Its orders button must send gets "0".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        login();
        showTab(main, 4);
        main.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.orders).performClick();
        Intent intent = started(main);
        assertEquals("0", intent.getStringExtra("gets"));
        orders = Robolectric.buildActivity(MyOrders.class, intent).setup().get();
        await();
        ListView all = (ListView) orders.findViewById(R.id.lv_allorders);
        assertEquals(5, all.getCount());
        // Per row: number, state, left button text (empty means the button is hidden), right
        // button text. Rows go newest first, as in the class comment.
        String[][] shown = {{"1005", "退款中", "取消退款", "完成退款"}, {"1004", "待评价", "", "去评价"},
                {"1003", "待收货", "查看物流", "确认收货"}, {"1002", "待发货", "", "申请退款"}, {"1001", "待付款", "取消订单", "立即付款"}};
        for (int i = 0; i < 5; i++) {
            View row = all.getChildAt(i);
            assertEquals(shown[i][0], text(row, R.id.tv_nnums));
            assertEquals(shown[i][1], text(row, R.id.tv_dstate));
            assertEquals(shown[i][2].isEmpty() ? View.GONE : View.VISIBLE, row.findViewById(R.id.btn_dddd).getVisibility());
            if (!shown[i][2].isEmpty()) {
                assertEquals(shown[i][2], text(row, R.id.btn_dddd));
            }
            assertEquals(shown[i][3], text(row, R.id.btn_sed));
        }
        // Row 4 is order 1001; its total is shown with the currency sign and two decimals.
        assertEquals("￥13.00", text(all.getChildAt(4), R.id.tv_hejs));

        // Order 1001 is waiting for payment, so its right button starts PayFor with orderid 1001
        // and typesid "2".
        tap(4, R.id.btn_sed);
        Intent pay = started(orders);
        assertEquals(PayFor.class.getName(), pay.getComponent().getClassName());
        assertEquals("1001", pay.getStringExtra("orderid"));
        assertEquals("2", pay.getStringExtra("typesid"));
        // Row 1 (1004) goes to Appriase. Row 2 (1003) opens WebActivity on the logistics page for
        // 1003.
        tap(1, R.id.btn_sed);
        assertEquals(Appriase.class.getName(), started(orders).getComponent().getClassName());
        tap(2, R.id.btn_dddd);
        Intent web = started(orders);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("物流详情", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("?g=app&m=order&a=logistics&orderid=1003"));
        ((ListView) row(R.id.lv_allorders, 3).findViewById(R.id.ilistvew)).getChildAt(1).findViewById(R.id.ly_ooo).performClick();
        // Row 3 is 1002. The second item of its nested product list opens ProductDetail for
        // product 5.
        Intent product = started(orders);
        assertEquals(ProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals("5", product.getStringExtra("id"));

        // The left button of 1001 opens a confirm dialog, and its negative button is what confirms
        // here. The list drops to 4 rows and the order no longer exists.
        tap(4, R.id.btn_dddd);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        await();
        assertEquals("数据已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(4, all.getCount());
        assertNull(order("1001"));
    }

    /** Refund, confirm receipt, cancel and finish refund move the orders, and each row then shows its new state's buttons. */
    @Test
    public void actionsMoveTheOrdersAndTheEmptyPanelLeadsToTheNewsTab() throws Exception {
        // The controller is kept so MainActivity can be resumed after the orders screen finishes,
        // and its shown tab checked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await();
        login();
        open("0");
        // No action here removes an order, so rows keep their positions: 0 is 1005, 2 is 1003, 3
        // is 1002.
        tap(3, R.id.btn_sed);
        assertEquals("申请退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("退款中", order("1002").getString("order_state"));
        tap(2, R.id.btn_sed);
        assertEquals("待评价", order("1003").getString("order_state"));
        tap(0, R.id.btn_dddd);
        assertEquals("取消退款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", order("1005").getString("order_state"));
        // After the three actions: 1005 is back to waiting for delivery, 1004 is unchanged, 1003
        // is waiting for review, and 1002 is in refund.
        String[][] shown = {{"待发货", "申请退款"}, {"待评价", "去评价"}, {"待评价", "去评价"}, {"退款中", "完成退款"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i][0], text(row(R.id.lv_allorders, i), R.id.tv_dstate));
            assertEquals(shown[i][1], text(row(R.id.lv_allorders, i), R.id.btn_sed));
        }

        // Opened with "3", the pager shows item 1, while lv_allorders still lists every order,
        // with 1002 at row 3.
        open("3");
        assertEquals(1, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.myorders_pager)).getCurrentItem());
        assertEquals("退款中", text(row(R.id.lv_allorders, 3), R.id.tv_dstate));
        tap(3, R.id.btn_sed);
        assertEquals("已完成退款", ShadowToast.getTextOfLatestToast());
        assertEquals("已退款", order("1002").getString("order_state"));
        assertEquals("已退款", text(row(R.id.lv_allorders, 3), R.id.tv_dstate));
        // A refunded order has no right button.
        assertEquals(View.GONE, row(R.id.lv_allorders, 3).findViewById(R.id.btn_sed).getVisibility());
        // The panel rl_gssat4 is shown. Its btn_4 finishes the orders screen, and the resumed
        // MainActivity then shows tab "0".
        assertEquals(View.VISIBLE, orders.findViewById(R.id.rl_gssat4).getVisibility());
        orders.findViewById(R.id.btn_4).performClick();
        assertTrue(orders.isFinishing());
        main.pause().resume();
        await();
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("0").isVisible());
    }

    /** Cancelling an order and, before its answer, asking a refund of another: each answer is handled for its own order. */
    @Test
    public void twoQuickActionsEachMoveTheirOwnOrder() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        await();
        login();
        open("0");
        // The confirmed cancel and the refund tap come with no await() between, so both requests
        // are pending together. Afterwards 1001 is gone (4 rows) and 1002, at row 3, is in refund.
        row(R.id.lv_allorders, 4).findViewById(R.id.btn_dddd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_negative).performClick();
        row(R.id.lv_allorders, 3).findViewById(R.id.btn_sed).performClick();
        await();
        assertEquals(4, ((ListView) orders.findViewById(R.id.lv_allorders)).getCount());
        assertEquals("1002", text(row(R.id.lv_allorders, 3), R.id.tv_nnums));
        assertEquals("退款中", text(row(R.id.lv_allorders, 3), R.id.tv_dstate));
    }
}
