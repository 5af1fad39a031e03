package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.common.Constant;
import com.quarevex.Fragment3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.unionapp.fsfl.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithFiveTabsAndTheHomeTabShown() {
        Constant.BASE_URL = "http://127.0.0.1:9/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tabs = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(5, tabs.getAdapter().getCount());
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(shown instanceof Fragment3);
        assertTrue(shown.isVisible());
    }
}
