package com.common;

import android.content.Context;

/**
 * The chat token and chat id saved at login ("" when none).
 */
public class UserUntil {
    public static String getRToken(Context context) {
        return LSharePreference.getInstance(context).getString("rtoken");
    }

    public static String getRid(Context context) {
        return LSharePreference.getInstance(context).getString("rid");
    }
}
