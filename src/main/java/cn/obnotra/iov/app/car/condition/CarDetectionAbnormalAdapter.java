/*
 * Lists the items of a detection result that need dealing with or noticing, each row showing the
 * entity's icon resource, title and des. setList copies entries into an owned list and redraws.
 * getList hands out that same list, so a caller that changes it must notify the adapter.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items to deal with or to notice in a detection result: category icon, title and the item's
 * description.
 */
public class CarDetectionAbnormalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private final List<CarDetectionAbnormalEntity> mList = new ArrayList<>();

    public CarDetectionAbnormalAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null clears the list; the entries are copied, so later changes to the argument do not reach
     * the adapter.
     */
    public void setList(List<CarDetectionAbnormalEntity> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy; changes made through it do not notify the list
     * view.
     */
    public List<CarDetectionAbnormalEntity> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CarDetectionAbnormalEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_condition_icon_item, parent, false);
        }
        CarDetectionAbnormalEntity entity = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.car_condition_item_icon);
        // 0 means the category has no icon. The image is then left untouched, so a recycled row
        // can still show the icon of the item it showed before.
        if (entity.drawable != 0) {
            icon.setImageResource(entity.drawable);
        }
        ((TextView) convertView.findViewById(R.id.car_condition_item_title)).setText(entity.title);
        ((TextView) convertView.findViewById(R.id.car_condition_item_des)).setText(entity.des);
        return convertView;
    }
}
