/*
 * Feeds a RecyclerView with POI search results and picks a card kind for each entry from its
 * numeric type. getItemViewType maps each entry to one of four PoiSearchView-based holders, or to
 * a hidden placeholder when the list is empty. onCreateViewHolder builds the matching card, and
 * onBindViewHolder hands the card the position, the whole list and the icon id. The start-point
 * listener and the favourite data are read when a card is created, so setStartPointListener and
 * setFavoriteData must be called before the RecyclerView creates its views. setDataList replaces
 * the contents and refreshes every row.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.widget.PoiSearchView;

import java.util.ArrayList;

/**
 * Poi搜索后结果列表
 */
public class PoiSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays 0 and is passed to every card unchanged until setIconResId is called.
     */
    private int mIconResId = 0;
    private ArrayList<PoiResultEntity> mPoiResultEntities = new ArrayList<>();
    private PoiSearchView.GetStartPointListener mStartPointListener;
    /**
     * Used by every card kind except MY_LOCATION, which always gets false.
     */
    private boolean mShowDistance = false;

    /**
     * 启动历史记录，等数据key
     */
    private String mCid = null;
    /**
     * mSetType and mRecommend stay -1, and mCid stays null, until setFavoriteData is called; only
     * favourite cards receive them.
     */
    private int mSetType = -1;
    private int mRecommend = -1;

    private static final int TYPE_FOR_UNKNOWN = -1;
    private static final int TYPE_MY_LOCATION = 0;
    private static final int TYPE_POI_LOCATION = 1;
    private static final int TYPE_FOR_NAVI = 2;
    private static final int TYPE_FOR_FAVOR = 3;

    public PoiSearchAdapter(Context context, boolean showDistance) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mShowDistance = showDistance;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_MY_LOCATION:
                holder = new VHForPoiSearch(new PoiSearchView(mContext), mContext, false);
                break;
            case TYPE_POI_LOCATION:
                holder = new VHForPoiSearch(new PoiSearchView(mContext), mContext, mShowDistance);
                break;

            case TYPE_FOR_NAVI:
                holder = new VHForPoiSearch(new PoiSearchView(mContext).setGetStartListener(mStartPointListener),
                        mContext, mShowDistance);
                break;
            case TYPE_FOR_FAVOR:
                holder = new VHForPoiSearch(new PoiSearchView(mContext).setFavoriteData(mCid, mSetType, mRecommend),
                        mContext, mShowDistance);
                break;

            // The placeholder is a GONE plain view in an anonymous holder, so it is never bound.
            case TYPE_FOR_UNKNOWN:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };

                break;
        }
        // A card takes the pager's width, so the looping pager shows one card a page.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding happens only when data is present, because placeholder holders are not
        // VHForPoiSearch; every other case above builds a VHForPoiSearch, so the cast holds.
        if (!mPoiResultEntities.isEmpty()) {
            ((VHForPoiSearch) holder).bindData(position, mPoiResultEntities, mIconResId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 maps to MY_LOCATION, 3 or 5 to FOR_NAVI, 4 to FOR_FAVOR, and any other value,
        // such as 0 or 2, to POI_LOCATION; for example, entries of types [1, 3, 2] give view types
        // 0, 2 and 1.
        return mPoiResultEntities.isEmpty()?TYPE_FOR_UNKNOWN:
                mPoiResultEntities.get(position).getType() == 1 ?
                TYPE_MY_LOCATION : (mPoiResultEntities.get(position).getType() == 3 ||
                mPoiResultEntities.get(position).getType() == 5) ?
                TYPE_FOR_NAVI : mPoiResultEntities.get(position).getType() == 4 ?
                TYPE_FOR_FAVOR : TYPE_POI_LOCATION ;
    }

    @Override
    public int getItemCount() {
        return mPoiResultEntities.size();
    }

    public void  setDataList(ArrayList<PoiResultEntity> data) {
        // A null argument is ignored and the old rows stay; otherwise the entries are copied into
        // this adapter's own list, so later changes to the caller's list do not show.
        if(data != null) {
            mPoiResultEntities.clear();
            mPoiResultEntities.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    /**
     * Returns this, so it can be chained with setFavoriteData before the adapter is attached.
     */
    public PoiSearchAdapter setStartPointListener(PoiSearchView.GetStartPointListener startPointListener) {
        mStartPointListener = startPointListener;
        return this;
    }

    public PoiSearchAdapter setFavoriteData(String cid, int setType, int recommend) {
        mCid = cid;
        mSetType = setType;
        mRecommend = recommend;
        return this;
    }
}
