/*
 * Binds a list of failed check items to two-line rows, filling the title from each item's name and
 * the description from its des. The list is kept by reference and never copied, so a caller that
 * changes it must call notifyDataSetChanged itself.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.util.List;

/**
 * Failed items of a condition snapshot: name and explanation per row.
 */
public class CarConditionErrorListAdapter extends BaseAdapter {
    private List<CarConditionErrorEntity> mList;
    private LayoutInflater mInflater;

    public CarConditionErrorListAdapter(List<CarConditionErrorEntity> list, Activity activity) {
        mList = list;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem is never
        // reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CarConditionErrorEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list view offers no recycled row; a recycled row keeps its old
        // texts until both are overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_condition_two_line_item, parent, false);
        }
        CarConditionErrorEntity item = getItem(position);
        ((TextView) convertView.findViewById(R.id.car_condition_item_title)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.car_condition_item_des)).setText(item.des);
        return convertView;
    }
}
