/*
 * Binds the holder's mPicIv field to the view with id pic_iv found in the given source, which is
 * required to exist. reset sets the field back to null.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class AppPicHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AppPicHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_iv, "field 'mPicIv'");
    target.mPicIv = (ImageView) view;
  }

  public static void reset(AppPicHolder target) {
    target.mPicIv = null;
  }
}
