/*
 * Connects an ActivityHolder to the views of one activity list item and to its click handlers.
 * inject looks up each id in source through the ButterKnife Finder, casts the view to the type of
 * the matching field and stores it. For the tag, comment-count and thumb-up views it also installs
 * a listener that calls the holder's method. reset sets the same twenty fields back to null.
 * inject has to finish before the holder reads any field, which is why ActivityHolder.init calls
 * ButterKnife.inject first.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class ActivityHolder$$ViewInjector {
  /**
   * source is the object searched for ids, here the item view passed from ActivityHolder.init.
   * target is the holder whose package-private fields are filled, and it is final so the anonymous
   * listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.life.model.ActivityHolder target, Object source) {
    View view;
    // The text passed with each lookup names the field, and for click targets the method, so
    // ButterKnife can say which binding failed when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_activity_type, "field 'typeTv'");
    target.typeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_cover_iv, "field 'mActivityCoverIv'");
    // Each cast must match the view class used in the layout; a different class there makes this
    // line throw ClassCastException.
    target.mActivityCoverIv = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.activity_tag_tv, "field 'mActivityTagTv' and method 'showActivitiesList'");
    target.mActivityTagTv = (TextView) view;
    // The listener goes on the same view just stored in the field, so the field and the click
    // target are one view. p0, the clicked view, is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showActivitiesList();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_title_tv, "field 'mActivityTitleTv'");
    target.mActivityTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_time_tv, "field 'mActivityTimeTv'");
    target.mActivityTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_addr_tv, "field 'mActivityAddrTv'");
    target.mActivityAddrTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_participants_tv, "field 'mActivityParticipantsTv'");
    target.mActivityParticipantsTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.applied_number_tv, "field 'mAppliedNumberTv'");
    target.mAppliedNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.applied_user_avators_view, "field 'mAppliedUserAvatarsView'");
    target.mAppliedUserAvatarsView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.applied_layout, "field 'mAppliedLayout'");
    target.mAppliedLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.browse_number_tv, "field 'mBrowseNumberTv'");
    target.mBrowseNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_number_tv, "field 'mCommentNumberTv' and method 'commentActivity'");
    target.mCommentNumberTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commentActivity();
        }
      });
    // Clicks go to the whole thumb-up layout, not to the icon inside it; thumbUp disables this
    // same layout and hands it to the request callback.
    view = finder.findRequiredView(source, R.id.thumb_up_layout, "field 'mThumbUpLayout' and method 'thumbUp'");
    target.mThumbUpLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.thumbUp();
        }
      });
    view = finder.findRequiredView(source, R.id.thumb_up_iv, "field 'mThumbUpIv'");
    target.mThumbUpIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.thumb_up_number_tv, "field 'mThumbUpNumberTv'");
    target.mThumbUpNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.life_item_records_layout, "field 'mRecordsLayout'");
    target.mRecordsLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.top_divider_line, "field 'topDividerLine'");
    // The divider and the bottom space are kept as plain View, so no cast is needed and any view
    // class in the layout fits.
    target.topDividerLine = view;
    view = finder.findRequiredView(source, R.id.activity_bottom_space, "field 'bottomSpace'");
    target.bottomSpace = view;
    view = finder.findRequiredView(source, R.id.issue_time_tv, "field 'mIssueTimeTv'");
    target.mIssueTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_activity_or_apply_over, "field 'mOverIv'");
    target.mOverIv = (ImageView) view;
  }

  /**
   * Drops every view reference taken by inject; listeners already set stay attached to the views
   * themselves.
   */
  public static void reset(cn.obnotra.iov.app.discovery.life.model.ActivityHolder target) {
    target.typeTv = null;
    target.mActivityCoverIv = null;
    target.mActivityTagTv = null;
    target.mActivityTitleTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrTv = null;
    target.mActivityParticipantsTv = null;
    target.mAppliedNumberTv = null;
    target.mAppliedUserAvatarsView = null;
    target.mAppliedLayout = null;
    target.mBrowseNumberTv = null;
    target.mCommentNumberTv = null;
    target.mThumbUpLayout = null;
    target.mThumbUpIv = null;
    target.mThumbUpNumberTv = null;
    target.mRecordsLayout = null;
    target.topDividerLine = null;
    target.bottomSpace = null;
    target.mIssueTimeTv = null;
    target.mOverIv = null;
  }
}
