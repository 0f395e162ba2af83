/*
 * Binds a list of address search suggestions to rows of a RecyclerView. Each row shows an icon,
 * the city and district, and the search key. The divider is hidden on the last row, and a tap
 * reports the whole list and the row's position to the registered listener. The list is kept by
 * reference, so the caller's later changes show once the adapter is notified.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class TrackRecentAdapter extends RecyclerView.Adapter<TrackRecentAdapter.RecentHolder> {
    private ArrayList<SuggestionResult> mRecentList;
    /**
     * May be null, in which case row taps do nothing.
     */
    MyItemClickListener mItemClickListener;

    private Context mContext;

    public TrackRecentAdapter(ArrayList<SuggestionResult> list, Context context) {
        this.mRecentList = list;
        this.mContext = context;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public RecentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentHolder(LayoutInflater.from(mContext).inflate(R.layout.search_track_item, parent, false));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecentHolder holder, int position) {
        SuggestionResult suggestionResult = mRecentList.get(position);
        if (suggestionResult != null) {
            holder.imageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.search_result_icon));
            // City and district are joined with no separator.
            holder.mTrackPlace.setText(suggestionResult.getCity() + suggestionResult.getDistrict());
            holder.mTrackKeyWordsView.setText(suggestionResult.getKey());
            // The bound position is saved so onClick can report it without asking the adapter.
            holder.mPosition = position;
            //默认显示分割线最后gone掉
            if (position == mRecentList.size() - 1) {
                // Holders are recycled, so every row must set the divider state explicitly: gone
                // on the last row, visible on all others.
                ViewUtils.gone(holder.mDivider);
            } else {
                ViewUtils.visible(holder.mDivider);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mRecentList.size();
    }

    class RecentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTrackKeyWordsView;
        private TextView mTrackPlace;
        private ImageView imageView;
        private int mPosition;
        private View mDivider;

        public RecentHolder(View itemView) {
            super(itemView);
            mTrackKeyWordsView = (TextView) itemView.findViewById(R.id.track_search_keywords);
            mTrackPlace = (TextView) itemView.findViewById(R.id.track_search_place);
            imageView = (ImageView) itemView.findViewById(R.id.local_icon);
            mDivider = itemView.findViewById(R.id.item_divider);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecentList, mPosition);
            }
        }
    }

    interface MyItemClickListener {
        void onItemClick(ArrayList<SuggestionResult> suggestion, int positon);
    }
}
