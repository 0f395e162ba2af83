/*
 * Draws one row per search result: avatar, a name line, an optional account line and an add
 * status. The adapter keeps its own list, copied from the constructor argument and replaced by
 * setData. It highlights the part of a field that matches the search text given at construction.
 * The result's match value picks which field is highlighted, and its friend value picks the status
 * text.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendSearchListAdapter extends BaseAdapter {

    /**
     * Assigned only here and then filled or cleared in place, so callers' lists are copied into
     * it, not shared.
     */
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private String mSearchString;

    /**
     * A null data list leaves the adapter empty.
     */
    public FriendSearchListAdapter(Context context, ArrayList<GetFriendSearchListTask.ResJO.ResultItem> data,
                                   String searchString) {
        mContext = context;
        if (data != null)
            mData.addAll(data);
        mSearchString = searchString;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetFriendSearchListTask.ResJO.ResultItem getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when convertView is given, so every view below is set for each position,
        // not only on inflate.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.friend_add_avatar);
        TextView nickName = ViewHolder.get(convertView, R.id.friend_add_nickName);
        TextView account = ViewHolder.get(convertView, R.id.friend_add_account);
        TextView isAdded = ViewHolder.get(convertView, R.id.friend_add_isAdded);

        GetFriendSearchListTask.ResJO.ResultItem result = getItem(position);

        // The default avatar is set before the new load starts, so a reused row does not keep the
        // previous row's picture while the image loads.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(result.path, avatar);

        // Hidden first because a reused row may have shown it; only match 2 or 3 with a nickname
        // makes it visible again.
        ViewUtils.gone(account);
        // match 1 highlights the nickname, 2 the mobile number and 3 the peldeno field, the last
        // two with a prefix label. Without a nickname, that labelled value takes the name line
        // itself. Example: match 3 with an empty nickname puts the label plus the highlighted
        // peldeno on the name line and leaves the account line hidden. Any other value shows the
        // plain nickname.
        switch (result.match) {
            case 1:
                ViewUtils.setTextContent(nickName, "", highLightString(result.nickname), "");
                break;
            case 2:
                if(MyTextUtils.isEmpty(result.nickname)) {
                    ViewUtils.setTextContent(nickName, "手机号:", highLightString(result.mobile), "");
                } else {
                    nickName.setText(result.nickname);
                    ViewUtils.setTextContent(account, "手机号:", highLightString(result.mobile), "");
                    ViewUtils.visible(account);
                }
                break;
            case 3:
                if(MyTextUtils.isEmpty(result.nickname)) {
                    ViewUtils.setTextContent(nickName, "驾图号:", highLightString(result.peldeno), "");
                } else {
                    nickName.setText(result.nickname);
                    ViewUtils.setTextContent(account, "驾图号:", highLightString(result.peldeno), "");
                    ViewUtils.visible(account);
                }
                break;
            default:
                nickName.setText(result.nickname);
                break;
        }

        // Only 1 counts as added; any other value, including the 2 set by
        // FriendSearchListActivity, shows the add text.
        if (result.friend == 1) {
            isAdded.setTextColor(mContext.getResources().getColor(R.color.common_list_prompt_color));
            isAdded.setText("已添加");
        } else {
            isAdded.setTextColor(mContext.getResources().getColor(R.color.nav_voice_text));
            isAdded.setText("添加");
        }
        return convertView;
    }

    /**
     * Replaces the rows with a copy of list; a null or empty list clears them without calling
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<GetFriendSearchListTask.ResJO.ResultItem> list) {
        mData.clear();
        if (list == null || list.size() == 0) {
            return;
        } else {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Colours the part of matchString that ViewUtils.highlightString matches against the search
     * text given at construction.
     */
    private SpannableStringBuilder highLightString(String matchString) {
        return ViewUtils.highlightString(mSearchString, matchString, mContext.getResources().getColor(R.color.search_keywords_match_result));
    }
}
