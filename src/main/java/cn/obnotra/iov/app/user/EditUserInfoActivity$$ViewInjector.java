/*
 * Binds the views of the edit-user-info screen to the activity and wires up its click handlers.
 * inject looks up each id in source through the Butter Knife finder and casts the result into the
 * matching field of target. It then attaches listeners that forward each click to a handler method
 * on target. reset later clears the same twelve view fields, but the click listeners stay attached
 * to their views. inject must run after the layout holding these ids is in place, because every
 * lookup is required.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.mitenix.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class EditUserInfoActivity$$ViewInjector {
  /**
   * Every lookup is required. The third argument names the field or method in the error raised
   * when the id is not found in source, so a layout missing any of these ids fails here rather
   * than later with a null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.EditUserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_info_scroll_view, "field 'mScrollView'");
    // The cast relies on the layout: if the view under this id is not a ScrollView, the assignment
    // throws ClassCastException, and the same holds for each typed field below.
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.user_info_pull_head_layout, "field 'mGroupPullHeadLayout'");
    target.mGroupPullHeadLayout = (GroupPullHeadLayout) view;
    view = finder.findRequiredView(source, R.id.bg_img_view, "field 'mBackgroundImg'");
    target.mBackgroundImg = (SquareImageView) view;
    view = finder.findRequiredView(source, R.id.user_info_peldenoNo_tv, "field 'mUserPeldenoNoTv'");
    target.mUserPeldenoNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_right_arrow, "field 'mItemRightArraw'");
    // This field is typed as a plain View, so any view type under this id is accepted.
    target.mItemRightArraw = (View) view;
    view = finder.findRequiredView(source, R.id.user_info_nickName_tv, "field 'mUserNickNameTv'");
    target.mUserNickNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_mood_tv, "field 'mUserMoodTv'");
    target.mUserMoodTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_sex_tv, "field 'mUserSexTv'");
    target.mUserSexTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_birth_tv, "field 'mUserBirthTv'");
    target.mUserBirthTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.age_tag, "field 'mUserAgeTag'");
    target.mUserAgeTag = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_city_tv, "field 'mUserCityTv'");
    target.mUserCityTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mInterestTagLayout'");
    target.mInterestTagLayout = (FlowLayout) view;
    // From here on the lookups only wire clicks. These views are not stored in any field, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'saveUserInfo'");
    // The clicked view p0 is ignored. Each listener just calls one no-argument handler on target,
    // which the anonymous class captures through the final parameter.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.saveUserInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_peldenoNo, "method 'onSetPeldenoNo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetPeldenoNo();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_nickName, "method 'onSetNickName'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetNickName();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_mood, "method 'onSetMood'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetMood();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_sex, "method 'onSetSex'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetSex();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_birth, "method 'onSetBirth'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetBirth();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_city, "method 'onSetCity'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSetCity();
        }
      });
    view = finder.findRequiredView(source, R.id.set_interest_tag, "method 'setInterestTag'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setInterestTag();
        }
      });
  }

  /**
   * Clears only the twelve fields that inject assigned, releasing the view references. It does not
   * touch mUserInfo or other activity state, and it does not detach the click listeners.
   */
  public static void reset(cn.obnotra.iov.app.user.EditUserInfoActivity target) {
    target.mScrollView = null;
    target.mGroupPullHeadLayout = null;
    target.mBackgroundImg = null;
    target.mUserPeldenoNoTv = null;
    target.mItemRightArraw = null;
    target.mUserNickNameTv = null;
    target.mUserMoodTv = null;
    target.mUserSexTv = null;
    target.mUserBirthTv = null;
    target.mUserAgeTag = null;
    target.mUserCityTv = null;
    target.mInterestTagLayout = null;
  }
}
