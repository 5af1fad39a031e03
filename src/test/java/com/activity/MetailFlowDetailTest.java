package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.unionapp.fsfl.R;

/** J14: the logistics detail of an order. */
public class MetailFlowDetailTest extends ShopTest {

    @Test
    public void showsTheOrderAndAsksTheServerForItsLogistics() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetailFlow_Detail.class).putExtra("id", "1003");
        MetailFlow_Detail detail = Robolectric.buildActivity(MetailFlow_Detail.class, intent).setup().get();
        await();
        assertEquals("1003", ((TextView) detail.findViewById(R.id.me_number)).getText().toString());
        String answer = ShadowLog.getLogsForTag("MetailFlow_Detail").get(0).msg;
        assertTrue(answer, answer.contains("\"status\":1") && answer.contains("a=logistics&orderid=1003"));
    }
}
