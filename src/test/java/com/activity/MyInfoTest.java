/*
 * Tests MyInfo and its three edit screens. edit() plays the whole round trip: click the row, build
 * the screen from the intent MyInfo fired, type, save through the toolbar menu. When the edit
 * screen finishes, its result is handed to MyInfo with Robolectric's receiveResult, the only way
 * it reaches MyInfo here.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.MemberTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.unionapp.fsfl.R;

/** My info with its three edit screens. */
public class MyInfoTest extends MemberTest {

    /**
     * The MyInfo under test. Each test sets it before calling shown, edit or returnTo, which all
     * act on it.
     */
    private MyInfo info;

    private String shown(int id) {
        return text(info, id);
    }

    /** Taps the row, starts the edit screen it asks for, types the text and taps 保存. */
    private Activity edit(int row, Class<? extends Activity> screen, int field, String text) {
        info.findViewById(row).performClick();
        Intent request = started(info);
        Activity edit = Robolectric.buildActivity(screen, request).setup().get();
        type(edit, field, text);
        Toolbar bar = (Toolbar) edit.findViewById(R.id.toolbar);
        // Save is a toolbar menu item; performIdentifierAction runs it as a tap would.
        bar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        await();
        // Only a finished edit screen has a result to return. Refused input keeps the screen open,
        // and MyInfo then gets nothing.
        if (edit.isFinishing()) {
            returnTo(request, edit);
        }
        return edit;
    }

    private void returnTo(Intent request, Activity edit) {
        ShadowActivity result = shadowOf(edit);
        // Delivers the edit screen's result code and intent to MyInfo as the answer to the request
        // it made.
        shadowOf(info).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void eachEditIsSavedAndShownBackAndBadInputIsRefused() {
        login();
        info = Robolectric.buildActivity(MyInfo.class).setup().get();
        await();
        assertEquals("张三", shown(R.id.myinfo_tv_name));
        assertEquals("小张", shown(R.id.myinfo_tv_nc));
        assertEquals("zhangsan@example.com", shown(R.id.myinfo_tv_email));
        assertEquals("13800000000", shown(R.id.myinfo_tv_phone));

        // Each field is first given bad input: empty name, empty nickname, or an address without
        // @. The screen refuses it with a toast and stays open. Then a valid value is saved and
        // shown.
        assertFalse(edit(R.id.myinfo_ll_name, UpdateName.class, R.id.et_update_name, "").isFinishing());
        assertEquals("请输入姓名", toast());
        // A name with a space and an ampersand checks that the value comes back exactly as typed.
        edit(R.id.myinfo_ll_name, UpdateName.class, R.id.et_update_name, "王 五&");
        assertEquals("王 五&", shown(R.id.myinfo_tv_name));
        assertFalse(edit(R.id.myinfo_ll_nc, UpdateNameNc.class, R.id.et_update_nc, "").isFinishing());
        assertEquals("昵称不能为空", toast());
        edit(R.id.myinfo_ll_nc, UpdateNameNc.class, R.id.et_update_nc, "小王");
        assertEquals("小王", shown(R.id.myinfo_tv_nc));
        assertFalse(edit(R.id.myinfo_ll_email, UpdateEmail.class, R.id.et_update_email, "wang.example.com").isFinishing());
        assertEquals("请输入正确的邮箱格式！", toast());
        edit(R.id.myinfo_ll_email, UpdateEmail.class, R.id.et_update_email, "wang@example.com");
        assertEquals("wang@example.com", shown(R.id.myinfo_tv_email));

        // A new MyInfo loads everything again, so the saved values must come back from the server,
        // not from the returned results.
        info = Robolectric.buildActivity(MyInfo.class).setup().get();
        await();
        assertEquals("王 五&", shown(R.id.myinfo_tv_name));
        assertEquals("小王", shown(R.id.myinfo_tv_nc));
        assertEquals("wang@example.com", shown(R.id.myinfo_tv_email));
    }

    @Test
    public void goingBackFromAnEditLeavesTheValueUnchanged() {
        login();
        info = Robolectric.buildActivity(MyInfo.class).setup().get();
        await();
        int[] rows = {R.id.myinfo_ll_name, R.id.myinfo_ll_nc, R.id.myinfo_ll_email};
        Class<?>[] screens = {UpdateName.class, UpdateNameNc.class, UpdateEmail.class};
        for (int i = 0; i < rows.length; i++) {
            info.findViewById(rows[i]).performClick();
            Intent request = started(info);
            Activity edit = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), request).setup().get();
            // The toolbar's navigation button is its ImageButton child. Clicking it leaves without
            // saving.
            ViewGroup bar = (ViewGroup) edit.findViewById(R.id.toolbar);
            for (int c = 0; c < bar.getChildCount(); c++) {
                if (bar.getChildAt(c) instanceof ImageButton) {
                    bar.getChildAt(c).performClick();
                }
            }
            // The result is still delivered, so the unchanged values below show that leaving this
            // way changes nothing.
            returnTo(request, edit);
        }
        assertEquals("张三", shown(R.id.myinfo_tv_name));
        assertEquals("小张", shown(R.id.myinfo_tv_nc));
        assertEquals("zhangsan@example.com", shown(R.id.myinfo_tv_email));
    }
}
