// Stand-in for the Umeng share SDK (com.umeng.socialize.Config), which cannot be had here.
// It only holds the settings callers assign before sharing.
package com.umeng.socialize;

import android.app.Dialog;

/**
 * Share settings set by the app.
 */
public class Config {
    /** The app's loading dialog, handed over before a share. */
    public static Dialog dialog;
}
