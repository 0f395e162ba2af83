/*
 * Shows a list that mixes address rows and a most-visited header in a RecyclerView.
 * getItemViewType gives the header type to MostVisitedHeaderEntity items and the address type to
 * everything else, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * only address holders, handing them the delete/collect listener. The adapter stores the caller's
 * list reference rather than a copy of it.
 */
package cn.obnotra.iov.app.navi.mostusedaddr;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * Adapter over the activity's mixed list: MostUsedAddrEntity rows and the
 * MostVisitedHeaderEntity header. The class of each row chooses its view type.
 */
public class MostUsedAddrListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ADDR = 1;
    private static final int VIEW_TYPE_MOST_VISITED_HEADER = 2;

    private List<Object> mList = null;
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    /**
     * Stays null until setListener is called, and is passed as is to every address row bound.
     */
    private DeleteOrCollectListener mListener;

    /**
     * Told when the trailing button of a row is tapped: delete for a favourite, collect otherwise.
     */
    public interface DeleteOrCollectListener {
        void delete(NaviAddrInfo data);

        void collect(NaviAddrInfo data);
    }

    public MostUsedAddrListAdapter(@NonNull Activity context, List<Object> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Rows bound before this call were handed the previous value; only later binds pass this one.
     */
    public void setListener(DeleteOrCollectListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MOST_VISITED_HEADER) {
            return new VHForMostVisitedHeader(mInflater.inflate(R.layout.navi_most_visited_header_item, parent, false), mContext);
        }
        return new VHForMostUsedAddr(mInflater.inflate(R.layout.navi_most_used_addr_item, parent, false), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders get no data; every item that is not a header is cast to
        // MostUsedAddrEntity, so the list may hold only those two kinds.
        if (holder instanceof VHForMostUsedAddr) {
            ((VHForMostUsedAddr) holder).bindData((MostUsedAddrEntity) mList.get(position), mListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty view instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only asked for positions below getItemCount, so a null list never reaches this line.
        return mList.get(position) instanceof MostVisitedHeaderEntity ? VIEW_TYPE_MOST_VISITED_HEADER : VIEW_TYPE_ADDR;
    }
}
