/*
 * Opens the logistics detail screen for order 1003 as a logged-in member and checks its toolbar
 * title and the order number it shows.
 */
package com.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.unionapp.fsfl.R;

/** The logistics detail of an order. */
public class MetailFlowDetailTest extends ShopTest {

    @Test
    public void showsTheTitleAndTheOrdersNumber() {
        login();
        // The "id" extra is the only input, and the number shown must equal it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetailFlow_Detail.class).putExtra("id", "1003");
        MetailFlow_Detail detail = Robolectric.buildActivity(MetailFlow_Detail.class, intent).setup().get();
        await();
        assertEquals("物流详情", ((Toolbar) detail.findViewById(R.id.toolbarss)).getTitle().toString());
        assertEquals("1003", ((TextView) detail.findViewById(R.id.me_number)).getText().toString());
    }
}
