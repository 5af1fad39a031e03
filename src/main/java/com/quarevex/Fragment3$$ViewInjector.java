/*
 * Generated ButterKnife binder for Fragment3. inject looks up the required R.id.scrollView view in
 * source and stores it in mScrollView. reset sets that field back to null.
 */
package com.quarevex;

import android.view.View;

import butterknife.ButterKnife;

import com.custom.RecycerScrollView;

import org.unionapp.fsfl.R;

public  class Fragment3$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final Fragment3 target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = (RecycerScrollView)view;
    }
    
    public static void reset(Fragment3 target) {
        target.mScrollView = null;
    }
}
