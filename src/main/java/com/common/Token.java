package com.common;

import android.content.Context;

/**
 * The member's uuid saved at login ("" when logged out).
 */
public class Token {
    public static String get(Context context) {
        return LSharePreference.getInstance(context).getString("uuid");
    }
}
