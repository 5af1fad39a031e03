package com;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the shop server's stand-in on a free loopback port, the app pointed at it and
 * launched under Robolectric, then the text of the first screen printed. Run it with the
 * README's start command.
 */
public class StartApp extends ShopTest {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await();
        System.out.println("== The app at " + com.common.Constant.BASE_URL + " shows ==\n" + text(activity));
    }

    /** The text of every shown TextView of the activity's window, a line each. */
    public static String text(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
