/*
 * Binds the views of the activity detail screen to the fields of an ActivityIntroActivity and
 * wires four of them to its click methods. inject looks up each id through the Finder, casts the
 * view to the field's type and assigns it. For header_right_icon, activity_state_layout,
 * enter_group_layout and header_right_sub_icon it also sets a listener that calls one method on
 * the target. reset nulls the thirteen fields that inject assigns. The listeners stay on the
 * views.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ActivityIntroActivity$$ViewInjector {
  /**
   * The third argument of findRequiredView names the field or method. ButterKnife puts this text
   * in the error it raises when the id is not in the source, so a missing view stops injection
   * instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity target, Object source) {
    // One local is reused for every lookup. Each listener captures the final target, not this
    // variable, so reassigning it does not change earlier bindings.
    View view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mCollectionBtn' and method 'collection'");
    target.mCollectionBtn = (ImageButton) view;
    // The listener ignores the clicked view and only forwards to target.collection(). The same
    // pattern follows for the other three bound methods.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.collection();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_collected, "field 'mCollectedIv'");
    target.mCollectedIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_left_star, "field 'mLeftHeartIv'");
    target.mLeftHeartIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_right_star, "field 'mRightHeartIv'");
    target.mRightHeartIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.participants_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_applied_numbers, "field 'mAppliedNumTv'");
    target.mAppliedNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_male_numbers, "field 'mMalesTv'");
    target.mMalesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_female_numbers, "field 'mFemalesTv'");
    target.mFemalesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_state, "field 'mActivityStateTv'");
    target.mActivityStateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_state_layout, "field 'mActivityStateLayout' and method 'applyOrCallFriends'");
    target.mActivityStateLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.applyOrCallFriends();
        }
      });
    view = finder.findRequiredView(source, R.id.enter_group_layout, "field 'mGroupLayout' and method 'enterGroup'");
    target.mGroupLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.enterGroup();
        }
      });
    // This id gets only a click binding and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_sub_icon, "method 'invite'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.invite();
        }
      });
  }

  /**
   * reset clears only field references. The listeners set in inject still hold the target until
   * the views themselves are released.
   */
  public static void reset(cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity target) {
    target.mCollectionBtn = null;
    target.mCollectedIv = null;
    target.mLeftHeartIv = null;
    target.mRightHeartIv = null;
    target.mRecyclerView = null;
    target.mContentLayout = null;
    target.mDataLayout = null;
    target.mAppliedNumTv = null;
    target.mMalesTv = null;
    target.mFemalesTv = null;
    target.mActivityStateTv = null;
    target.mActivityStateLayout = null;
    target.mGroupLayout = null;
  }
}
