/*
 * Connects PictureChooseActivity's fields and click handlers to views in its content. inject looks
 * up each id in source, stores views in fields and attaches listeners that call the activity's
 * methods. It must run after the content view is set, so that the ids can be found. reset nulls
 * the fields again.
 */
package cn.obnotra.iov.app.albumpicker;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.mitenix.peldeno3.R;

public class PictureChooseActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted description if the id is not in the content,
   * so layout changes must keep every one of these ids.
   */
  public static void inject(ButterKnife.Finder finder, final PictureChooseActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (PhotoViewPager) view;
    view = finder.findRequiredView(source, R.id.id_submit, "field 'mSubmitTV' and method 'clickSubmitButt'");
    target.mSubmitTV = (Button) view;
    // Tapping submit calls clickSubmitButt, and tapping the left header title calls clickBack.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickSubmitButt();
        }
      });
    view = finder.findRequiredView(source, R.id.header_center_title, "field 'mHeaderCenterTitle'");
    target.mHeaderCenterTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_left_title, "field 'mHeaderLeftTitle' and method 'clickBack'");
    target.mHeaderLeftTitle = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mCommonHeaderView'");
    target.mCommonHeaderView = (CommonHeaderView) view;
    view = finder.findRequiredView(source, R.id.id_bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.single_pic_choose_bottom_layout, "field 'mSinglePicBottomLayout'");
    target.mSinglePicBottomLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_photo, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
    // The cancel and choose buttons are only given listeners; the activity keeps no field for
    // them.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_btn, "method 'choose'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.choose();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set by inject stay on their views.
   */
  public static void reset(PictureChooseActivity target) {
    target.mViewPager = null;
    target.mSubmitTV = null;
    target.mHeaderCenterTitle = null;
    target.mHeaderLeftTitle = null;
    target.mCommonHeaderView = null;
    target.mBottomLayout = null;
    target.mSinglePicBottomLayout = null;
    target.mContentLayout = null;
  }
}
