/*
 * Binds RankingFragment's views and click handlers to a view hierarchy by resource id. inject
 * looks up each required view in source through the finder, casts it to the field's declared type
 * and stores it in the fragment. It then attaches click listeners to the five layout blocks, and
 * each listener forwards to the matching handler: onFuelClick, onMilClick, onTimeClick,
 * onSpeedClick or onComfortClick. reset nulls the same twenty-four fields so the fragment stops
 * holding the views. inject has to run once the layout with these ids exists, and before
 * setRanKingView touches any field.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RankingFragment$$ViewInjector {
  /**
   * source is the object the views are searched in; the fragment passes its inflated root through
   * ButterKnife.inject in onCreateView. target is final so the anonymous listeners below can call
   * back into it.
   */
  public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankingFragment target, Object source) {
    View view;
    // Each lookup is required: if the id is missing from the layout, the finder fails and the
    // quoted text names the field in that failure. The cast that follows fails if the layout puts
    // an incompatible widget type at that id.
    view = finder.findRequiredView(source, R.id.rank_friend_fuel, "field 'mFuelFriendRank'");
    target.mFuelFriendRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_peldeno_fuel, "field 'mFuelPeldenoRank'");
    target.mFuelPeldenoRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_fuel_tv, "field 'mFuelTv'");
    target.mFuelTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_mileage, "field 'mMileFriendRank'");
    target.mMileFriendRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_peldeno_mileage, "field 'mMilePeldenoRank'");
    target.mMilePeldenoRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_mileage_tv, "field 'mMileageTv'");
    target.mMileageTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_time, "field 'mTimeFriendRank'");
    target.mTimeFriendRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_peldeno_time, "field 'mTimePeldenoRank'");
    target.mTimePeldenoRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_time_tv, "field 'mTimeShowTv'");
    target.mTimeShowTv = (cn.obnotra.iov.app.widget.TimeShowView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_speed, "field 'mSpeedFriendRank'");
    target.mSpeedFriendRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_peldeno_speed, "field 'mSpeedPeldenoRank'");
    target.mSpeedPeldenoRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_speed_tv, "field 'mSpeedTv'");
    target.mSpeedTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rank_friend_comfort, "field 'mComfortFriendRank'");
    target.mComfortFriendRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_peldeno_comfort, "field 'mComfortPeldenoRank'");
    target.mComfortPeldenoRank = (cn.obnotra.iov.app.ranking.ui.RankTextView) view;
    view = finder.findRequiredView(source, R.id.rank_comfort_star, "field 'mScoreView'");
    target.mScoreView = (cn.obnotra.iov.app.widget.ScoreView) view;
    view = finder.findRequiredView(source, R.id.rank_comfort_score_layout, "field 'mScoreLayout'");
    // Fields declared as plain View need no cast, so any widget type may sit at these ids.
    target.mScoreLayout = view;
    view = finder.findRequiredView(source, R.id.rank_comfort_score_tv, "field 'mScoreTv'");
    target.mScoreTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.none_data_tv, "field 'mNoneDataShowView'");
    target.mNoneDataShowView = view;
    view = finder.findRequiredView(source, R.id.rank_comfort_score_data_layout, "field 'mScoreDataView'");
    target.mScoreDataView = view;
    view = finder.findRequiredView(source, R.id.dotted_line_left, "field 'mDottedLineLeft'");
    target.mDottedLineLeft = view;
    view = finder.findRequiredView(source, R.id.dotted_line_right, "field 'mDottedLineRight'");
    target.mDottedLineRight = view;
    view = finder.findRequiredView(source, R.id.rank_brake_on_count_tv, "field 'mBrakeCountTv'");
    target.mBrakeCountTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rank_rapid_acceleration_count_tv, "field 'mAccelerationCountTv'");
    target.mAccelerationCountTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rank_sharp_turn_count_tv, "field 'mTurnCountTv'");
    target.mTurnCountTv = (android.widget.TextView) view;
    // The click bindings reuse the view variable. Each listener ignores the clicked view argument
    // and only calls its handler, so one block id maps to exactly one handler.
    view = finder.findRequiredView(source, R.id.ranking_fuel_layout, "method 'onFuelClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onFuelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ranking_mil_layout, "method 'onMilClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onMilClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ranking_time_layout, "method 'onTimeClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ranking_speed_layout, "method 'onSpeedClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSpeedClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ranking_comfort_layout, "method 'onComfortClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onComfortClick();
        }
      });
  }
  /**
   * Clears only the fields set by inject. The click listeners stay attached to their views, and
   * they still reference target through their anonymous classes.
   */
  public static void reset(cn.obnotra.iov.app.ranking.RankingFragment target) {
    target.mFuelFriendRank = null;
    target.mFuelPeldenoRank = null;
    target.mFuelTv = null;
    target.mMileFriendRank = null;
    target.mMilePeldenoRank = null;
    target.mMileageTv = null;
    target.mTimeFriendRank = null;
    target.mTimePeldenoRank = null;
    target.mTimeShowTv = null;
    target.mSpeedFriendRank = null;
    target.mSpeedPeldenoRank = null;
    target.mSpeedTv = null;
    target.mComfortFriendRank = null;
    target.mComfortPeldenoRank = null;
    target.mScoreView = null;
    target.mScoreLayout = null;
    target.mScoreTv = null;
    target.mNoneDataShowView = null;
    target.mScoreDataView = null;
    target.mDottedLineLeft = null;
    target.mDottedLineRight = null;
    target.mBrakeCountTv = null;
    target.mAccelerationCountTv = null;
    target.mTurnCountTv = null;
  }
}
