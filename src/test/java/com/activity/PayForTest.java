/*
 * Builds PayFor from one extra at a time: orderid, ordid or balance. Each test checks the line
 * that says what is being paid, then that tapping pay leaves the payment unpaid and the screen
 * open.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** Paying an order, a recharge record or a new amount; the billing stand-in answers unpaid. */
public class PayForTest extends ShopTest {

    private static PayFor open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFor.class).putExtra(key, value);
        // Orders are opened with typesid "2" beside the id, the pair MyOrders sends for an order
        // waiting for payment.
        if ("orderid".equals(key)) {
            intent.putExtra("typesid", "2");
        }
        PayFor pay = Robolectric.buildActivity(PayFor.class, intent).setup().get();
        await();
        return pay;
    }

    private static String text(PayFor pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /**
     * An unpaid outcome shows twice, in the state line and in a toast, and the screen stays open
     * for another try.
     */
    private static void payUnpaid(PayFor pay) {
        pay.findViewById(R.id.payfor_btn_pay).performClick();
        await();
        assertEquals("支付未完成", text(pay, R.id.payfor_tv_state));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void anOrderIsShownPaidUnpaidAndStaysWaitingForPayment() throws Exception {
        login();
        PayFor pay = open("orderid", "1001");
        assertEquals("订单号 1001", text(pay, R.id.payfor_tv_what));
        payUnpaid(pay);
        // A failed payment leaves order 1001 in its waiting-for-payment state.
        assertEquals("待付款", SubmitOrdersTest.order("1001").getString("order_state"));
    }

    @Test
    public void aRecordAndANewAmountAreShownAndStayUnpaid() throws Exception {
        login();
        PayFor pay = open("ordid", "1");
        assertEquals("充值记录 1", text(pay, R.id.payfor_tv_what));
        payUnpaid(pay);

        // A balance extra creates record 2 after the seeded record 1. The raw rechargeList answer
        // shows it pending (state 0) at 30.00.
        pay = open("balance", "30");
        assertEquals("充值金额 30\n充值记录 2", text(pay, R.id.payfor_tv_what));
        payUnpaid(pay);
        String records = ask("apps/member/rechargeList/sign/aggregation/?uuid=uuid_m1");
        assertTrue(records, records.contains("{\"id\":\"2\",\"state\":\"0\",\"pay_money\":\"30.00\""));
    }
}
