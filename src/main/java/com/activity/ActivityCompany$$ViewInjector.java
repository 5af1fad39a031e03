/*
 * Binds every view that ActivityCompany uses to its layout id and routes the clickable ones to the
 * activity's single onClick(View), which then switches on the view id. inject looks each view up
 * through the ButterKnife Finder, casts it to the field's declared type and stores it on the
 * target, so it needs the layout to be in place first. reset nulls the same twenty fields that
 * inject fills, so a view added to one method has to be added to the other as well.
 */
package com.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.custom.CircleImageView;

import org.unionapp.fsfl.R;

public class ActivityCompany$$ViewInjector {
  /**
   * The string passed to findRequiredView names the field and, where there is one, the click
   * method, so a missing id can be reported against them. Each cast fails at runtime if the layout
   * uses a different widget class for that id.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityCompany target, Object source) {
    // One local is reused for every lookup, so each listener below is attached to the view found
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.IvCollect, "field 'mIvCollect' and method 'onClick'");
    target.mIvCollect = (ImageView) view;
    // Every listener forwards the clicked view to target.onClick, so all eight clickable ids share
    // one handler, which tells them apart by getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rvbgimage, "field 'mRvbgimage' and method 'onClick'");
    target.mRvbgimage = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rvComany, "field 'mRvComany' and method 'onClick'");
    target.mRvComany = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Views with no click method are cast and stored in one step, with no listener.
    target.mImageView2 = (ImageView) finder.findRequiredView(source, R.id.imageView2, "field 'mImageView2'");
    view = finder.findRequiredView(source, R.id.rvLianxinren, "field 'mRvLianxinren' and method 'onClick'");
    target.mRvLianxinren = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mImageView3 = (ImageView) finder.findRequiredView(source, R.id.imageView3, "field 'mImageView3'");
    view = finder.findRequiredView(source, R.id.rvLianPhone, "field 'mRvLianPhone' and method 'onClick'");
    target.mRvLianPhone = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mImageView4 = (ImageView) finder.findRequiredView(source, R.id.imageView4, "field 'mImageView4'");
    view = finder.findRequiredView(source, R.id.rvProduct, "field 'mRvProduct' and method 'onClick'");
    target.mRvProduct = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.mRecyclerProduct = (RecyclerView) finder.findRequiredView(source, R.id.recyclerProduct, "field 'mRecyclerProduct'");
    // The QQ row, the background and icon images, the two contact texts, the logo and the company
    // name are stored without a listener; only rvLianLOC and rvLianR below get one again.
    view = finder.findRequiredView(source, R.id.rvLianQQ, "field 'mRvLianQQ'");
    target.mRvLianQQ = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.IvbgImage, "field 'mIvbgImage'");
    target.mIvbgImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageView5, "field 'mImageView5'");
    target.mImageView5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvcontactr, "field 'mTvcontactr'");
    target.mTvcontactr = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvcontactf, "field 'mTvcontactf'");
    target.mTvcontactf = (TextView) view;
    view = finder.findRequiredView(source, R.id.IvLogo, "field 'mIvLogo'");
    target.mIvLogo = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tvCompanyName, "field 'mTvCompanyName'");
    target.mTvCompanyName = (TextView) view;
    // These two fields have no "m" prefix, and the description strings quote those names exactly
    // as they stand.
    view = finder.findRequiredView(source, R.id.rvLianLOC, "field 'rvLianLOC' and method 'onClick'");
    target.rvLianLOC = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.imageView9 = (ImageView) finder.findRequiredView(source, R.id.imageView9, "field 'imageView9'");
    view = finder.findRequiredView(source, R.id.rvLianR, "field 'rvLianR' and method 'onClick'");
    target.rvLianR = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the target's references to all twenty views; the listeners set in inject stay attached
   * to the views themselves.
   */
  public static void reset(ActivityCompany target) {
    target.mIvCollect = null;
    target.mRvbgimage = null;
    target.mRvComany = null;
    target.mImageView2 = null;
    target.mRvLianxinren = null;
    target.mImageView3 = null;
    target.mRvLianPhone = null;
    target.mImageView4 = null;
    target.mRvProduct = null;
    target.mRecyclerProduct = null;
    target.mRvLianQQ = null;
    target.mIvbgImage = null;
    target.mImageView5 = null;
    target.mTvcontactr = null;
    target.mTvcontactf = null;
    target.mIvLogo = null;
    target.mTvCompanyName = null;
    target.rvLianLOC = null;
    target.imageView9 = null;
    target.rvLianR = null;
  }
}
