/*
 * Shows an array of filter labels as a single-choice list, where each row's background tells
 * whether its position equals mSelectedPosition. A click stores the clicked position, rebinds
 * every row through notifyDataSetChanged so the old highlight clears and the new one appears, and
 * then reports the position to the listener. Callers can swap the labels with setData or clear the
 * highlight with resetSelectPosition, and both trigger a full rebind.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.mitenix.peldeno3.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private Context mContext = null;
    private String[] mFilters = null;
    private LayoutInflater mInflater = null;
    private RecyclerItemClickListener mListener = null;
    /**
     * Position of the highlighted row; the three-argument constructor and resetSelectPosition set
     * it to -1, which lies outside the 0-based range of item positions.
     */
    private int mSelectedPosition = 0;

    public FilterAdapter(Context context, String[] filters, int defSelect, RecyclerItemClickListener listener) {
        this.mContext = context;
        this.mFilters = filters;
        this.mSelectedPosition = defSelect;
        this.mListener = listener;

        this.mInflater = LayoutInflater.from(context);
    }

    public FilterAdapter(Context context, String[] filters, RecyclerItemClickListener listener) {
        this(context, filters, -1, listener);
    }

    public void resetSelectPosition() {
        this.mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setData(String[] filters) {
        this.mFilters = filters;
        notifyDataSetChanged();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = mInflater.inflate(R.layout.grid_item_filter, null);
        return new FilterViewHolder(card);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bindData(getItem(position));
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so getItem and onBindViewHolder are never reached for
        // it.
        return mFilters != null ? mFilters.length : 0;
    }

    private String getItem(int i) {
        return mFilters != null ? mFilters[i] : "";
    }

    class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView filterNameTv;
        public FilterViewHolder(View itemView) {
            super(itemView);
            filterNameTv = (TextView) itemView.findViewById(R.id.tv_filter_item);
            filterNameTv.setOnClickListener(this);
        }

        public void bindData(String strName) {
            filterNameTv.setText(strName);
            // Both branches set a background because a recycled holder may still carry the
            // highlight of the row it showed before.
            if (mSelectedPosition == getAdapterPosition()) {
                filterNameTv.setBackgroundColor(mContext.getResources().getColor(R.color.common_item_pressed_color));
            }else {
                filterNameTv.setBackgroundResource(R.drawable.list_selector_default);
            }
        }

        @Override
        public void onClick(View v) {
            // The new position is stored before the rebind so bindData compares against it; e.g.
            // clicking row 3 while row 1 is selected rebinds all rows, row 1 goes back to the
            // selector drawable and row 3 gets the pressed colour.
            mSelectedPosition = getAdapterPosition();
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onRecyclerItemClick(mSelectedPosition);
            }
        }
    }




}
