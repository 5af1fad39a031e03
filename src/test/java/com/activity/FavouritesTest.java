/*
 * Checks the four favourites screens for information, products, enterprises and needs. open adds
 * favourites on the server, logs in and builds the screen; the cls and listId fields let reopen
 * rebuild the same screen later. aids reads the favourite ids shown, and counts a hidden list as
 * empty. deleteOneThenAll and rebindTickedRow tick boxes in edit mode and delete, then compare the
 * ids that are left.
 */
package com.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.MemberTest;
import com.entity.AllCollectEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.unionapp.fsfl.R;

/** The four favourite screens: list, open, edit mode, delete one, select-all. */
public class FavouritesTest extends MemberTest {

    private Class<? extends Activity> cls;
    private int listId;
    private Activity screen;
    private ListView list;

    /** Adds two more favourites of the type, logs in and opens the screen. */
    private void open(Class<? extends Activity> cls, String type, int listId, String... more) throws Exception {
        for (String id : more) {
            // Added on the server before the login, so the first load of the screen already lists
            // them.
            call("member/addCollect", "uuid=uuid_m1&type=" + type + "&id=" + id);
        }
        login();
        this.cls = cls;
        this.listId = listId;
        reopen();
    }

    private void reopen() {
        screen = Robolectric.buildActivity(cls).setup().get();
        await();
        list = (ListView) screen.findViewById(listId);
    }

    private List<String> aids() {
        List<String> aids = new ArrayList<>();
        // The list is hidden once nothing is left, and then its ids count as none.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                aids.add(((AllCollectEntity.ListEntity) list.getAdapter().getItem(i)).getAid());
            }
        }
        return aids;
    }

    /**
     * Ticks the first row and leaves; back on the screen ticks the second row and deletes it, then
     * deletes the first with select-all and the second unticked, then the last one.
     */
    private void deleteOneThenAll(int box, int delete, int all, int empty, String left) {
        // Outside edit mode the row checkboxes are hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(box).getVisibility());
        screen.findViewById(R.id.writes).performClick();
        await();
        list.getChildAt(0).findViewById(box).performClick();
        // A new activity is built here, so the tick made before must not carry over; only the
        // second row is deleted next.
        reopen();
        screen.findViewById(R.id.writes).performClick();
        await();
        View second = list.getChildAt(1).findViewById(box);
        assertEquals(View.VISIBLE, second.getVisibility());
        second.performClick();
        screen.findViewById(delete).performClick();
        await();
        // Example for information: "1,3,5" with the second row ticked leaves "1,5".
        assertEquals(left, String.join(",", aids()));
        // After a delete the button reads "编辑" again, so edit mode has to be entered anew.
        assertEquals("编辑", text(screen, R.id.writes));
        screen.findViewById(R.id.writes).performClick();
        await();
        screen.findViewById(all).performClick();
        await();
        list.getChildAt(1).findViewById(box).performClick();
        screen.findViewById(delete).performClick();
        await();
        // Select-all with the second row unticked deletes only the first; "1,5" leaves "5", the
        // part after the comma.
        assertEquals("a row unticked after select-all stays", left.substring(left.indexOf(',') + 1), String.join(",", aids()));
        screen.findViewById(R.id.writes).performClick();
        await();
        list.getChildAt(0).findViewById(box).performClick();
        screen.findViewById(delete).performClick();
        await();
        assertEquals("", String.join(",", aids()));
        // With every favourite gone, the empty panel is shown.
        assertEquals(View.VISIBLE, screen.findViewById(empty).getVisibility());
    }

    /**
     * Ticks the first row, rebinds its view to the second row and back (a scroll with recycling),
     * unticks it, ticks the second row and deletes: only the second goes.
     */
    private void rebindTickedRow(int box, int delete, String left) {
        screen.findViewById(R.id.writes).performClick();
        await();
        View row = list.getChildAt(0);
        row.findViewById(box).performClick();
        // The same view is bound to row 1 and then back to row 0, as list recycling would do while
        // scrolling.
        list.getAdapter().getView(1, row, list);
        list.getAdapter().getView(0, row, list);
        // Clicking the rebound box unticks row 0; any tick left over from the rebinding would
        // delete it as well.
        row.findViewById(box).performClick();
        list.getChildAt(1).findViewById(box).performClick();
        screen.findViewById(delete).performClick();
        await();
        assertEquals(left, String.join(",", aids()));
    }

    @Test
    public void aRowUntickedAfterItsBoxIsRecycledStays() throws Exception {
        open(Activity_enterprise_collect.class, "3", R.id.enterprise_listview, "1", "2");
        // Enterprises list "3,1,2"; deleting only the second leaves "3,2".
        rebindTickedRow(R.id.enterprise_collect_image_checkbox, R.id.enterprise_del_btn, "3,2");
        open(Acticity_need.class, "4", R.id.need_collect_listview, "2", "3");
        // Needs list "1,2,3"; deleting only the second leaves "1,3".
        rebindTickedRow(R.id.need_s_checkbox, R.id.need_del_btn, "1,3");
    }

    private Intent tapRow(int i) {
        list.performItemClick(list.getChildAt(i), i, i);
        return started(screen);
    }

    @Test
    public void information() throws Exception {
        open(Activity_information_collect.class, "1", R.id.information_collect_listview, "3", "5");
        assertEquals("1,3,5", String.join(",", aids()));
        Intent page = tapRow(1);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("type"));
        assertEquals(com.common.Constant.BASE_URL + "?g=app&m=article&a=detail&id=3", page.getStringExtra("url"));
        deleteOneThenAll(R.id.collect_item_checkbox, R.id.information_del_btn, R.id.information_cb_all,
                R.id.information_rl_gaddr, "1,5");
    }

    @Test
    public void products() throws Exception {
        open(Activity_product_collect.class, "2", R.id.product_collect_listview, "4", "7");
        assertEquals("2,4,7", String.join(",", aids()));
        Intent detail = tapRow(2);
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));
        deleteOneThenAll(R.id.collect_item_checkbox, R.id.product_del_btn, R.id.product_cb_all,
                R.id.product_rl_gaddr, "2,7");
    }

    @Test
    public void enterprises() throws Exception {
        open(Activity_enterprise_collect.class, "3", R.id.enterprise_listview, "1", "2");
        // The favourite already stored (3) lists before the two just added.
        assertEquals("3,1,2", String.join(",", aids()));
        Intent page = tapRow(0);
        assertEquals(com.common.Constant.BASE_URL + "?g=app&m=company&a=index&id=3", page.getStringExtra("url"));
        deleteOneThenAll(R.id.enterprise_collect_image_checkbox, R.id.enterprise_del_btn, R.id.enterprise_cb_all,
                R.id.enterprise_rl_gaddr, "3,2");
    }

    @Test
    public void needs() throws Exception {
        open(Acticity_need.class, "4", R.id.need_collect_listview, "2", "3");
        assertEquals("1,2,3", String.join(",", aids()));
        Intent page = tapRow(2);
        assertEquals(com.common.Constant.BASE_URL + "?g=app&m=need&a=detail&id=3", page.getStringExtra("url"));
        deleteOneThenAll(R.id.need_s_checkbox, R.id.need_del_btn, R.id.need_cb_all, R.id.need_rl_gaddr, "1,3");
        // The empty panel's button on the needs screen opens the needs list.
        screen.findViewById(R.id.need_btn_gods).performClick();
        assertEquals(Aneed.class.getName(), started(screen).getComponent().getClassName());
    }
}
