/*
 * Binds GroupSiftingActivity's views by id: inject assigns the recycler and main layout fields and
 * wires the header's right title to call GoGroupList, and reset clears the two fields again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GroupSiftingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupSiftingActivity target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.group_sifting_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mLayout'");
    target.mLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'GoGroupList'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.GoGroupList();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.discovery.group.GroupSiftingActivity target) {
    target.mRecyclerView = null;
    target.mLayout = null;
  }
}
