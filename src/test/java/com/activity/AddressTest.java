/*
 * Drives the address list screen under Robolectric. It logs in, reads each row through the
 * adapter, and follows the add form, the region picker and the edit screen that the list starts,
 * handing each child's result back by hand. The controller and list fields carry the open list
 * between helpers, so openList must run before rows, shown or back. One test adds, edits and
 * deletes. One checks that choose mode returns the tapped address. One checks that with no
 * addresses the empty panel leads to the add form.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MemberTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.unionapp.fsfl.R;

/** The address list, adding with the region picker, editing, deleting, choosing. */
public class AddressTest extends MemberTest {

    private ActivityController<Address> controller;
    private Address list;

    private void openList(Intent intent) {
        login();
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById is called on them.
        controller = Robolectric.buildActivity(Address.class, intent).setup();
        list = controller.get();
        // Waits for whatever the list queued on opening, so its rows are filled before any test
        // reads them.
        await();
    }

    private ListView rows() {
        return (ListView) list.findViewById(R.id.lv_list_addr);
    }

    /** The name and address line of each row, "name address | ...". */
    private String shown() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows().getAdapter().getCount(); i++) {
            // Passing a null convert view builds a fresh row for every position, so rows can be
            // read even when they are not laid out on screen.
            View row = rows().getAdapter().getView(i, null, rows());
            // Each row adds its name, a space, its address line and " | ", for example "张三 广东省 广州市
            // 天河区 天河路100号 | ".
            text.append(((TextView) row.findViewById(R.id.tv_amenn)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_addrsa)).getText()).append(" | ");
        }
        return text.toString();
    }

    private void back() {
        // Pausing and resuming stands in for coming back after a child screen finishes; the later
        // assertions rely on the list reloading then.
        controller.pause().resume();
        await();
    }

    /** Picks the given rows in the region picker started by the add form; null leaves it. */
    private void pick(AddAddress add, String... names) {
        // Clicking the region field starts the picker; started() then returns the intent that was
        // launched for it.
        add.findViewById(R.id.et_shen).performClick();
        Intent request = started(add);
        ProviceInfoPlace picker = Robolectric.buildActivity(ProviceInfoPlace.class, request).setup().get();
        await();
        ListView regions = (ListView) picker.findViewById(R.id.region_listview);
        for (String name : names) {
            for (int i = 0; i < regions.getAdapter().getCount(); i++) {
                // A row is matched by exact equality with the adapter item; a name that is not
                // found is skipped without failing, and the loop still waits.
                if (name.equals(regions.getAdapter().getItem(i))) {
                    regions.performItemClick(null, i, i);
                    break;
                }
            }
            await();
        }
        // Picking fewer levels than the picker needs leaves it open, so it is finished here to
        // make its result readable.
        if (!picker.isFinishing()) {
            picker.finish();
        }
        // Separately built activities do not deliver results to each other, so the picker's code
        // and intent are passed to the form against the original request.
        shadowOf(add).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void addsWithTheRegionPickerEditsAndDeletes() {
        openList(new Intent());
        assertEquals("张三 广东省 广州市 天河区 天河路100号 | 李四 浙江省 宁波市 中山路8号 | ", shown());

        list.findViewById(R.id.btn_add_addr).performClick();
        AddAddress add = Robolectric.buildActivity(AddAddress.class, started(list)).setup().get();
        type(add, R.id.et_men, "王五");
        type(add, R.id.et_menphone, "13700000000");
        type(add, R.id.et_xiang, "解放路1号");
        pick(add, "广东省", "广州市", "越秀区");
        assertEquals("广东省 广州市 越秀区", ((TextView) add.findViewById(R.id.et_shen)).getText().toString());
        // A province alone is not a full region: after this pick the save below is refused with
        // the region prompt, even though a full region was picked earlier.
        pick(add, "浙江省");
        add.findViewById(R.id.writesa).performClick();
        await();
        assertEquals("请选择所在地区", toast());
        assertFalse(add.isFinishing());
        pick(add, "浙江省", "宁波市");
        add.findViewById(R.id.writesa).performClick();
        await();
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        back();
        // The new address is expected last; the list itself is passed as the message so a failure
        // shows what was listed.
        assertTrue(shown(), shown().endsWith("王五 浙江省 宁波市 解放路1号 | "));

        // Position 1 is the second row, whose phone the edit screen must show already filled in.
        rows().performItemClick(null, 1, 1);
        Update_Address edit = Robolectric.buildActivity(Update_Address.class, started(list)).setup().get();
        assertEquals("13900000000", ((TextView) edit.findViewById(R.id.upaddr_et_phone)).getText().toString());
        // An empty name is refused at once with a toast, so no wait is needed before checking it.
        type(edit, R.id.upaddr_et_name, "");
        edit.findViewById(R.id.upaddr_btn_save).performClick();
        assertEquals("请输入收货人姓名", toast());
        type(edit, R.id.upaddr_et_name, "赵六");
        type(edit, R.id.upaddr_et_addr, "中山路9号");
        edit.findViewById(R.id.upaddr_btn_save).performClick();
        await();
        assertTrue(edit.isFinishing());
        back();
        // The edited row keeps its place, between the first row and the one just added.
        assertTrue(shown(), shown().contains("| 赵六 浙江省 宁波市 中山路9号 | 王五"));

        // The long-click listener is called directly with a null view at position 0, which brings
        // up a confirm dialog whose button is then tapped.
        rows().getOnItemLongClickListener().onItemLongClick(rows(), null, 0, 0);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await();
        assertEquals("删除成功", toast());
        assertTrue(shown(), shown().startsWith("赵六"));
        // Two rows remain: the edited address and the added one.
        assertEquals(2, rows().getAdapter().getCount());
    }

    @Test
    public void inChooseModeATapMakesTheAddressTheDefaultAndReturnsIt() throws Exception {
        // With isChoose set, tapping a row should finish the list with the row's id, name and
        // address line.
        openList(new Intent().putExtra("isChoose", true));
        rows().performItemClick(null, 1, 1);
        await();
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("2", result.getStringExtra("id"));
        assertEquals("李四", result.getStringExtra("name"));
        assertEquals("浙江省 宁波市 中山路8号", result.getStringExtra("address"));
        // Asks the server directly for an order confirmation, to check that the chosen address (id
        // 2) became the member's default.
        assertTrue(call("order/confirmorder", "uuid=uuid_m1&goodsid=1&nums=1").contains("\"address_id\":\"2\""));
    }

    @Test
    public void withoutAddressesTheEmptyPanelsButtonOpensTheAddForm() throws Exception {
        // Both seeded addresses are deleted on the server before the screen opens, so it starts
        // empty.
        call("member/delAddressInfo", "uuid=uuid_m1&ids=1,2");
        openList(new Intent());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_gaddr).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rl_all).getVisibility());
        list.findViewById(R.id.btn_gods).performClick();
        assertEquals(AddAddress.class.getName(), started(list).getComponent().getClassName());
    }
}
