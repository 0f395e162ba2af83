/*
 * Binds and unbinds the views of NotJoinGroupFragment for ButterKnife. inject looks up each view
 * by its layout id in source, casts it to the field's declared type and stores it on the fragment.
 * reset sets the same 30 fields back to null. The fragment's onCreateView calls ButterKnife.inject
 * and its onDestroyView calls ButterKnife.reset, and the library reaches these methods through
 * this class's name. The field list here must therefore stay in step with the @InjectView fields
 * and ids declared in the fragment.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.mitenix.peldeno3.R;

/**
 * The class name must stay the fragment's name plus the $$ViewInjector suffix, because ButterKnife
 * finds a target's injector by that name; renaming one class without the other stops the views
 * from being bound.
 */
public class NotJoinGroupFragment$$ViewInjector {
  /**
   * Precondition: source is a view hierarchy that contains every id below, here the root the
   * fragment inflates. Each findRequiredView throws an error quoting its description string when
   * the id is absent, so one missing id stops binding part-way and leaves every later field unset.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.NotJoinGroupFragment target, Object source) {
    View view;
    // The quoted text only feeds the error message; it names the field so a missing id can be
    // traced to the right declaration.
    view = finder.findRequiredView(source, R.id.group_name_view, "field 'mGroupNameView'");
    // The cast throws ClassCastException if the layout holds a different widget type under this
    // id, so changing a widget's class in the XML means changing the field type and this cast
    // together.
    target.mGroupNameView = (GroupInfoItemView) view;
    view = finder.findRequiredView(source, R.id.group_id_view, "field 'mGroupIdView'");
    target.mGroupIdView = (GroupInfoItemView) view;
    view = finder.findRequiredView(source, R.id.group_labels_view, "field 'mGroupLabelsView'");
    target.mGroupLabelsView = (GridViewNoVScroll) view;
    view = finder.findRequiredView(source, R.id.group_labels_layout, "field 'mGroupLabelsLayout'");
    target.mGroupLabelsLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_intro_tv, "field 'mGroupIntroTv'");
    target.mGroupIntroTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_intro_layout, "field 'mGroupIntroLayout'");
    target.mGroupIntroLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_member_title_tv, "field 'mGroupMemberTitleTv'");
    target.mGroupMemberTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_group_member_man, "field 'mTextGroupMemberMan'");
    target.mTextGroupMemberMan = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_group_member_woman, "field 'mTextGroupMemberWoman'");
    target.mTextGroupMemberWoman = (TextView) view;
    view = finder.findRequiredView(source, R.id.member_recycler_view, "field 'mMemberRecyclerView'");
    target.mMemberRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.group_member_layout, "field 'mGroupMemberLayout'");
    target.mGroupMemberLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_car_title_tv, "field 'mGroupCarTitleTv'");
    target.mGroupCarTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_number_tv, "field 'mCarNumberTv'");
    target.mCarNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_recycler_view, "field 'mCarRecyclerView'");
    target.mCarRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.group_car_layout, "field 'mGroupCarLayout'");
    target.mGroupCarLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_activity_title_tv, "field 'mGroupActivityTitleTv'");
    target.mGroupActivityTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_title_tv, "field 'mActivityTitleTv'");
    target.mActivityTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_time_tv, "field 'mActivityTimeTv'");
    target.mActivityTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_addr_tv, "field 'mActivityAddrTv'");
    target.mActivityAddrTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_participants_tv, "field 'mActivityParticipantsTv'");
    target.mActivityParticipantsTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_activity_layout, "field 'mGroupActivityLayout'");
    target.mGroupActivityLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_site_view, "field 'mGroupSiteView'");
    target.mGroupSiteView = (GroupInfoItemView) view;
    view = finder.findRequiredView(source, R.id.all_activities_title_tv, "field 'mAllActivitiesTitleTv'");
    target.mAllActivitiesTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_participants_title_tv, "field 'mAllParticipantsTitleTv'");
    target.mAllParticipantsTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_number_tv, "field 'mActivityNumberTv'");
    target.mActivityNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.participants_number_tv, "field 'mParticipantsNumberTv'");
    target.mParticipantsNumberTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_created_time_view, "field 'mGroupCreatedTimeView'");
    target.mGroupCreatedTimeView = (GroupInfoItemView) view;
    view = finder.findRequiredView(source, R.id.member_arrow_iv, "field 'mMemberArrowIv'");
    target.mMemberArrowIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_arrow_iv, "field 'mCarArrowIv'");
    target.mCarArrowIv = (ImageView) view;
    // Casting to View cannot fail, so this divider may be any widget type in the layout.
    view = finder.findRequiredView(source, R.id.labels_divider_line, "field 'mLabelsDividerLine'");
    target.mLabelsDividerLine = (View) view;
  }

  /**
   * Runs from the fragment's onDestroyView so the fragment drops its references to the destroyed
   * hierarchy. After this, every view field is null until inject runs again, and code that touches
   * them in between throws a NullPointerException.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.NotJoinGroupFragment target) {
    target.mGroupNameView = null;
    target.mGroupIdView = null;
    target.mGroupLabelsView = null;
    target.mGroupLabelsLayout = null;
    target.mGroupIntroTv = null;
    target.mGroupIntroLayout = null;
    target.mGroupMemberTitleTv = null;
    target.mTextGroupMemberMan = null;
    target.mTextGroupMemberWoman = null;
    target.mMemberRecyclerView = null;
    target.mGroupMemberLayout = null;
    target.mGroupCarTitleTv = null;
    target.mCarNumberTv = null;
    target.mCarRecyclerView = null;
    target.mGroupCarLayout = null;
    target.mGroupActivityTitleTv = null;
    target.mActivityTitleTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrTv = null;
    target.mActivityParticipantsTv = null;
    target.mGroupActivityLayout = null;
    target.mGroupSiteView = null;
    target.mAllActivitiesTitleTv = null;
    target.mAllParticipantsTitleTv = null;
    target.mActivityNumberTv = null;
    target.mParticipantsNumberTv = null;
    target.mGroupCreatedTimeView = null;
    target.mMemberArrowIv = null;
    target.mCarArrowIv = null;
    target.mLabelsDividerLine = null;
  }
}
