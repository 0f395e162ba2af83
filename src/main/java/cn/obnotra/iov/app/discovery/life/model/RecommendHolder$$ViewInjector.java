/*
 * Binds each view of a RecommendHolder item layout to the matching holder field and sends clicks
 * on the two recommendation rows and the sign-in row to the holder's single onClick method. inject
 * must run before the holder touches any field, and reset undoes it. Every lookup goes through
 * findRequiredView, which throws when the id is absent from the source, and its quoted text names
 * the field in that failure.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RecommendHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.life.model.RecommendHolder target, Object source) {
    View view;
    // The local view is reused for each lookup, so each cast and listener must follow its own
    // lookup directly.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recommend_1_layout, "field 'mRecommend1Layout' and method 'onClick'");
    target.mRecommend1Layout = (LinearLayout) view;
    // Each listener captures the final target, so a click reaches the holder that was bound here,
    // and the holder tells the three rows apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recommend_2_layout, "field 'mRecommend2Layout' and method 'onClick'");
    target.mRecommend2Layout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_in_layout, "field 'mSignInLayout' and method 'onClick'");
    target.mSignInLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recommend_1_title_tv, "field 'mRcmd1TitleTv'");
    target.mRcmd1TitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_1_subtitle_tv, "field 'mRcmd1SubtitleTv'");
    target.mRcmd1SubtitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_2_title_tv, "field 'mRcmd2TitleTv'");
    target.mRcmd2TitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_2_subtitle_tv, "field 'mRcmd2SubtitleTv'");
    target.mRcmd2SubtitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_icon, "field 'mRightIcon'");
    target.mRightIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.left_icon, "field 'mLeftIcon'");
    target.mLeftIcon = (ImageView) view;
  }

  /**
   * Nulls every field that inject set, so the holder keeps no references to the detached views.
   */
  public static void reset(cn.obnotra.iov.app.discovery.life.model.RecommendHolder target) {
    target.mRootLayout = null;
    target.mRecommend1Layout = null;
    target.mRecommend2Layout = null;
    target.mSignInLayout = null;
    target.mRcmd1TitleTv = null;
    target.mRcmd1SubtitleTv = null;
    target.mRcmd2TitleTv = null;
    target.mRcmd2SubtitleTv = null;
    target.mRightIcon = null;
    target.mLeftIcon = null;
  }
}
