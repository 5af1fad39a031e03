package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.activity.Login;
import com.common.Constant;
import com.custom.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.unionapp.fsfl.R;

import shopstub.ShopServer;

/**
 * Base of the tests: a fresh shop stand-in on a free loopback port for each test, the app
 * pointed at it, logging in through Login, and waiting for the app's HTTP calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected ShopServer server;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        Constant.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until every HTTP call has been answered and its answer handled. */
    public static void await() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            main.idle();
            if (calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 && main.isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("HTTP calls still running");
    }

    /** Logs the seed's member in through the Login screen. */
    public static void login() {
        login(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Login.class));
    }

    /** Logs the seed's member in through the Login screen started by the given intent. */
    public static void login(Intent intent) {
        login(intent, "13800000000", "123456");
    }

    /** Logs the member of the phone in through the Login screen started by the given intent. */
    public static void login(Intent intent, String phone, String password) {
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(Login.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        login.findViewById(R.id.login_btn_ok).performClick();
        await();
    }

    /** Taps tab n of the app's tab bar and waits for the answers it asks for. */
    public static void showTab(Activity main, int n) {
        GridView tabs = (GridView) main.findViewById(R.id.gridView);
        tabs.performItemClick(tabs.getChildAt(n), n, n);
        await();
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a user's fling does. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await();
    }

    /** The shop server's answer to a GET of the path (relative to Constant.BASE_URL). */
    public static String ask(String path) throws Exception {
        try (InputStream in = new URL(Constant.BASE_URL + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The activity started last from the given one. */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
