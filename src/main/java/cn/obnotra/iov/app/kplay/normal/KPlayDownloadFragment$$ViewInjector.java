/*
 * Binds the downloaded-list fragment's five view fields by id and connects a click on the
 * delete-all text to the fragment's delete method. reset clears the five fields afterwards.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * Field and method binding for {@link KPlayDownloadFragment}.  This class is generated
 * by ButterKnife and should not be modified by hand.
 *
 * @see butterknife.ButterKnife
 */
public class KPlayDownloadFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.KPlayDownloadFragment target, Object source) {
    View view;
    // findRequiredView fails when an id is missing, so the inflated layout must contain all six
    // ids used here.
    view = finder.findRequiredView(source, R.id.download_list_view, "field 'mDownloadList'");
    target.mDownloadList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.left_tip_text, "field 'mLeftTipText'");
    target.mLeftTipText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.left_tip_text_size, "field 'mLeftTipSizeText'");
    target.mLeftTipSizeText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.LinearLayout) view;
    // This view is not kept in a field, and its anonymous listener holds the fragment through
    // target.
    view = finder.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.delete();
        }
      });
  }

  /**
   * Clears only the field bindings. The click listener set in inject stays on its view.
   */
  public static void reset(cn.obnotra.iov.app.kplay.normal.KPlayDownloadFragment target) {
    target.mDownloadList = null;
    target.mLeftTipText = null;
    target.mLeftTipSizeText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
