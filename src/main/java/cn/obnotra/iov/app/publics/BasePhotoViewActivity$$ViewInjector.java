/*
 * Binds the viewer activity's views: it looks up the required pager and function button in the
 * source, stores them in the target's fields and routes button clicks to onFuncBtnClick.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.mitenix.peldeno3.R;

public class BasePhotoViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BasePhotoViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (PhotoViewPager) view;
    view = finder.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.onFuncBtnClick();
      }
    });
  }

  /**
   * Nulls the same two fields that inject set, so the target keeps no view references afterwards.
   */
  public static void reset(BasePhotoViewActivity target) {
    target.mViewPager = null;
    target.mFuncBtn = null;
  }
}
