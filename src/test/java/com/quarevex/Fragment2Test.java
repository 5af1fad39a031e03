/*
 * Tests the companies tab, whose list has no header row, using the tab and pickCategory helpers
 * from Fragment1Test. It covers paging, opening an ActivityCompany, and reloading on return to the
 * tab. It also covers search and category filters applied together, and the list's count and
 * visibility while an answer is pending.
 */
package com.quarevex;

import static com.quarevex.Fragment1Test.pickCategory;
import static com.quarevex.Fragment1Test.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ShopTest;
import com.activity.ActivityCompany;
import com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.unionapp.fsfl.R;

/** The companies tab. */
public class Fragment2Test extends ShopTest {

    @Test
    public void listsCompaniesPagesAtTheBottomAndOpensOne() {
        MainActivity main = tab(1);
        ListView list = (ListView) main.findViewById(R.id.listviewfoure);
        // The first page holds ten companies and the end scroll adds two. Position 11 is the
        // company with id 12.
        assertEquals(10, list.getCount());
        scrollToEnd(list);
        assertEquals(12, list.getCount());
        list.performItemClick(null, 11, 11);
        Intent company = started(main);
        assertEquals(ActivityCompany.class.getName(), company.getComponent().getClassName());
        assertEquals("12", company.getStringExtra("id"));

        // Leaving the tab and reopening it reloads page 1. Paging then fetches page 2 again
        // instead of a later page.
        showTab(main, 2);
        showTab(main, 1);
        assertEquals(10, list.getCount());
        scrollToEnd(list);
        assertEquals("a reload pages from page 2 again", 12, list.getCount());
    }

    @Test
    public void searchAndCategoryCombineAndAnUnknownWordHidesTheList() {
        MainActivity main = tab(1);
        ListView list = (ListView) main.findViewById(R.id.listviewfoure);
        EditText word = (EditText) main.findViewById(R.id.et_searchc);
        word.setText("茶");
        main.findViewById(R.id.btn_sc).performClick();
        await();
        // The search keeps two companies, and the category picked next narrows them to one, so
        // word and category combine.
        assertEquals(2, list.getCount());

        Dialog dialog = pickCategory(main.findViewById(R.id.cright), 1);
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("10", started(main).getStringExtra("id"));

        word.setText("没有的词");
        main.findViewById(R.id.btn_sc).performClick();
        await();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void whileACategoryOrSearchLoadsTheListCountsItsRowsAndAReloadShowsItAgain() {
        MainActivity main = tab(1);
        ListView list = (ListView) main.findViewById(R.id.listviewfoure);
        main.findViewById(R.id.cright).performClick();
        await();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listviews)).performItemClick(null, 1, 1);
        // Compared before the await, while the category answer is still pending.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await();
        scrollToEnd(list);
        // Paging in category row 1 stops at its four companies.
        assertEquals("a category pages on in that category", 4, list.getCount());

        ((EditText) main.findViewById(R.id.et_searchc)).setText("没有的词");
        main.findViewById(R.id.btn_sc).performClick();
        // The same check is made while the search answer is pending.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await();
        // An unknown word hides the list, and the reload after switching tabs shows it again.
        assertEquals(View.GONE, list.getVisibility());
        showTab(main, 2);
        showTab(main, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
