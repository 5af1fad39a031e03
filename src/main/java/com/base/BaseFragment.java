/*
 * Fragment counterpart of BaseActivity. The host activity is stored in onAttach, so the helpers
 * that use it work only once the fragment is attached. setView inflates a layout and returns it
 * for the subclass to hand back from onCreateView, with the toolbar looked up inside that view.
 * The loading dialog is made on first use on the host activity and dismissed in onDestroy.
 */
package com.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.unionapp.fsfl.R;

/**
 * Base of the app's fragments: the host activity as {@code context}, a toolbar, the image options,
 * the loading dialog and the same helpers as BaseActivity.
 */
public class BaseFragment extends Fragment {
    protected Activity context;
    protected Toolbar toolbar;
    /**
     * Built per fragment when it is constructed, from the same builder the adapters use.
     */
    protected DisplayImageOptions options = BaseAdapter.imageOptions();
    protected ProgressDialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores getActivity rather than the given context, so the typed Activity with isFinishing
        // is available.
        this.context = getActivity();
    }

    /**
     * Inflates the fragment's layout; with a toolbar, R.id.toolbar in it becomes {@code toolbar}.
     */
    public View setView(int layout, boolean withToolbar) {
        // Inflated with no parent, so the layout's root gets no layout parameters from a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        if (withToolbar) {
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        }
        return view;
    }

    public void startLoad() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
        }
        // Skips showing the dialog while the host activity is finishing.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    public void stopLoad() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void Toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void Log(String text) {
        android.util.Log.d(getClass().getSimpleName(), String.valueOf(text));
    }

    public void StartActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void StartActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(context, cls).putExtras(bundle));
    }

    @Override
    public void onDestroy() {
        // Dismisses any showing dialog before the fragment is destroyed.
        stopLoad();
        super.onDestroy();
    }
}
