/*
 * Backs a drop-down list of POI keyword suggestions. Each row is kept as a JSON string and parsed
 * into a SuggestionResult whenever it is read. It is shown as the key with the current filter text
 * highlighted, plus the city. setData replaces the rows and the filter and then refreshes the
 * list.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

/** poi关键字输入 */
public class KeyAdapter extends BaseAdapter {

    /**
     * One JSON string per suggestion; getItem and getView parse it again on every call instead of
     * caching the parsed object.
     */
    ArrayList<String> mList = new ArrayList<String>();
    LayoutInflater mInflater;
    Context mContext;
    String mFilter;

    public KeyAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SuggestionResult getItem(int position) {
        // Stays null if parsing throws, so callers of getItem must check for null.
        SuggestionResult res = null;
        try {
            res = (SuggestionResult) MyJsonUtils.jsonToBean(mList.get(position), SuggestionResult.class);
        } catch (Exception e) {
        }
        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_poi_search_drop_down, null);
        }
        // Fields are looked up on every call because convertView may be a recycled row from
        // another position.
        TextView keyTV = ViewHolder.get(convertView, R.id.key_tv);
        TextView addressTv = ViewHolder.get(convertView, R.id.address_tv);
        SuggestionResult item;
        try {
            item = (SuggestionResult) MyJsonUtils.jsonToBean(mList.get(position), SuggestionResult.class);
            String key = item.getKey();
            String address = item.getCity();
            keyTV.setText(ViewUtils.highlightString(mFilter, key, mContext.getResources().getColor(R.color.search_keywords_match_result)));
            // An empty or null city is written as "" rather than skipped, so a reused row doesn't
            // show the previous row's city.
            if (!TextUtils.isEmpty(address)) {
                addressTv.setText(address);
            } else {
                addressTv.setText("");
            }
        } catch (Exception e) {
            // Any parse failure, including a null item reaching getKey, blanks both fields so a
            // recycled row keeps no old text.
            keyTV.setText("");
            addressTv.setText("");
        }
        return convertView;
    }

    public void setData(String filter, ArrayList<String> list) {
        // A null list keeps the current rows but still stores the new filter and refreshes, so
        // only the highlighting changes.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
        mFilter = filter;
        notifyDataSetChanged();
    }
}
