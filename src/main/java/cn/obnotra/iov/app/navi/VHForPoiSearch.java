/*
 * Binds one search-result row: the holder casts its item view to the search-result widget once,
 * and each bind picks the entry at the given position and forwards it, plus the distance flag
 * fixed at construction, to that widget.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.PoiSearchView;

import java.util.ArrayList;

public class VHForPoiSearch extends RecyclerView.ViewHolder {

    private boolean mShowDistance;
    private PoiSearchView mItemView;

    public VHForPoiSearch(View itemView, Context context, boolean showDistance) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mItemView = (PoiSearchView) itemView;
        mShowDistance = showDistance;
    }

    /**
     * Returns early on a null or empty list, so the last argument sent on is true only for two or
     * more entries (size 1 gives false). Position is not range-checked.
     */
    public void bindData(int position, ArrayList<PoiResultEntity> dataLst, int pointFrom) {
        if (dataLst == null || dataLst.size() < 1) {
            return;
        }
        PoiResultEntity data = dataLst.get(position);
        if (data != null) {
            mItemView.bindData(position, data, pointFrom, dataLst.size() != 1);
            mItemView.showDistance(mShowDistance);
        }
    }
}
