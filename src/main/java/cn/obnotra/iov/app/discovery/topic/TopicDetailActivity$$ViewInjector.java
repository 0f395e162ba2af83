/*
 * Binds TopicDetailActivity's eight view fields to views looked up by id in a source object, and
 * hooks the share and collect buttons so that a click calls the activity's setShareClick or
 * setCollectClick. inject has to run before any of those fields are read, and reset clears the
 * same fields afterwards.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class TopicDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a text that names the field and method, used only to
   * describe the binding if the id is not found. The found view is then cast to the field's
   * declared type.
   */
  public static void inject(ButterKnife.Finder finder, final TopicDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_sub_icon, "field 'mShareBtn' and method 'setShareClick'");
    target.mShareBtn = (android.widget.ImageButton) view;
    // The anonymous listener holds the final target, so a click goes straight to the activity's
    // handler and the clicked view argument is ignored.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setShareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mCollectionBtn' and method 'setCollectClick'");
    target.mCollectionBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setCollectClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_collected, "field 'mCollectedIv'");
    target.mCollectedIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_left_star, "field 'mLeftHeartIv'");
    target.mLeftHeartIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_right_star, "field 'mRightHeartIv'");
    target.mRightHeartIv = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.comment_list_view, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = (android.widget.FrameLayout) view;
  }

  /**
   * Nulls exactly the fields that inject set; the click listeners stay attached to the views.
   */
  public static void reset(TopicDetailActivity target) {
    target.mShareBtn = null;
    target.mCollectionBtn = null;
    target.mCollectedIv = null;
    target.mLeftHeartIv = null;
    target.mRightHeartIv = null;
    target.mMainLayout = null;
    target.mPullRecyclerView = null;
    target.mBottomLayout = null;
  }
}
