/*
 * Shows the service accounts returned by GetPublicServiceTask as rows with an avatar loaded
 * through ImageLoaderHelper, a name and an introduction. The adapter keeps its own list: the
 * constructor and setData both copy the given entries into mData. Later changes to the caller's
 * list therefore do not show until setData is called again, and setData also redraws the list.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.webapi.task.GetPublicServiceTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Service accounts offered for a fault: avatar, name and introduction.
 */
public class CarConditionFaultPublicListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Owned list. It is final and only ever cleared and refilled, so the adapter always reads the
     * same instance.
     */
    private final List<GetPublicServiceTask.ResJO.Result.ResultItem> mData = new ArrayList<>();

    public CarConditionFaultPublicListAdapter(Context context, List<GetPublicServiceTask.ResJO.Result.ResultItem> data) {
        mInflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Replaces all entries, and null clears the list; the notify afterwards makes the list view
     * redraw with the new count.
     */
    public void setData(List<GetPublicServiceTask.ResJO.Result.ResultItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GetPublicServiceTask.ResJO.Result.ResultItem getItem(int position) {
        return mData.get(position);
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
        GetPublicServiceTask.ResJO.Result.ResultItem item = getItem(position);
        // Runs on every bind, so the ImageView of a recycled row is given this item's path.
        ImageLoaderHelper.displayAvatar(item.path, (ImageView) convertView.findViewById(R.id.car_condition_item_icon));
        ((TextView) convertView.findViewById(R.id.car_condition_item_title)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.car_condition_item_des)).setText(item.introduce);
        return convertView;
    }
}
