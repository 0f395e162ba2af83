/*
 * Lists a user's cars in a ListView for group settings, one text row per car with a divider line.
 * setDate copies the given cars into the adapter's own list and asks the list to redraw. getView
 * then reuses any recycled row, shows the car's nickname or its plate, and chooses a divider from
 * whether the row is the last one.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingCarListAdapter extends BaseAdapter {
    private List<GetUserCarGroupMessageTask.ResJO.Result.Cars> mItemList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private AppHelper mAppHelper;

    public GroupSettingCarListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public int getCount() {
        return (mItemList == null) ? 0 : mItemList.size();
    }

    @Override
    public GetUserCarGroupMessageTask.ResJO.Result.Cars getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when there is no recycled row; a reused row keeps its child views, so the
        // lookups below find them again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_chat_car_list_item, parent, false);
        }
        TextView carName = (TextView) convertView.findViewById(R.id.car_name);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        GetUserCarGroupMessageTask.ResJO.Result.Cars item = getItem(position);
        // An empty or null nickname falls back to the plate, so a car without a nickname still
        // gets a label.
        carName.setText(TextUtils.isEmpty(item.nickname) ? item.plate : item.nickname);
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
        return convertView;
    }

    /**
     * Clears before adding, so repeated calls replace rather than append; only the elements of the
     * caller's list are kept, not the list itself.
     */
    public void setDate(List<GetUserCarGroupMessageTask.ResJO.Result.Cars> itemList) {
        mItemList.clear();
        mItemList.addAll(itemList);
        notifyDataSetChanged();
    }
}
