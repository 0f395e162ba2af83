/*
 * ListView adapter for a city list with letter section headers. Elements whose city_code parses to
 * a positive integer are city rows; all others are header rows that show their city_name. The
 * constructor maps each initial letter of the pinyin field to the first position with that letter
 * and hands the map to the alphabet bar for jumping. getView inflates a new view on every call and
 * tells a city row whether it directly follows a header.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.data.CityIndexHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.peldeno3.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ChooseCityAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_INDEX = 0;
    private static final int VIEW_TYPE_CITY = 1;

    private List<CityBean> mCities = null;
    private LayoutInflater mInflater = null;

    public ChooseCityAdapter(Context context, QuickAlphabeticBar alphaIndexer, List<CityBean> cities) {
        mCities = cities;
        mInflater = LayoutInflater.from(context);
        if (mCities != null && !mCities.isEmpty()) {
            // first position of each initial letter
            LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
            for (int i = 0; i < mCities.size(); i++) {
                String name = getFirstLetter(mCities.get(i).py);
                // Entries whose pinyin has no Latin initial map to "#" and get no index entry, so
                // the bar cannot jump to them.
                if (!map.containsKey(name) && !"#".equals(name)) {
                    map.put(name, i);
                }
            }
            // The bar is updated only when the list is non-empty; with null or an empty list it
            // keeps whatever indexer it had.
            alphaIndexer.setAlphaIndexer(map);
        }
    }

    /**
     * Trims the text, takes the first character and upper-cases it if it is an ASCII letter.
     * Examples: " shanghai" gives "S", "1abc" gives "#", and null or blank gives "#".
     */
    private String getFirstLetter(String py) {
        String c = "#";
        if (py == null)
            return c;
        if (py.trim().length() == 0)
            return c;
        char first = py.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher("" + first).matches()) {
            c = ("" + first).toUpperCase();
        } else {
            c = "#";
        }
        return c;
    }

    @Override
    public int getCount() {
        return mCities != null ? mCities.size() : 0;
    }

    @Override
    public CityBean getItem(int position) {
        // Because getCount is 0 for a null list, the fallback bean is reached only through a
        // direct call.
        return mCities != null ? mCities.get(position) : new CityBean();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // city_code must be a decimal integer string, or Integer.valueOf throws. Header entries
        // use zero or a negative code.
        return Integer.valueOf(getItem(position).city_code) > 0 ? VIEW_TYPE_CITY : VIEW_TYPE_INDEX;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityBean city = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_INDEX) {
            convertView = mInflater.inflate(R.layout.popup_item_location_title, parent, false);
            CityIndexHolder holder = new CityIndexHolder(convertView);
            holder.bindData(city.city_name);
        } else if (getItemViewType(position) == VIEW_TYPE_CITY) {
            convertView = mInflater.inflate(R.layout.popup_item_location_city, parent, false);
            boolean isShowIndex = false;
            // The flag is set only for a city directly after a header, and never for the first or
            // last row, even if the last row follows a header. nextType is used only in the log
            // line.
            if(position > 0 && position < getCount()-1) {
                int preType = getItemViewType(position - 1);
                int nextType = getItemViewType(position + 1);
                isShowIndex = preType == VIEW_TYPE_INDEX;
                Log.d("ChooseCityAdapter","getView() ["+city.city_name+"] preType="+preType
                        +"; nextType="+nextType
                        +"; topShow="+isShowIndex);
            }
            CityHolder holder = new CityHolder(convertView);
            holder.bindData(city.city_name, isShowIndex);
        }

        return convertView;
    }
}
