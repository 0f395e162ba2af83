/*
 * Lists city search results as TextViews built in code rather than inflated, each 44dp tall with a
 * 10dp left padding. A bound row shows the city name with the current keywords highlighted by
 * ViewUtils.highlightString, or the plain name when that returns null. A click passes the row's
 * adapter position to the listener, which can use it to index the list handed to the constructor.
 * setKeyWords only stores the keywords, so rows already on screen keep their old highlighting
 * until they are bound again, for example after the caller notifies the adapter.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class SearchCityResultAdapter extends RecyclerView.Adapter<SearchCityResultAdapter.CityViewHolder> {

    private List<CityBean> mSearchCities = null;
    /**
     * Row height in pixels, converted once from 44dp; at density 2.0 it is 88, and it is cast to
     * int when the layout params are built.
     */
    private float mTxtHeight;
    private float mTxtLeftPaddding;
    private Context mContext;
    private String mKeywords;
    private RecyclerItemClickListener mListener;

    public SearchCityResultAdapter(Context context, List<CityBean> citys, RecyclerItemClickListener listener) {
        this.mContext = context;
        this.mSearchCities = citys;
        this.mListener = listener;
        mTxtHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
        mTxtLeftPaddding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = createTextView(parent.getContext());
        return new CityViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // No null check is needed here because getItemCount reports zero for a null list.
        CityBean city = mSearchCities.get(position);
        holder.bindData(city);
    }

    @Override
    public int getItemCount() {
        return (mSearchCities != null ? mSearchCities.size() : 0);
    }

    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTextView;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView;
            mTextView.setOnClickListener(this);
        }

        public void bindData(CityBean content) {
            // A null entry skips binding, and the view keeps whatever text it already had.
            if (content != null) {
                CharSequence title = ViewUtils.highlightString(mKeywords, content.city_name, mContext.getResources().getColor(R.color.search_keywords_match_result));
                mTextView.setText(title != null ? title : content.city_name);
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onRecyclerItemClick(getAdapterPosition());
            }
        }
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mTxtHeight));
        textView.setTextColor(context.getResources().getColor(R.color.common_list_title_color));
        // The size is given in dip, so it follows screen density but not the system font-size
        // setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(ViewUtils.dip2px(mContext, 10), 0, 0, 0);
        return textView;
    }

    /**
     * No rebind is triggered, so the new keywords apply only to rows bound after this call.
     */
    public void setKeyWords(String keyWords) {
        this.mKeywords = keyWords;
    }

}
