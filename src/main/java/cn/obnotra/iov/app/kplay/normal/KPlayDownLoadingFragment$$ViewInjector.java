/*
 * Binds the downloading fragment's list, tip controls and layouts to its fields and routes three
 * click targets to its methods. The icon and the text of the left tip both call allDownload, so
 * either one acts as the same toggle. The delete text has no field, only a click handler that
 * calls delete. inject needs the fragment's inflated view as source; reset nulls the five fields
 * but leaves the listeners on the views.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class KPlayDownLoadingFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.KPlayDownLoadingFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.downloading_list_view, "field 'mDownlaodingList'");
        target.mDownlaodingList = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.left_tip_icon, "field 'mLeftTipIcon' and method 'allDownload'");
        target.mLeftTipIcon = (ImageView) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.allDownload();
                }
            });
        // Same handler as the icon, so a tap on either one reads the tag stored on this text view.
        view = finder.findRequiredView(source, R.id.left_tip_text, "field 'mLeftTipText' and method 'allDownload'");
        target.mLeftTipText = (TextView) view;
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.allDownload();
                }
            });
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
        // Only a click handler is attached here; reset therefore has no field to clear for this
        // view.
        view = finder.findRequiredView(source, R.id.right_all_delete_text, "method 'delete'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.delete();
                }
            });
    }

    public static void reset(cn.obnotra.iov.app.kplay.normal.KPlayDownLoadingFragment target) {
        target.mDownlaodingList = null;
        target.mLeftTipIcon = null;
        target.mLeftTipText = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
