/*
 * Tests the product list screen under Robolectric. It opens ActivityProduct from the home screen,
 * bare, or after changing Constant.BASE_URL. It then checks row counts after the first load, after
 * paging with scrollToEnd, and after searches and category picks, plus the detail intent a row
 * starts. Counts follow the test server's seed data, e.g. 10 rows on the first unfiltered page and
 * 12 after the next. Helpers from ListScreen and Fragment1Test drive the search box, the category
 * dialog and the drag.
 */
package com.activity;

import static com.activity.ListScreen.drag;
import static com.activity.ListScreen.tapCategory;
import static com.activity.ListScreen.tapSearch;
import static com.quarevex.Fragment1Test.pickCategory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ShopTest;
import com.common.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** The product list. */
public class ActivityProductTest extends ShopTest {

    /**
     * Builds the screen from the intent, waits for its first answers and returns its list view.
     */
    private static ListView list(Intent intent) {
        ActivityProduct products = Robolectric.buildActivity(ActivityProduct.class, intent).setup().get();
        await();
        return (ListView) products.findViewById(R.id.listviewthree);
    }

    @Test
    public void homeCategoriesListTheirProductsARowOpensAndItsCartButtonAddsOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        // Opened twice: the unfiltered first load must never be the list left shown.
        View theme = ((RecyclerView) main.findViewById(R.id.rvZixu)).getChildAt(0);
        // The first theme tile's picture starts the list, and three rows come back for it.
        theme.findViewById(R.id.IvImage1).performClick();
        assertEquals(3, list(started(main)).getCount());
        ((RecyclerView) main.findViewById(R.id.rvcycler)).getChildAt(3).performClick();
        // The fourth category tile (index 3) starts a list of two rows.
        ListView list = list(started(main));
        assertEquals(2, list.getCount());
        // Reaching the end asks for the next page; the count staying 2 shows that page added
        // nothing.
        scrollToEnd(list);
        assertEquals("the next page is the category's", 2, list.getCount());
        ActivityProduct products = (ActivityProduct) list.getContext();

        // Position 1 is the second row; its intent must carry id "10" and that product's title.
        list.performItemClick(null, 1, 1);
        Intent detail = started(products);
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("10", detail.getStringExtra("id"));
        assertEquals("云南普洱", detail.getStringExtra("title"));

        // The first row's cart button starts Login while logged out. After login the same tap adds
        // the product, and the cart tab's badge on MainActivity reads 4.
        View cart = list.getChildAt(0).findViewById(R.id.imgbutton);
        cart.performClick();
        login(started(products));
        cart.performClick();
        await();
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        GridView tabs = (GridView) main.findViewById(R.id.gridView);
        assertEquals("4", ((TextView) tabs.getChildAt(3).findViewById(R.id.shop_nums)).getText().toString());
    }

    @Test
    public void aWebPageForTheFirstListLeavesItEmpty() {
        // Appending "app/" makes the first request reach a different path, whose answer is not
        // list data; the screen must end with 0 rows.
        Constant.BASE_URL += "app/";
        assertEquals(0, list(new Intent(RuntimeEnvironment.getApplication(), ActivityProduct.class)).getCount());
    }

    @Test
    public void pagesSearchesWithAnEncodedWordAndFiltersByTheDialog() {
        ActivityProduct products = Robolectric.buildActivity(ActivityProduct.class).setup().get();
        await();
        ListView list = (ListView) products.findViewById(R.id.listviewthree);
        assertEquals(10, list.getCount());
        scrollToEnd(list);
        assertEquals(12, list.getCount());

        EditText word = (EditText) products.findViewById(R.id.et_searchp);
        // The "&" must reach the server as part of the word. Nothing matches it, so the toast
        // appears and the list hides.
        word.setText("普洱&茶");
        products.findViewById(R.id.btn_sp).performClick();
        await();
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        // A trailing space still finds the one matching product and shows the list again.
        word.setText("普洱 ");
        products.findViewById(R.id.btn_sp).performClick();
        await();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getCount());

        // Picking category 2 must close the dialog and reload with 3 rows; the first of those rows
        // opens product 6.
        assertFalse(pickCategory(products.findViewById(R.id.pright), 2).isShowing());
        assertEquals(3, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("6", started(products).getStringExtra("id"));
    }

    @Test
    public void aCategoryOrSearchPagesOnItselfFromPage2AndADragBeforeItsAnswerIsSafe() {
        ActivityProduct products = Robolectric.buildActivity(ActivityProduct.class).setup().get();
        await();
        ListView list = (ListView) products.findViewById(R.id.listviewthree);
        scrollToEnd(list);
        // The category is picked after page 2 of the unfiltered list has loaded. Dragging before
        // its answer arrives must still end with the category's 3 rows.
        tapCategory(products, R.id.pright, 2);
        drag(list);
        await();
        assertEquals(3, list.getCount());
        // Paging the category on from its own page 2 adds nothing, so the count stays 3.
        scrollToEnd(list);
        assertEquals("the category's page 2", 3, list.getCount());
        // An empty search returns to all products, and paging it brings the count to 12 again.
        tapSearch(products, R.id.et_searchp, R.id.btn_sp, "");
        await();
        scrollToEnd(list);
        assertEquals("the search's page 2", 12, list.getCount());
        // A search followed at once by a drag still ends with the single match.
        tapSearch(products, R.id.et_searchp, R.id.btn_sp, "普洱");
        drag(list);
        await();
        assertEquals(1, list.getCount());
    }
}
