/*
 * Renders an empty-state item with an image and a message, and sizes its root view. Callers pass
 * either a string resource or a literal string, and a height that either fixes the item in pixels
 * or lets it fill the parent.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.mitenix.peldeno3.R;

public class EmptyDataHolder extends RecyclerView.ViewHolder {

    Context mContext;

    @InjectView(R.id.tv_empty_data)
    TextView emptyTv;
    @InjectView(R.id.iv_empty_data)
    ImageView emptyIv;

    /**
     * The item's root view, kept so bindData can replace its layout params.
     */
    View rootView;

    public EmptyDataHolder(View itemView, Context context) {
        super(itemView);
        rootView = itemView;
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    /**
     * Resolves the string resource through the stored context, then delegates to the String
     * overload.
     */
    public void bindData(@DrawableRes int emptyIvId, int emptyTvId, int height) {
        bindData(emptyIvId, mContext.getResources().getString(emptyTvId), height);
    }

    public void bindData(@DrawableRes int emptyIvId, String emptyTv, int height) {
        this.emptyTv.setText(emptyTv);
        this.emptyIv.setImageResource(emptyIvId);
        // The height is in pixels. For example, 300 gives a full-width item 300 pixels tall, while
        // 0 or a negative value keeps it matching the parent in both directions.
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (height > 0) {
            match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // This replaces the root's layout params with plain ViewGroup ones, dropping any
        // parent-specific fields such as margins.
        rootView.setLayoutParams(match);
    }
}
