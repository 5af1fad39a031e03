package com;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.activity.Login;
import com.common.LSharePreference;
import com.custom.okhttp.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

/**
 * The application: sets up the image loader, the HTTP wrapper and the chat service once.
 */
public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OkHttpUtils.getInstance();
        RongIM.init(this);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * True when the member is logged in; otherwise Login is opened and false is answered.
     */
    public static boolean isLogin(Context context) {
        if (LSharePreference.getInstance(context).getBoolean("login")) {
            return true;
        }
        Intent intent = new Intent(context, Login.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
