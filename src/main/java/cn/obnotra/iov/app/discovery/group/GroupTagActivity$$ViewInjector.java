/*
 * Binds GroupTagActivity's views by id: inject assigns the grid, the list and the two layouts used
 * by the tip module, and makes the header's right title call goSave. reset nulls those four fields
 * but leaves the click listener on the header view.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.mitenix.peldeno3.R;

public class GroupTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupTagActivity target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field or method name when the layout lacks that
    // id, so a renamed id shows up at inject time.
    view = finder.findRequiredView(source, R.id.f_view, "field 'mGridLayout'");
    target.mGridLayout = (GridViewNoVScroll) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.group_tag_main, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_tag_data, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'goSave'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goSave();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.discovery.group.GroupTagActivity target) {
    target.mGridLayout = null;
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
