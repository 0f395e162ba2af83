/*
 * Feeds a RecyclerView with one banner header at position 0 followed by one row per channel. The
 * item count is therefore the channel count plus one, and channel row p reads element p - 1. The
 * two setData overloads copy in either the channel list or the banner list, keep the old list when
 * given null, and clear the stored play state event before notifying. notifyData stores an event
 * that channel rows receive when they are bound.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class KPlayChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> mKPlayData = new ArrayList<Object>();
    private ArrayList<KMusicLst.ADDataList> mBannerList = new ArrayList<KMusicLst.ADDataList>();
    private LayoutInflater mInflater;
    private Context mContext;

    private FragmentManager mFragmentManager;

    private KplayStateEvent mKplayStateEvent;


    private static final int VALUE_TYPE_HEAD = 0;
    private static final int VALUE_TYPE_CHANNEL = 1;


    public KPlayChannelListAdapter(Context context, FragmentManager fm) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mFragmentManager = fm;
    }

    /**
     * A List of BaseInfo selects this overload, and an ArrayList of ADDataList selects the other.
     * A null list keeps the current rows but still redraws.
     */
    public void setData(List<KMusicLst.BaseInfo> dataList) {
        if (dataList != null) {
            mKPlayData.clear();
            mKPlayData.addAll(dataList);
        }
        notifyData(null);
    }

    public void setData(ArrayList<KMusicLst.ADDataList> aList) {
        if (aList != null) {
            mBannerList.clear();
            mBannerList.addAll(aList);
        }
        notifyData(null);
    }

    /**
     * Passing null, as both setData methods do, drops the play state, so channel rows bind with no
     * event until the next call that carries one.
     */
    public void notifyData(KplayStateEvent event) {
        this.mKplayStateEvent = event;
        notifyDataSetChanged();
    }

    /*create viewholder*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only yields the two handled types, so the switch always sets hold.
        RecyclerView.ViewHolder hold = null;

        switch (viewType) {
            case VALUE_TYPE_HEAD:
                View headerView = mInflater.inflate(R.layout.item_kplay_header, parent, false);
                hold = new VHKPlayADHeader(headerView, mContext, mFragmentManager);
                break;
            case VALUE_TYPE_CHANNEL:
                View channelView = mInflater.inflate(R.layout.kplay_channel_list_item, parent, false);
                hold = new VHForKPlayChannel(channelView, mContext);
                break;
        }

        return hold;
    }

    /*bind viewholder*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VALUE_TYPE_HEAD:
                if (holder instanceof VHKPlayADHeader) {
                    ((VHKPlayADHeader) holder).bindData(mBannerList);
                }
                break;
            case VALUE_TYPE_CHANNEL:
                KMusicLst.BaseInfo channelInfo = (KMusicLst.BaseInfo) mKPlayData.get(position-1);
                ((VHForKPlayChannel) holder).bindData(channelInfo, mKplayStateEvent);
                break;
        }

    }

    /*get count*/
    @Override
    public int getItemCount() {
        // mKPlayData is never reassigned from its initial list, so the count is at least 1, which
        // is the header alone when there are no channels.
        return this.mKPlayData == null ? 1 : this.mKPlayData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VALUE_TYPE_HEAD : VALUE_TYPE_CHANNEL;
    }

    //View 被回收时触发（设置回调 停止轮播）
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Only the banner header holder gets the callback, and it cancels whatever ImageTimerTask
        // the header passes to it.
        if (holder instanceof VHKPlayADHeader) {
            ((VHKPlayADHeader) holder).addCallBack(new VHKPlayADHeader.MyCallback() {
                @Override
                public void cancelTask(VHKPlayADHeader.ImageTimerTask timeTaks) {
                    timeTaks.cancel();
                }
            });
        }
    }
}
