/*
 * Feeds a channel's collections to a RecyclerView, using one row layout per collection, and passes
 * the latest player state event to each row as it binds. setData replaces the list and clears the
 * stored event, while notifyData keeps the list and swaps the event; both rebind all rows through
 * notifyDataSetChanged. Rows are created as VHForKplayCollection and fill themselves in bindData.
 */
package cn.obnotra.iov.app.kplay.normal;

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

public class KPlayCollectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Typed as Object, but setData fills it only with collections, which the cast in
     * onBindViewHolder relies on.
     */
    private List<Object> mConnData = new ArrayList<Object>();
    /**
     * Null until the activity forwards a play state event; rows bound while it is null receive no
     * play state.
     */
    private KplayStateEvent mKplayStateEvent;

    public KPlayCollectListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<KMusicLst.Collection> connList) {
        // A null list clears the rows and leaves the adapter empty.
        mConnData.clear();
        if (connList != null) {
            mConnData.addAll(connList);
        }
        // Passing null drops the previous event, so after a reload the rows show no play state
        // until the next event arrives.
        notifyData(null);
    }

    public void notifyData(KplayStateEvent event) {
        mKplayStateEvent = event;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.kplay_collection_list_item, parent, false);

        RecyclerView.ViewHolder viewHolder = null;
        viewHolder = new VHForKplayCollection(rootView, mContext);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            KMusicLst.Collection collection = (KMusicLst.Collection) mConnData.get(position);
            VHForKplayCollection vhForKplayCollection = (VHForKplayCollection) holder;
            vhForKplayCollection.bindData(collection, mKplayStateEvent);
        }
    }

    @Override
    public int getItemCount() {
        return mConnData == null ? 0 : mConnData.size();
    }
}
