/*
 * Binds the views of a public-helper summary row onto a HomePublicHelperItemFragment and routes
 * taps on the row container to its onItemClick. inject resolves each id from source, casts it to
 * the declared widget type and assigns it, and reset nulls the six stored fields.
 */
package cn.obnotra.iov.app.home.publichelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class HomePublicHelperItemFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_list_item_name_tv, "field 'mNameTv'");
    target.mNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_time_tv, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_content_tv, "field 'mContentTv'");
    target.mContentTv = (TextView) view;
    // The layout must hold a RoundedImageView here, since the fragment calls setOval on it.
    view = finder.findRequiredView(source, R.id.home_list_item_pic_v, "field 'mPicV'");
    target.mPicV = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.home_list_item_pic_count_v, "field 'mPicCountV'");
    target.mPicCountV = (TextView) view;
    view = finder.findRequiredView(source, R.id.dot_alert, "field 'mDotAlertImg'");
    target.mDotAlertImg = (ImageView) view;
    // This view is looked up only to attach the listener and is not stored, so reset has nothing
    // to clear for it and the listener stays in place.
    view = finder.findRequiredView(source, R.id.public_helper_item, "method 'onItemClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onItemClick();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.home.publichelper.HomePublicHelperItemFragment target) {
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mPicV = null;
    target.mPicCountV = null;
    target.mDotAlertImg = null;
  }
}
