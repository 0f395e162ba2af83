/*
 * Binds SearchMyGroupHolder's number, avatar, name and row container from an item view by id;
 * reset clears those fields. Every view is required, so an item layout missing any of these ids
 * fails at binding time rather than later.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class SearchMyGroupHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SearchMyGroupHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_num, "field 'groupNum'");
    target.groupNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_avatar, "field 'groupAvatar'");
    target.groupAvatar = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
    target.groupName = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_item_content, "field 'mLayout'");
    target.mLayout = (LinearLayout) view;
  }

  public static void reset(SearchMyGroupHolder target) {
    target.groupNum = null;
    target.groupAvatar = null;
    target.groupName = null;
    target.mLayout = null;
  }
}
