/*
 * Lists the cars a topic can quote as rows with a round avatar, the car name and a check box that
 * mirrors each car's isSelected flag. getView fills a recycled or freshly inflated row from
 * getItem, and the divider line is hidden under the last row only.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.topic.data.TopicCarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * Rows of the cars to quote from; the selected car is checked. Row clicks are handled by the
 * list's item click listener, so the check box takes no touches.
 */
public class TopicSelectCarAdapter extends BaseAdapter {
    private final List<TopicCarInfo> mList;
    private final LayoutInflater mInflater;

    public TopicSelectCarAdapter(Context context, List<TopicCarInfo> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows nothing instead of failing in getCount.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TopicCarInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is passed in; the ViewHolder.get
            // lookups below work on either.
            convertView = mInflater.inflate(R.layout.list_item_choose_car, parent, false);
        }
        CircularImage carIv = ViewHolder.get(convertView, R.id.iv_car_avator);
        TextView nameTv = ViewHolder.get(convertView, R.id.tv_car_number);
        CheckBox checkBox = ViewHolder.get(convertView, R.id.rb_choosed_car);
        View line = ViewHolder.get(convertView, R.id.horizontal_line);
        ViewUtils.gone(ViewHolder.get(convertView, R.id.nonsupport_activity_tv));
        TopicCarInfo info = getItem(position);
        // The default car image is set first so a recycled row does not show the previous car's
        // avatar while the new one loads.
        carIv.setImageResource(R.drawable.icon_def_avatar_car);
        ImageLoaderHelper.displayAvatar(info.imagePath, carIv);
        nameTv.setText(info.carName);
        checkBox.setClickable(false);
        // A focusable child inside a ListView row would keep the row from getting item clicks, so
        // focus is turned off as well as clicks.
        checkBox.setFocusable(false);
        checkBox.setChecked(info.isSelected);
        // With three cars, only position 2 hides its divider.
        line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
