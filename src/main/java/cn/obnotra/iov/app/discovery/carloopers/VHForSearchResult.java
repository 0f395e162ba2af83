/*
 * Holds the "more" row of a search result list, binding its layout and text view through
 * ButterKnife in the constructor. bindData does nothing, so the row shows only what its layout
 * defines.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.mitenix.peldeno3.R;

public class VHForSearchResult extends RecyclerView.ViewHolder {
    @InjectView(R.id.search_more_item)
    RelativeLayout mMoreLayout;
    @InjectView(R.id.id_more_tv)
    TextView mMoreTv;

    public VHForSearchResult(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void bindData() {
    }
}
