/*
 * Butter Knife binder for DetailDataHolder. It looks up each required view and casts it into its
 * field, and makes taps on the comment count and on the like layout call commentActivity and
 * thumbUp. reset nulls every bound field but leaves the click listeners on the views.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DetailDataHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DetailDataHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentsTv' and method 'commentActivity'");
    target.mCommentsTv = (TextView) view;
    // target is final so the anonymous listener can capture it and forward the click to the
    // holder's package-private method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.commentActivity();
        }
      });
    // The like layout, not the icon, receives taps, so thumbUp fires wherever the row area is
    // touched.
    view = finder.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'thumbUp'");
    target.mThumbUpLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.thumbUp();
        }
      });
    view = finder.findRequiredView(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumTv'");
    target.mThumbUpNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.thumb_up_iv, "field 'mThumbUpIv'");
    target.mThumbUpIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.browse_number_tv, "field 'mScannsTv'");
    target.mScannsTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_top_view, "field 'mEmptyTopView'");
    target.mEmptyTopView = view;
    view = finder.findRequiredView(source, R.id.empty_bottom_view, "field 'mEmptyBottomView'");
    target.mEmptyBottomView = view;
  }

  public static void reset(DetailDataHolder target) {
    target.mCommentsTv = null;
    target.mThumbUpLayout = null;
    target.mThumbUpNumTv = null;
    target.mThumbUpIv = null;
    target.mScannsTv = null;
    target.mEmptyTopView = null;
    target.mEmptyBottomView = null;
  }
}
