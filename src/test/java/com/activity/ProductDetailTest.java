/*
 * Tests ProductDetail with MainActivity built first, so the cart badge and cart tab can be checked
 * on it. open() builds the intent a product list would send. tap() finds a view by its exact text,
 * searching the window depth-first, and clicks its nearest clickable ancestor. next() and
 * started() read what the detail screen started.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ShopTest;
import com.StartApp;
import com.common.LSharePreference;
import com.quarevex.SerializableMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The product detail. */
public class ProductDetailTest extends ShopTest {
    /**
     * Kept after open() so tests can read the cart badge and tab state once the detail acts.
     */
    private MainActivity main;
    private ProductDetail detail;

    /** The detail of a product, started as the product list starts it, with MainActivity behind it. */
    private void open(String id) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetail.class)
                .putExtra("url", "http://shop/p" + id).putExtra("title", "商品" + id)
                .putExtra("uuid", "").putExtra("id", id).putExtra("type", "2");
        detail = Robolectric.buildActivity(ProductDetail.class, intent).setup().get();
        await();
    }

    /** Taps the text, i.e. its nearest clickable view (the layout's android:onClick), and waits. */
    private void tap(String text) {
        View view = find(detail.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        await();
    }

    private static View find(View view, String text) {
        // Pre-order depth-first search: a matching TextView is returned before its children and
        // later siblings are searched. The first match in child order wins; null if there is none.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String next() {
        // getShortClassName keeps the full name when the class lies outside the app's package,
        // hence "com.activity.Login" below.
        return started(detail).getComponent().getShortClassName();
    }

    @Test
    public void showsTheProductAddsTheQuantityBuysAndFavouritesOnceLoggedIn() {
        open("1");
        String text = StartApp.text(detail);
        assertTrue(text, text.contains("红富士苹果\n产地直发 脆甜多汁\n￥6.50"));
        assertTrue(text, text.contains("12条评论") && text.contains("绿源果业有限公司"));
        ViewGroup banner = (ViewGroup) detail.findViewById(R.id.ImageCycleView);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // Logged out, the cart and buy taps each start Login, and so does the favourite button.
        // login(...) completes that last one.
        tap("加入购物车");
        assertEquals("com.activity.Login", next());
        tap("立即购买");
        assertEquals("com.activity.Login", next());
        detail.findViewById(R.id.btn_coll).performClick();
        login(started(detail));

        // Quantity starting at 1: minus keeps 1, three plus make 4, minus makes 3. Adding 3 to the
        // cart's 3 gives the badge 6.
        detail.findViewById(R.id.btn_l).performClick();
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.btn_r).performClick();
        }
        detail.findViewById(R.id.btn_l).performClick();
        tap("加入购物车");
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        GridView tabs = (GridView) main.findViewById(R.id.gridView);
        assertEquals("6", ((TextView) tabs.getChildAt(3).findViewById(R.id.shop_nums)).getText().toString());
        tap("立即购买");
        Intent buy = started(detail);
        assertEquals(Submit_Orders.class.getName(), buy.getComponent().getClassName());
        // The map handed to Submit_Orders maps product id 1 to quantity 3.
        assertEquals("{1=3}", ((SerializableMap) buy.getSerializableExtra("map")).getMap().toString());

        // The favourite button toggles: the first tap favourites, the second removes it.
        detail.findViewById(R.id.btn_coll).performClick();
        await();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_coll).performClick();
        await();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensChatShareCommentsDetailShopAndTheCartTab() {
        open("1");
        login();
        detail.findViewById(R.id.contactimg).performClick();
        // While the member's rid differs, chat targets c_1. With rid set to c_1, the same button
        // opens the conversation list instead.
        assertEquals("c_1", started(detail).getData().getQueryParameter("targetId"));
        LSharePreference.getInstance(detail).setString("rid", "c_1");
        detail.findViewById(R.id.contactimg).performClick();
        assertEquals("rong://org.unionapp.fsfl/conversationlist", started(detail).getDataString());

        tap("分享");
        // Share starts a chooser, and the wrapped intent carries the text.
        Intent send = started(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("商品1 http://shop/p1", send.getStringExtra(Intent.EXTRA_TEXT));
        tap("12条评论");
        Intent comments = started(detail);
        assertEquals(WebActivity.class.getName(), comments.getComponent().getClassName());
        assertTrue(comments.getStringExtra("url").endsWith("a=comment&appsign=1&appdetail=1&id=1"));
        tap("图文详情");
        Intent page = started(detail);
        assertEquals("uuid_m1", page.getStringExtra("token"));
        assertTrue(page.getStringExtra("url").endsWith("?g=app&m=product&a=detail&id=1"));
        tap("绿源果业有限公司");
        Intent shop = started(detail);
        assertEquals(ActivityCompany.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("id"));

        Toolbar bar = (Toolbar) detail.findViewById(R.id.toolbar);
        // The shop menu item finishes the detail, and MainActivity shows the cart tab "3".
        bar.getMenu().performIdentifierAction(R.id.menu_shop, 0);
        await();
        assertTrue(detail.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isVisible());
    }

    @Test
    public void aProductThatFailedToLoadOpensNothing() {
        // Product 99 failed to load, so tapping comments, detail and the company row starts
        // nothing.
        open("99");
        tap("商品评价");
        tap("图文详情");
        ((View) detail.findViewById(R.id.img_com).getParent()).performClick();
        assertEquals(null, started(detail));
    }

    @Test
    public void aProductWithoutPicturesHidesTheBanner() {
        // Product 12 has no pictures; its banner is hidden and it shows 0 comments.
        open("12");
        assertEquals(View.GONE, detail.findViewById(R.id.ImageCycleView).getVisibility());
        String text = StartApp.text(detail);
        assertTrue(text, text.contains("黑木耳\n肉厚无根\n￥42.00") && text.contains("0条评论"));
    }
}
