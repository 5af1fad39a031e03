/*
 * Checks the screen listing goods that wait for a comment. After a login, it checks the single
 * pending row and opens the product page and the web comment page from that row. An order is then
 * signed on the server, and after a pause and resume the list shows a second row. Without a login
 * the screen shows the server's message and lists nothing.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.ShopTest;
import com.StartApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The goods waiting for a comment, their product page and comment page. */
public class AppriaseTest extends ShopTest {

    @Test
    public void goodsWaitingForACommentOpenTheProductAndTheCommentPage() throws Exception {
        login();
        ActivityController<Appriase> controller = Robolectric.buildActivity(Appriase.class).setup();
        Appriase appriase = controller.get();
        await();
        ListView list = (ListView) appriase.findViewById(R.id.appriase_listview);
        assertEquals(1, list.getCount());
        assertTrue(StartApp.text(appriase).contains("1004\n￥168.00\nX1\n去评价"));

        // getChildAt works because setup and the wait have laid out the list; ly_xxx opens the
        // product by its goods id.
        list.getChildAt(0).findViewById(R.id.ly_xxx).performClick();
        Intent product = started(appriase);
        assertEquals(ProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals("9", product.getStringExtra("id"));
        list.getChildAt(0).findViewById(R.id.btn_sed).performClick();
        WebUrl page = Robolectric.buildActivity(WebUrl.class, started(appriase)).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webactivity_webview)).getLastLoadedUrl();
        // The comment page url carries the goods id, the order id and the member's uuid.
        assertTrue(url, url.endsWith("?g=app&m=product&a=comment&appsign=1&appdetail=1&id=9&orderid=1004&uuid=uuid_m1"));

        // Signing order 1003 on the server makes its goods wait for a comment as well.
        ask("apps/order/delivery/sign/aggregation/?uuid=uuid_m1&orderid=1003");
        // The list reloads when resumed, which picks up the newly signed order.
        controller.pause().resume();
        await();
        assertEquals(2, list.getCount());
    }

    @Test
    public void withoutALoginTheServersInfoIsShown() {
        Appriase appriase = Robolectric.buildActivity(Appriase.class).setup().get();
        await();
        // Without a login the toast shows the server's reply and the list stays empty.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) appriase.findViewById(R.id.appriase_listview)).getCount());
    }
}
