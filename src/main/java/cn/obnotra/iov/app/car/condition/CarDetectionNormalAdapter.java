/*
 * Lists the normal items of a detection result, each row showing the category icon, the title and
 * the entity's data text. setList copies the entries into an owned list and redraws. No accessor
 * returns that list, so it only changes through setList.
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
 * Normal items of a detection result: category icon and title.
 */
public class CarDetectionNormalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private final List<CarDetectionNormalEntity> mList = new ArrayList<>();

    public CarDetectionNormalAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null clears the list; the entries are copied, so the caller's list can change freely
     * afterwards.
     */
    public void setList(List<CarDetectionNormalEntity> list) {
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
    public CarDetectionNormalEntity getItem(int position) {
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
        // The data text is set on every bind, with null shown as empty, so a recycled row never
        // keeps the previous item's text.
        CarDetectionNormalEntity entity = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.car_condition_item_icon);
        // Icon 0 means none. The image is then left as it was, so a recycled row may keep its old
        // icon.
        if (entity.drawable != 0) {
            icon.setImageResource(entity.drawable);
        }
        ((TextView) convertView.findViewById(R.id.car_condition_item_title)).setText(entity.title);
        ((TextView) convertView.findViewById(R.id.car_condition_item_des)).setText(
                entity.data == null ? "" : entity.data);
        return convertView;
    }
}
