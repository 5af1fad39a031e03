/*
 * Drives the app's MainActivity under Robolectric to check the mine tab, the fragment tagged "4":
 * the member's name and order badges, the screen each row starts, and the chat badge that follows
 * incoming messages. The helpers login, await, showTab, started and call come from MemberTest.
 * Each test builds its own activity. The first two log in before building it and the third logs in
 * after, so the third checks a login made while the app is already running.
 */
package com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.MemberTest;
import com.activity.Acticity_need;
import com.activity.Activity_TopUp;
import com.activity.Activity_enterprise_collect;
import com.activity.Activity_information_collect;
import com.activity.Activity_product_collect;
import com.activity.Address;
import com.activity.Appriase;
import com.activity.Coupons;
import com.activity.Login;
import com.activity.MainActivity;
import com.activity.MyAccount;
import com.activity.MyInfo;
import com.activity.MyOrders;
import com.activity.WebActivity;
import com.common.Constant;
import com.common.LSharePreference;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.unionapp.fsfl.R;

/** The mine tab and its messages. */
public class FragmentMyTest extends MemberTest {

    private MainActivity main;

    /** Logs in, starts the app and opens the mine tab. */
    private View mineTab() {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        // If this id could already be found from the home tab, finding the rows later would not
        // prove that the mine tab was shown.
        assertNull("the strip of the mine tab is not on the home tab", main.findViewById(R.id.rvGpngyin));
        showTab(main, 4);
        // The tag "4" matches the index given to showTab, and the row lookups below search only
        // this fragment's view.
        return main.getSupportFragmentManager().findFragmentByTag("4").getView();
    }

    /**
     * Clicks the row and returns whatever started(main) reports next, so each call checks exactly
     * one click.
     */
    private Intent open(View tab, int row) {
        tab.findViewById(row).performClick();
        return started(main);
    }

    /**
     * A badge that is not visible reads as "hidden", so a hidden badge and a shown count can both
     * be compared as strings.
     */
    private static String badge(View tab, int id) {
        TextView tv = (TextView) tab.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "hidden";
    }

    @Test
    public void showsTheMemberAndTheOrderBadgesAndEveryRowOpensItsScreen() throws Exception {
        // These two server calls change the member's orders before the tab loads, so the badge
        // counts below depend on them as well as on the starting data.
        call("order/addorder", "uuid=uuid_m1&goodsid=2&nums=1&address_id=1");
        call("order/cancelrefund", "uuid=uuid_m1&orderid=1005");
        View tab = mineTab();
        assertEquals("张三", ((TextView) tab.findViewById(R.id.myself_name)).getText().toString());
        assertEquals(Constant.BASE_URL + "img/head1.png", LSharePreference.getInstance(main).getString("my_img"));
        assertEquals("2", badge(tab, R.id.tv_1));
        assertEquals("hidden", badge(tab, R.id.tv_2));
        assertEquals("1", badge(tab, R.id.tv_3));
        assertEquals("1", badge(tab, R.id.tv_4));
        // No chat message has been received in this test, so the chat badge must stay hidden.
        assertEquals("hidden", badge(tab, R.id.my_tv_num));

        // rows and gets are paired by index: each row opens MyOrders with the matching "gets"
        // extra, so both arrays must keep the same length and order.
        int[] rows = {R.id.rl_tv1, R.id.rl_tv2, R.id.rl_tv3, R.id.orders};
        String[] gets = {"1", "0", "3", "0"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = open(tab, rows[i]);
            assertEquals(MyOrders.class.getName(), intent.getComponent().getClassName());
            assertEquals(gets[i], intent.getStringExtra("gets"));
        }
        int[] screens = {R.id.rl_tv4, R.id.account, R.id.dingdan, R.id.rl5, R.id.rl6, R.id.rl7, R.id.rl8,
                R.id.parper, R.id.address, R.id.myself_image_rl};
        Class<?>[] classes = {Appriase.class, MyAccount.class, Activity_TopUp.class, Activity_information_collect.class,
                Activity_product_collect.class, Activity_enterprise_collect.class, Acticity_need.class, Coupons.class,
                Address.class, MyInfo.class};
        // screens[i] must start classes[i]; the two arrays are parallel.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(classes[i].getName(), open(tab, screens[i]).getComponent().getClassName());
        }
        int[] pages = {R.id.rvGpngyin, R.id.rvXuqiu, R.id.znxx, R.id.sahgnj, R.id.huodong, R.id.partner, R.id.more};
        String[] urls = {"?g=app&m=member&a=supply&appsign=1", "?g=app&m=member&a=need&appsign=1",
                "?g=app&m=member&a=message&appsign=1", "?g=app&m=more&a=merchant&appsign=1", "?g=app&m=more&a=activity",
                "?g=app&m=member&a=contact&appsign=1", "?g=app&m=more&a=index&appsign=1"};
        String[] titles = {"我发布的供应", "我发布的求购", "站内信箱", "商家管理", "活动", "联系客服", "关于APP"};
        // pages, urls and titles are parallel. Each WebActivity gets Constant.BASE_URL plus the
        // query, the title and the logged-in member's uuid.
        for (int i = 0; i < pages.length; i++) {
            Intent intent = open(tab, pages[i]);
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Constant.BASE_URL + urls[i], intent.getStringExtra("url"));
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertEquals("uuid_m1", intent.getStringExtra("uuid"));
        }

        // With the login flag cleared, rows that need a member must start Login instead of their
        // own screen.
        LSharePreference.getInstance(main).setBoolean("login", false);
        assertEquals(Login.class.getName(), open(tab, R.id.account).getComponent().getClassName());
        assertEquals(Login.class.getName(), open(tab, R.id.rvXuqiu).getComponent().getClassName());
        // A null here shows that the two clicks started nothing more than the two Login screens.
        assertEquals(null, started(main));
    }

    @Test
    public void withAStoredChatTokenTheBadgeCountsMessagesFromOthersAndOpensTheConversationList() {
        View tab = mineTab();
        RongIMClient chat = RongIM.getInstance().getRongIMClient();
        chat.receiveMessage("c_3", "你好");
        chat.receiveMessage("c_5", "在吗");
        // This message comes from the member's own chat id, so only the two messages from others
        // should count.
        chat.receiveMessage("m_1", "my own message");
        // The badge is read only after leaving the tab and coming back to it.
        showTab(main, 2);
        showTab(main, 4);
        assertEquals("2", badge(tab, R.id.my_tv_num));
        Intent list = open(tab, R.id.xiaoxi);
        // This is the Uri that RongIM.startConversationList builds for this app's package.
        assertEquals("rong://org.unionapp.fsfl/conversationlist", list.getDataString());
    }

    @Test
    public void aMemberWhoLogsInOnTheRunningAppGetsMessages() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        // The activity already exists when login happens. The chat client drops messages while it
        // is not connected or has no listener, so a count of 1 shows that both were set up after
        // this late login.
        login();
        RongIM.getInstance().getRongIMClient().receiveMessage("c_3", "你好");
        showTab(main, 4);
        assertEquals("1", badge(main.getSupportFragmentManager().findFragmentByTag("4").getView(), R.id.my_tv_num));
    }
}
