/*
 * Binds ViewChatPhotosActivity's views from its layout: the pager and function button fields are
 * set, and click listeners route func_btn to onFuncBtnClick and background_layout to
 * onBackgroundLayoutClick. reset clears only the two fields and leaves the click listeners on
 * their views.
 */
package cn.obnotra.iov.app.chat.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.mitenix.peldeno3.R;

public class ViewChatPhotosActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ViewChatPhotosActivity target, Object source) {
    View view;
    // Each findRequiredView call carries a text naming the field or method it serves, used in the
    // error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (PhotoViewPager) view;
    view = finder.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onFuncBtnClick();
        }
      });
    // The background view is not kept in a field; it is looked up only to attach the tap handler.
    view = finder.findRequiredView(source, R.id.background_layout, "method 'onBackgroundLayoutClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackgroundLayoutClick();
        }
      });
  }

  /**
   * Nulls only the fields; listeners attached by inject stay on the views.
   */
  public static void reset(ViewChatPhotosActivity target) {
    target.mViewPager = null;
    target.mFuncBtn = null;
  }
}
