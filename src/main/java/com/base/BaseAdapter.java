package com.base;

import android.content.Context;
import android.widget.Toast;

import com.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Base of the list adapters: the image options and the toast and log helpers.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
    protected DisplayImageOptions options = imageOptions();
    private Context baseContext;

    static DisplayImageOptions imageOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** Keeps the context that the toasts use; the list is the subclass's own. */
    public void BaseAdapter(Context context, List<?> list) {
        this.baseContext = context;
    }

    public void Toast(String text) {
        Toast.makeText(baseContext != null ? baseContext : MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void Log(String text) {
        android.util.Log.d(getClass().getSimpleName(), String.valueOf(text));
    }
}
