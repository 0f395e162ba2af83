/*
 * Lists group cars on a search screen and highlights the search key in each car's title, brand
 * name and owner nickname. setDateResult replaces the whole list and the key together. getView
 * rebinds every field of a recycled row each time, so nothing from the previous item stays on it.
 * Image loading is left to ImageLoaderHelper, with default car drawables set first.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.text.SpannableStringBuilder;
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

public class SearchGroupCarsAdapter extends BaseAdapter {

    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<GetGroupCarsListTask.ResJO.Items>();
    private static final int USER_SEX_MAN = 1;
    private Context mContext;
    /**
     * Search text used for highlighting; it is set only together with the data, in setDateResult.
     */
    public String mSearchKey;

    public SearchGroupCarsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.groups_cars_item, parent, false);
        }
        TextView userName = ViewHolder.get(convertView, R.id.user_name);
        ImageView imageCarAvatar = ViewHolder
                .get(convertView, R.id.public_account_avatar);
        TextView modelNickname = ViewHolder.get(convertView, R.id.model_nickname);
        AdjustBoundsImageGrayView modelImg = ViewHolder.get(convertView, R.id.model_img);
        ImageView membersGender = ViewHolder.get(convertView, R.id.members_gender);
        TextView memberNickname = ViewHolder.get(convertView, R.id.members_nickname);

        GetGroupCarsListTask.ResJO.Items items = getItem(position);

        String title;
        // The car's name is preferred, and an empty name falls back to the license; e.g. cname ""
        // with license "X1" gives the title "X1".
        if (TextUtils.isEmpty(items.cname)) {
            title = items.license;
        } else {
            title = items.cname;
        }
        SpannableStringBuilder titleSpannable = ViewUtils.highlightString(mSearchKey, title, mContext.getResources
                ().getColor(R.color.search_keywords_match_result));

        // When highlightString returns null, a fixed no-name string is shown rather than an empty
        // title.
        if (titleSpannable != null) {
            userName.setText(titleSpannable);
        }else {
            userName.setText(mContext.getResources().getString(R.string.user_car_no_display_name_string));
        }

        // Cancels any display task still tied to this recycled view, then sets the default car
        // avatar before requesting items.cpic.
        ImageLoaderHelper.cancelDisplayTask(imageCarAvatar);
        imageCarAvatar.setImageResource(R.drawable.icon_def_avatar_car);
        ImageLoaderHelper.displayAvatar(items.cpic, imageCarAvatar);

        modelImg.setImageResource(R.drawable.icon_def_avatar_car);
        // The last argument is true only when isonline equals "0".
        ImageLoaderHelper.displayCarModel(items.cbrand, modelImg, "0".equals(items.isonline));

        SpannableStringBuilder modelName = ViewUtils.highlightString(mSearchKey, items.cbrandname, mContext.getResources
                ().getColor(R.color.search_keywords_match_result));
      // Brand and nickname are set to empty text when highlighting returns null, unlike the title,
      // which gets a placeholder.
      if (modelName != null) {
        modelNickname.setText(modelName);
      } else {
        modelNickname.setText("");
      }

        SpannableStringBuilder nickName = ViewUtils.highlightString(mSearchKey, items.nickname, mContext.getResources
                ().getColor(R.color.search_keywords_match_result));
        if (nickName != null) {
            memberNickname.setText(nickName);
        }else {
            memberNickname.setText("");
        }
        // Only sex equal to USER_SEX_MAN shows the man icon; any other value, including 0, shows
        // the woman icon.
        if (items.sex == USER_SEX_MAN) {
            membersGender.setImageResource(R.drawable.icon_sex_man_28);
        } else {
            membersGender.setImageResource(R.drawable.icon_sex_woman_28);
        }
        return convertView;
    }

    /**
     * A null list empties the adapter, but the key is still stored, and one notifyDataSetChanged
     * redraws for both changes.
     */
    public void setDateResult(ArrayList<GetGroupCarsListTask.ResJO.Items> list, String searchKey) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mSearchKey = searchKey;

        notifyDataSetChanged();
    }
}
