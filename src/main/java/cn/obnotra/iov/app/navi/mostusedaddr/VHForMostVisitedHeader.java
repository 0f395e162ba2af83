/*
 * Holds a header row for the most-used address list. It keeps the context and runs ButterKnife
 * injection, but declares no bound views.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class VHForMostVisitedHeader extends RecyclerView.ViewHolder {
    private Context mContext;

    public VHForMostVisitedHeader(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        ButterKnife.inject(this, itemView);
    }

}
