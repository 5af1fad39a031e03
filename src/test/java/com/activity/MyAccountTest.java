/*
 * Tests the member's balance, the recharge amount screen, PayFor and the recharge records list.
 * Each screen is built from the intent the previous one started. Some tests first change the
 * server's records through call(...) before logging in.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.MemberTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.unionapp.fsfl.R;

/** The balance, a recharge through PayFor, the recharge records with pay and delete. */
public class MyAccountTest extends MemberTest {

    @Test
    public void aRechargeGoesToPayForAndIsListedAsPendingWithPayAndDelete() {
        login();
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        await();
        // The seeded balance is shown with two decimals.
        assertEquals("100.00", text(account, R.id.myaccount_tv_balance));
        account.findViewById(R.id.myaccount_btn_topup).performClick();
        Activity_TopupPrice price = Robolectric.buildActivity(Activity_TopupPrice.class, started(account)).setup().get();
        price.findViewById(R.id.mooney_btn_surepay).performClick();
        assertEquals("请输入充值金额", toast());
        assertFalse(price.isFinishing());
        // The amount is typed with spaces around it yet arrives at PayFor as "30", so it is
        // trimmed before going into the balance extra.
        type(price, R.id.price_num_edit, " 30 ");
        price.findViewById(R.id.mooney_btn_surepay).performClick();
        assertTrue(price.isFinishing());
        Intent payIntent = started(price);
        assertEquals("30", payIntent.getStringExtra("balance"));
        PayFor pay = Robolectric.buildActivity(PayFor.class, payIntent).setup().get();
        await();
        // Opening PayFor with a balance creates recharge record 2, shown after the amount.
        assertEquals("充值金额 30\n充值记录 2", text(pay, R.id.payfor_tv_what));

        Activity_TopUp records = Robolectric.buildActivity(Activity_TopUp.class).setup().get();
        await();
        ListView list = (ListView) records.findViewById(R.id.topup_listview);
        // Two rows: the new record 2 first, then the seeded record 1.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("2 待支付 30.00", text(first, R.id.topup_mark) + " " + text(first, R.id.topup_non_payment)
                + " " + text(first, R.id.topup_money));
        // Paying a pending record starts PayFor with that record's id in "ordid". The payment
        // again ends unpaid.
        first.findViewById(R.id.topup_btn_payment).performClick();
        Intent again = started(records);
        assertEquals(PayFor.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("ordid"));
        pay = Robolectric.buildActivity(PayFor.class, again).setup().get();
        pay.findViewById(R.id.payfor_btn_pay).performClick();
        await();
        assertEquals("支付未完成", text(pay, R.id.payfor_tv_state));

        // Deleting the second row, record 1, leaves one item, and its id is 2.
        list.getChildAt(1).findViewById(R.id.topup_btn_de).performClick();
        await();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2", ((com.entity.TopUpEntity.ListEntity) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void withoutRecordsTheEmptyPanelShows() throws Exception {
        // The only seeded record is deleted on the server before login. The list is empty, so the
        // empty panel shows and the list is gone.
        call("member/delRecharge", "uuid=uuid_m1&recharge_id=1");
        login();
        Activity_TopUp records = Robolectric.buildActivity(Activity_TopUp.class).setup().get();
        await();
        assertEquals(View.VISIBLE, records.findViewById(R.id.information_rl_gaddr).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.topup_listview).getVisibility());
    }

    /** Deleting two records, the second before the first one's answer: each answer drops its own record. */
    @Test
    public void twoQuickDeletesDropBothRecords() throws Exception {
        // A second record is added so there are two rows. Both delete clicks happen before
        // await(), so the second request is sent while the first is unanswered. A count of 0 shows
        // that the two answers removed two different records.
        call("member/recharge", "uuid=uuid_m1&balance=30");
        login();
        Activity_TopUp records = Robolectric.buildActivity(Activity_TopUp.class).setup().get();
        await();
        ListView list = (ListView) records.findViewById(R.id.topup_listview);
        list.getChildAt(0).findViewById(R.id.topup_btn_de).performClick();
        list.getChildAt(1).findViewById(R.id.topup_btn_de).performClick();
        await();
        assertEquals(0, list.getAdapter().getCount());
    }
}
