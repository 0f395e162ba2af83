/*
 * Lists security items in their normal state as title and state pairs on the value row layout.
 * setList clears the owned list, refills it from the given list (null leaves it empty) and
 * redraws. Because the entries are copied, the caller's list can change freely afterwards.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Security items in their normal state: title on the left, state on the right.
 */
public class CarSecurityNormalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private final List<CarConditionSecurityNormalBean> mList = new ArrayList<>();

    public CarSecurityNormalAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<CarConditionSecurityNormalBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CarConditionSecurityNormalBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the value row layout, whose second text is car_condition_item_value, unlike the
            // icon rows of the other detection adapters.
            convertView = mInflater.inflate(R.layout.car_condition_value_item, parent, false);
        }
        // Both texts are set on every bind, so a recycled row never keeps another item's title or
        // state.
        CarConditionSecurityNormalBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.car_condition_item_title)).setText(bean.securityTitle);
        ((TextView) convertView.findViewById(R.id.car_condition_item_value)).setText(bean.securityState);
        return convertView;
    }
}
