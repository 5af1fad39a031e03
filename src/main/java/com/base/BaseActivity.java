/*
 * Common base of the screens. Subclasses call super.onCreate first, which sets context and the
 * image options, then setView. toolbar is only set when setView is called with a toolbar, and
 * stays null otherwise. startLoad and stopLoad share one loading dialog, made on first use and
 * dismissed again in onDestroy.
 */
package com.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import butterknife.ButterKnife;

import org.unionapp.fsfl.R;

/**
 * Base of the app's screens: the screen as {@code context}, its toolbar, the image options, the
 * loading dialog and the helpers for toasts, logs and starting screens.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity context;
    protected Toolbar toolbar;
    protected DisplayImageOptions options;
    protected ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen itself, which subclasses pass wherever a context is needed, such as to
        // Token.get.
        context = this;
        // Built once per screen, from the same builder the adapters use.
        options = BaseAdapter.imageOptions();
    }

    /**
     * Sets the layout and binds its injected views; with a toolbar, R.id.toolbar becomes {@code toolbar}.
     */
    public void setView(int layout, boolean withToolbar) {
        setContentView(layout);
        // Must follow setContentView, because the injection looks up views in the layout just set.
        ButterKnife.inject(this);
        if (withToolbar) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
    }

    public void startLoad() {
        // Made on first use and reused by later calls.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
        }
        // A closing screen skips the dialog, so no dialog is shown over a window that is going
        // away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void stopLoad() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void Toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void Log(String text) {
        // String.valueOf turns a null text into the string "null". The tag is the subclass's
        // simple name.
        android.util.Log.d(getClass().getSimpleName(), String.valueOf(text));
    }

    public void StartActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void StartActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    public void StartActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtras(bundle), requestCode);
    }

    public void SetResult(int resultCode, Bundle bundle) {
        setResult(resultCode, new Intent().putExtras(bundle));
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes, so it is not left attached to a destroyed
        // screen.
        stopLoad();
        super.onDestroy();
    }
}
