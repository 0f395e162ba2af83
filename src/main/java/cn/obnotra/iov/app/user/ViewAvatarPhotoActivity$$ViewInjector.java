/*
 * Binds the avatar viewer's five view fields from a source by resource id and wires three of them
 * to click handlers; reset clears the same fields to null.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ViewAvatarPhotoActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so all five ids must resolve in the source, and each
   * description string names the field and handler it serves. Only mPhotoView is cast, so that id
   * must resolve to a PhotoView; the other fields accept any View.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.ViewAvatarPhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
    target.mFailView = view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView' and method 'onMaskViewClick'");
    target.mClickMaskView = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onMaskViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView' and method 'onAvatarViewClick'");
    target.mPhotoView = (cn.obnotra.iov.app.chat.ui.PhotoView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onAvatarViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
    target.mFuncBtn = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        target.onFuncBtnClick();
      }
    });
  }

  /**
   * Clears exactly the five fields that inject sets. The click listeners attached in inject are
   * not removed here and stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.user.ViewAvatarPhotoActivity target) {
    target.mFailView = null;
    target.mLoadingView = null;
    target.mClickMaskView = null;
    target.mPhotoView = null;
    target.mFuncBtn = null;
  }
}
