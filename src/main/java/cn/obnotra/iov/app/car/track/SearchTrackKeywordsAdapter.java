/*
 * RecyclerView adapter for keyword suggestion rows. setData copies the given results into the
 * adapter's own list and stores the filter text. Each bound row shows the suggestion's key, with
 * the filter text highlighted through ViewUtils, and below it the city followed by the district. A
 * click passes the adapter's list and the row's position to the registered listener. Because the
 * list is a copy, changes to the caller's list do not show until setData runs again.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SearchTrackKeywordsAdapter extends RecyclerView.Adapter<SearchTrackKeywordsAdapter.VHForTrackSearch> {

    /**
     * Owned by the adapter and never reassigned. It starts empty, so getItemCount returns 0 before
     * setData runs.
     */
    private ArrayList<SuggestionResult> mTrackKeyWordsArrayList = new ArrayList<>();
    private String mFilterStr;
    private Context mContext;
    MyItemClickListener mItemClickListener;

    public SearchTrackKeywordsAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list leaves the adapter empty. notifyDataSetChanged redraws every row, so the new
     * filter text also reaches rows that were already on screen.
     */
    public void setData(String filterStr, ArrayList<SuggestionResult> keyWordsArrayList) {
        mFilterStr = filterStr;
        mTrackKeyWordsArrayList.clear();
        if (null != keyWordsArrayList) {
            mTrackKeyWordsArrayList.addAll(keyWordsArrayList);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener receives the adapter's internal list together with the position, and indexes
     * that list itself.
     */
    interface MyItemClickListener {
        void onItemClick(ArrayList<SuggestionResult> trackKeyWordsArrayList, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public SearchTrackKeywordsAdapter.VHForTrackSearch onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView adds the row to its parent
        // itself.
        return new VHForTrackSearch(LayoutInflater.from(mContext).inflate(R.layout.search_track_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchTrackKeywordsAdapter.VHForTrackSearch holder, int position) {
        holder.setData(mTrackKeyWordsArrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mTrackKeyWordsArrayList.size();
    }

    public class VHForTrackSearch extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTrackPlace;
        private TextView mTrackKeyWordsView;
        private ImageView imageView;

        /**
         * Set on each bind and read by onClick, so a click reports the row this holder last
         * showed.
         */
        private int mPosition;

        public VHForTrackSearch(View itemView) {
            super(itemView);
            mTrackKeyWordsView = (TextView) itemView.findViewById(R.id.track_search_keywords);
            mTrackPlace = (TextView) itemView.findViewById(R.id.track_search_place);
            imageView = (ImageView) itemView.findViewById(R.id.local_icon);

            // The holder itself is the click listener. It is set once when the holder is created,
            // not on every bind.
            itemView.setOnClickListener(this);
        }

        /**
         * A null result returns early. The row then keeps what a recycled holder showed before,
         * including its old position. An empty key or an empty filter shows the key without highlighting.
         */
        public void setData(SuggestionResult suggestionResult, int position) {
            if (null == suggestionResult) {
                return;
            }

            String keyWordsStr = suggestionResult.getKey();

            mPosition = position;
            // City and district are joined with no separator; for example, city "A" and district
            // "B" give "AB".
            mTrackPlace.setText(suggestionResult.getCity() + suggestionResult.getDistrict());
            imageView.setImageResource(R.drawable.search_result_icon);

            if (TextUtils.isEmpty(mFilterStr) || TextUtils.isEmpty(keyWordsStr)) {
                mTrackKeyWordsView.setText(null == keyWordsStr ? "" : keyWordsStr);
                return;
            }
            // The match colour is read from resources on each bind.
            CharSequence text = ViewUtils.highlightString(mFilterStr, keyWordsStr,
                    mContext.getResources().getColor(R.color.search_keywords_match_result));
            mTrackKeyWordsView.setText(null == text ? "" : text);
        }

        @Override
        public void onClick(View v) {
            // Without a registered listener, clicks do nothing.
            if (null != mItemClickListener) {
                mItemClickListener.onItemClick(mTrackKeyWordsArrayList, mPosition);
            }
        }
    }
}
