/*
 * Feeds the event list: row 0 is a car header bound from the car info, and each later row shows
 * one event, offset by one into the event list. setResultData replaces both and refreshes the
 * whole list. The click listener passed in is handed to every event holder.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class MemorabiliaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Only these two values ever come back from getItemViewType.
     */
    private final int TYPE_CAR = 0x01;
    private final int TYPE_EVENT = 0x02;
    private List<Event> list_event;
    private LayoutInflater mInflater;
    private CarInfo mInfo;
    private MemorabiliaHolder.onEventClickListener mOnEventClickListener;

    public MemorabiliaAdapter(Context context, MemorabiliaHolder.onEventClickListener onEventClickListener) {
        mContext = context;
        mOnEventClickListener = onEventClickListener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given events into the adapter's own list, so later changes to the caller's list
     * don't show; list must not be null, since addAll on null throws.
     */
    public void setResultData(CarInfo carInfo, List<Event> list) {
        mInfo = carInfo;
        if (list_event != null) {
            list_event.clear();
        } else {
            list_event = new ArrayList<Event>();
        }
        list_event.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CAR:
                holder = new CarHeaderView(mContext, mInflater.inflate(R.layout.car_event_list_header, parent, false));
                break;
            case TYPE_EVENT:
                holder = new MemorabiliaHolder(mContext, mOnEventClickListener, mInflater.inflate(R.layout.memorabilia_list_item, parent, false));
                break;
            // Unknown types get an invisible empty view rather than a null holder.
            default:
                View view = new View(mContext);
                view.setVisibility(View.GONE);
                holder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_CAR:
                ((CarHeaderView) holder).setView(mInfo);
                break;
            case TYPE_EVENT:
                ((MemorabiliaHolder) holder).setView(list_event.get(position - 1));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_CAR;
        return TYPE_EVENT;
    }

    /**
     * Before the first setResultData the list is null and no row shows, not even the header; three
     * events give four rows.
     */
    @Override
    public int getItemCount() {
        // one extra row for the car header
        return list_event == null ? 0 : list_event.size() + 1;
    }
}
