/*
 * Binds the group editor screen's views to the matching fields of its activity and connects four
 * tappable rows to the activity's navigation methods. reset clears the seven view fields again.
 * inject has to run after the activity's layout is inflated, because every lookup is a required
 * one. The description string passed with each lookup names the field or method, so a missing id
 * can be reported against it.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/** Generated class from Butter Knife. Do not modify! */
public class GroupEditorActivity$$ViewInjector {
  /**
   * Each id is looked up in source and cast to the declared type of its field. A cast to the wrong
   * type fails at this point, not later when the field is used.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupEditorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_img_view, "field 'mBackgroundImg'");
    target.mBackgroundImg = (cn.obnotra.iov.app.ui.SquareImageView) view;
    view = finder.findRequiredView(source, R.id.lin_group_scroll, "field 'mScrollView'");
    target.mScrollView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.pull_head_layout, "field 'mHeadLayout'");
    target.mHeadLayout = (cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout) view;
    view = finder.findRequiredView(source, R.id.text_group_edit_name, "field 'mTextGroupName'");
    target.mTextGroupName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_group_edit_address, "field 'mTextGroupAddress'");
    target.mTextGroupAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_group_edit_sign, "field 'mTextGroupSign'");
    target.mTextGroupSign = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_tag_view, "field 'mGroupTagShowView'");
    target.mGroupTagShowView = (cn.obnotra.iov.app.widget.GridViewNoVScroll) view;
    // The clickable rows are not stored in any field. The anonymous listener is the only link from
    // each row to target, and each listener forwards the tap with no arguments.
    view = finder.findRequiredView(source, R.id.lin_group_edit_name, "method 'goGroupName'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goGroupName();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_group_edit_address, "method 'goGroupAddress'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goGroupAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_group_edit_tag, "method 'goGroupTag'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goGroupTag();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_group_edit_sign, "method 'goGroupSign'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goGroupSign();
        }
      });
  }

  /**
   * Only the view fields are cleared here. The click listeners set by inject stay on the row
   * views, and they still hold a reference to target.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupEditorActivity target) {
    target.mBackgroundImg = null;
    target.mScrollView = null;
    target.mHeadLayout = null;
    target.mTextGroupName = null;
    target.mTextGroupAddress = null;
    target.mTextGroupSign = null;
    target.mGroupTagShowView = null;
  }
}
