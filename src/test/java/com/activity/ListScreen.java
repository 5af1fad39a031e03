package com.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ShopTest;
import com.StartApp;
import com.entity.DialogItemEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.unionapp.fsfl.R;

/** What the list screens' tests (needs, supplies, enterprises, nearby) do as a user: open, page, search, pick a category, open a row. */
abstract class ListScreen extends ShopTest {

    /** The screen started by its own explicit intent, with its first answer shown. */
    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        await();
        return activity;
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    static String text(Activity activity) {
        return StartApp.text(activity);
    }

    static void search(Activity activity, int field, int button, String words) {
        tapSearch(activity, field, button, words);
        await();
    }

    /** Opens the category dialog and taps the category of that name; gives the dialog. */
    static Dialog pickCategory(Activity activity, int icon, String name) {
        activity.findViewById(icon).performClick();
        await();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView items = (ListView) dialog.findViewById(R.id.dialog_listviews);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((DialogItemEntity.ListEntity) items.getAdapter().getItem(i)).getName().equals(name)) {
                items.performItemClick(items.getChildAt(i), i, i);
                await();
                return dialog;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Taps a row; gives the screen it starts. */
    static Intent tap(Activity activity, ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        return started(activity);
    }

    /** A finger's drag down the list, back towards its first rows. */
    static void drag(ListView list) {
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 200; y += 50) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 200 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, 100 + y, 0));
        }
    }

    /** Taps the category at n in the screen's category dialog, its answer still to come. */
    static void tapCategory(Activity screen, int icon, int n) {
        screen.findViewById(icon).performClick();
        await();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listviews);
        items.performItemClick(null, n, n);
    }

    /** Taps search for the words, its answer still to come. */
    static void tapSearch(Activity screen, int field, int button, String words) {
        ((EditText) screen.findViewById(field)).setText(words);
        screen.findViewById(button).performClick();
    }
}
