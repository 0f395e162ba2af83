/*
 * Turns the list of business circles into rows of name, car park count text and a distance label
 * made from each circle's distance in metres.
 */
package cn.obnotra.iov.app.home.parking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.mitenix.peldeno3.R;

import java.math.BigDecimal;
import java.util.List;

/**
 * Rows of the nearby business circle list: name, number of car parks and distance. The list is
 * kept by reference, so distances written into its circles show after notifyDataSetChanged.
 */
public class VicinityListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<BusinessCircle> mList;

    public VicinityListAdapter(Context context, List<BusinessCircle> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BusinessCircle getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none can be recycled; a recycled row has all three texts
            // reset below, so nothing from its old circle is left.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.navi_vicinity_list_item, parent, false);
        }
        // Distances under 1000 are cast to int, so 999.7 shows 999米. From 1000 up they are divided
        // by 1000 and rounded half up to one decimal, so 1250 shows 1.3公里 and 1000 shows 1.0公里.
        BusinessCircle circle = mList.get(position);
        ((TextView) convertView.findViewById(R.id.navi_vicinity_name)).setText(circle.name);
        ((TextView) convertView.findViewById(R.id.navi_vicinity_num)).setText(
                mContext.getString(R.string.navi_vicinity_parking_num, circle.num));
        // 距离单位为米，1000 米以上显示为公里，保留一位小数
        String distance = circle.distance < 1000 ? (int) circle.distance + "米"
                : new BigDecimal(circle.distance / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP) + "公里";
        ((TextView) convertView.findViewById(R.id.navi_vicinity_distance)).setText(distance);
        return convertView;
    }
}
