package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.common.LSharePreference;
import com.entity.EnterproseEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.unionapp.fsfl.R;

/** J24: the companies nearby (Anearby), started by its own intent. */
public class AnearbyTest extends ListScreen {

    @Test
    public void listsNearestFirstPagesPicksACategorySearchesAndOpensTheCompanysPage() {
        login();
        LSharePreference stored = LSharePreference.getInstance(RuntimeEnvironment.getApplication());
        stored.setString("lat", "30.27");
        stored.setString("lon", "120.15");
        Anearby screen = open(Anearby.class);
        ListView list = list(screen, R.id.anearby_listviewthree);
        assertEquals(10, rows(list));
        assertTrue(text(screen).startsWith("搜索\n金穗粮油贸易公司\n主营大米、面粉\n云雾茶业有限公司"));
        scrollToEnd(list);
        assertEquals(12, rows(list));

        assertFalse(pickCategory(screen, R.id.anearby_pright, "物流服务").isShowing());
        assertEquals(3, rows(list));

        search(screen, R.id.anearby_et_searchp, R.id.anearby_btn_sp, "钢材");
        assertEquals("没有数据了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        search(screen, R.id.anearby_et_searchp, R.id.anearby_btn_sp, "茶");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, rows(list));
        assertEquals("云雾茶业有限公司", ((EnterproseEntity.ListEntity) list.getAdapter().getItem(0)).getName());

        Intent page = tap(screen, list, 0);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("云雾茶业有限公司", page.getStringExtra("title"));
        assertEquals("3", page.getStringExtra("type"));
        assertEquals("uuid_m1", page.getStringExtra("uuid"));
        assertTrue(page.getStringExtra("url").endsWith("m=company&a=index&id=4"));
    }
}
