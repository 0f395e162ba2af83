/*
 * Shows a group's cars as list rows. Each row has a display name, a car avatar, a model image and
 * the model name, plus the owner's nickname, a gender icon and a certification badge. setDate
 * replaces both the rows and the set of positions that end a section, then notifies the list, and
 * getView reads from those. Each getCount call also scans the rows for the first one whose isauth
 * is 0 and stores that index. getView then combines it with the section ends to decide whether a
 * row's bottom divider shows.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsImageGrayView;

import java.util.ArrayList;

public class GroupCarsAdapter extends BaseAdapter {
    /**
     * Only an item sex equal to this shows the male icon. Any other value, including 0, shows the
     * female icon.
     */
    private final static int USER_SEX_MAN = 1;

    private Context mContext;
    /**
     * Positions of the last row of each section. Rows at these positions hide their divider unless
     * a later rule turns it back on.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();
    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Index of the first row with isauth 0, written by getIsauthShow. It starts at -1, and a scan
     * that finds no such row leaves the previous value in place.
     */
    private int mIsauthEndIndex = -1;

    public GroupCarsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Recomputes mIsauthEndIndex whenever the list asks for the count, so getView sees the
        // index for the current data.
        getIsauthShow();
        return mList == null ? null : mList.size();
    }

    @Override
    public GetGroupCarsListTask.ResJO.Items getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_cars_item, parent,
                    false);
        }
        TextView userName = ViewHolder.get(convertView, R.id.user_name);
        ImageView imageCarAvatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        ImageView carVerityIv = ViewHolder.get(convertView, R.id.car_certify_create_v);
        TextView modelNickname = ViewHolder.get(convertView, R.id.model_nickname);
        AdjustBoundsImageGrayView modelImg = ViewHolder.get(convertView, R.id.model_img);
        ImageView membersGender = ViewHolder.get(convertView, R.id.members_gender);
        TextView memberNickname = ViewHolder.get(convertView, R.id.members_nickname);
        View lineLong = ViewHolder.get(convertView, R.id.list_line_long);
        GetGroupCarsListTask.ResJO.Items items = getItem(position);
        String title;
        // The title falls back from cname to license. If both are empty, it uses a string
        // resource.
        if (TextUtils.isEmpty(items.cname)) {
            title = items.license;
        } else {
            title = items.cname;
        }
        if (TextUtils.isEmpty(title)) {
            title = mContext.getResources().getString(R.string.user_car_no_display_name_string);
        }
        userName.setText(title);
        // Cancels any pending load on this recycled view and shows the default avatar first.
        // Without this, a previous row's image could land on this row.
        ImageLoaderHelper.cancelDisplayTask(imageCarAvatar);
        imageCarAvatar.setImageResource(R.drawable.icon_def_avatar_car);
        ImageLoaderHelper.displayAvatar(items.cpic, imageCarAvatar);
        modelImg.setImageResource(R.drawable.icon_def_avatar_car);
        // The last argument is whether isonline equals the string "0".
        ImageLoaderHelper.displayCarModel(items.cbrand, modelImg, "0".equals(items.isonline));
        modelNickname.setText(items.cbrandname);
        memberNickname.setText(items.nickname);
        // The first check hides the divider at section ends and shows it elsewhere. The next check
        // forces it visible on the last row and on the row just before mIsauthEndIndex. Example:
        // with 5 rows, section ends {1, 4} and mIsauthEndIndex 3, row 1 is hidden and rows 0, 2
        // and 3 are shown. Row 4 is hidden first and then shown as the last row.
        if (mSectionLastItemPositions.contains(position) || position == getCount() - 1) {
            ViewUtils.gone(lineLong);
        } else {
            ViewUtils.visible(lineLong);
        }
        if (position == getCount() - 1 || position == mIsauthEndIndex - 1) {
            ViewUtils.visible(lineLong);
        }
        if (items.sex == USER_SEX_MAN) {
            membersGender.setImageResource(R.drawable.icon_sex_man_28);
        } else {
            membersGender.setImageResource(R.drawable.icon_sex_woman_28);
        }
        // the certified badge is shown only when verify_state is 2
        carVerityIv.setVisibility(items.verify_state == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Stops at the first match. For example, isauth values [1, 1, 0, 0] give index 2.
     */
    private void getIsauthShow() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isauth == 0) {
                mIsauthEndIndex = i;
                break;
            }
        }
    }

    /**
     * The items are added to the adapter's own list, so later changes to the caller's list don't
     * reach the rows. A null or empty section list just leaves no section ends.
     */
    public void setDate(ArrayList<GetGroupCarsListTask.ResJO.Items> items,
                        ArrayList<Integer> sectionLastItemPositions) {
        mList.clear();
        mList.addAll(items);
        mSectionLastItemPositions.clear();
        if (sectionLastItemPositions != null && sectionLastItemPositions.size() > 0) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        notifyDataSetChanged();
    }
}
