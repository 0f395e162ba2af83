/*
 * Binds the favourites screen's views to its fields and wires two click handlers, for use when the
 * activity calls ButterKnife.inject on itself. inject looks up each view through the finder with
 * findRequiredView, casts it to the field's type and stores it on the target. The download tip
 * text and the delete-all text get listeners that call the activity's startDownloadActivty and
 * delete. reset sets the six view fields back to null and leaves the click listeners on the views.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.peldeno3.R;

public class KplayMyFavouriteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KplayMyFavouriteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kplay_bar_layout, "field 'mKplayBar'");
    target.mKplayBar = (KplayBarLayout) view;
    view = finder.findRequiredView(source, R.id.my_favourite_list_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText' and method 'startDownloadActivty'");
    target.mCreateDownloadText = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.startDownloadActivty();
        }
      });
    view = finder.findRequiredView(source, R.id.left_tip_text, "field 'mLeftTipText'");
    target.mLeftTipText = (TextView) view;
    view = finder.findRequiredView(source, R.id.kplay_content_layout, "field 'mLayout'");
    target.mLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    // The delete-all text has no field; the only reference kept to it is the click listener
    // attached to the view.
    view = finder.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.delete();
        }
      });
  }

  public static void reset(KplayMyFavouriteActivity target) {
    target.mKplayBar = null;
    target.mRecyclerView = null;
    target.mCreateDownloadText = null;
    target.mLeftTipText = null;
    target.mLayout = null;
    target.mDataLayout = null;
  }
}
