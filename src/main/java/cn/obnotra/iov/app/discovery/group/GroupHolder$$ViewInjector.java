/*
 * Binds the ten views of a group list row to the fields of a GroupHolder. reset clears all ten
 * fields again. Every lookup is required, so the row layout must contain all of these ids.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/** Generated class from Butter Knife. Do not modify! */
public class GroupHolder$$ViewInjector {
  /**
   * Each view is found under source, which is the row's item view, and cast to its field's type. A
   * wrong widget type fails here with a cast error.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_avatar, "field 'groupAvatar'");
    target.groupAvatar = (com.makeramen.rounded.RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.man_num, "field 'manMemberNum'");
    target.manMemberNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.woman_num, "field 'womanMemberNum'");
    target.womanMemberNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_tag_icon, "field 'groupTagIcon'");
    target.groupTagIcon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_content, "field 'groupContent'");
    target.groupContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.group_tag_view, "field 'mFlowLayout'");
    target.mFlowLayout = (com.wefika.flowlayout.FlowLayout) view;
    // The two divider fields are declared as plain View, so they are assigned with no cast.
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
    view = finder.findRequiredView(source, R.id.group_item_content, "field 'groupItem'");
    target.groupItem = (android.widget.RelativeLayout) view;
  }

  /**
   * All ten fields are set to null. This holder has no click listeners registered here to undo.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupHolder target) {
    target.groupName = null;
    target.groupAvatar = null;
    target.manMemberNum = null;
    target.womanMemberNum = null;
    target.groupTagIcon = null;
    target.groupContent = null;
    target.mFlowLayout = null;
    target.longLine = null;
    target.longBroadLine = null;
    target.groupItem = null;
  }
}
