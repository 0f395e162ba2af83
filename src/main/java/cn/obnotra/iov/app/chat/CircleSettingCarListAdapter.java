/*
 * Lists circle members as car rows, each titled with the display name of the matching car in the
 * current user's car data, keyed by the member's id. Divider lines are chosen by comparing each
 * row's position with the last index.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Member;
import cn.mitenix.peldeno3.R;

import java.util.List;

public class CircleSettingCarListAdapter extends BaseAdapter {

    private List<Member> mItemList;
    private LayoutInflater inflater = null;

    private AppHelper mAppHelper;

    public CircleSettingCarListAdapter(Context context,
                                       List<Member> itemList) {
        this.mItemList = itemList;
        this.inflater = LayoutInflater.from(context);
        // Grabbed once here and reused by every getView call for the user id and car data lookups.
        this.mAppHelper = AppHelper.getInstance();
    }


    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public Member getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_chat_car_list_item,
                    parent, false);
        }
        TextView carName = (TextView) convertView.findViewById(R.id.car_name);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        Member item = getItem(position);

        // Looks the car up by the current user id and the member id, so the title comes from local
        // car data rather than from the member record.
        CarInfo carInfo = mAppHelper.getCarData().getCarInfo(mAppHelper.getUserId(), item.mid);
        String title = carInfo.getDisplayName();

        carName.setText(title);

        // The last index is passed so the helper can mark the final row's divider differently from
        // the rest.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
        return convertView;
    }

}
