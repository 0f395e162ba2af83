/*
 * Adapter over the activity's Message list that inflates event_notify_item into VHForEvent rows
 * and binds each message through bindData. The divider state captured from the first created
 * holder is restored on every bind before the first-row and last-row adjustments, so recycled
 * holders never carry another position's divider changes.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class EventNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list instance the activity fills, not a copy.
     */
    private List<Message> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Captured from the first created holder; mBottomLineMargins being null means none has been
     * captured yet.
     */
    private int mTopLineVisibility;
    private int[] mBottomLineMargins;

    public EventNotifyAdapter(List<Message> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public List<Message> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VHForEvent holder = new VHForEvent(mLayoutInflater.inflate(R.layout.event_notify_item, parent, false), mContext);
        // Every row inflates the same layout, so its divider state is kept once for restoring.
        if (mBottomLineMargins == null) {
            mTopLineVisibility = holder.mTopDividingLine.getVisibility();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mBottomDividingLine.getLayoutParams();
            mBottomLineMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHForEvent viewHolder = (VHForEvent) holder;
        viewHolder.bindData(mList.get(position));
        // The first row shows its top divider, and the last row's bottom divider gets zero
        // margins. With a single row, only the first branch runs. Other rows get the layout's
        // original divider state back.
        viewHolder.mTopDividingLine.setVisibility(mTopLineVisibility);
        ((RelativeLayout.LayoutParams) viewHolder.mBottomDividingLine.getLayoutParams()).setMargins(
                mBottomLineMargins[0], mBottomLineMargins[1], mBottomLineMargins[2], mBottomLineMargins[3]);
        if (position == 0) {
            viewHolder.mTopDividingLine.setVisibility(View.VISIBLE);
        } else if (mList != null && (mList.size() - 1) == position) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) viewHolder.mBottomDividingLine.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
        }
    }
}
