package com.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import org.unionapp.fsfl.R;

/**
 * Inject a target object.
 *
 * This injected class was generated from the @InjectView annotations in the source.
 */
public class ProductDetail$$ViewInjector {
  /**
   * Binds mWebView to R.id.mWebView. findRequiredView fails when the layout lacks that id.
   */
  public static void inject(final ButterKnife.Finder finder, final ProductDetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mWebView, "field 'mWebView'");
    target.mWebView = (WebView) view;
  }

  /**
   * Clears the binding so the view is no longer referenced.
   */
  public static void reset(ProductDetail target) {
    target.mWebView = null;
  }
}
