/*
 * Feeds a ListView with public-account and merchant rows from a list of PublicListItemData,
 * reusing recycled row views. getView picks the avatar placeholder, the type badge and the
 * subtitle from each item's dataType, then passes the item's picture to ImageLoaderHelper to load
 * over the placeholder. The constructor and setData both copy the given positions into the
 * adapter's own list. setData also swaps the backing list and calls notifyDataSetChanged so the
 * list redraws.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicAccountListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<PublicListItemData> mData;
    /**
     * The adapter owns this list: the constructor and setData copy entries into it, so later
     * changes to the caller's list do not reach it, and a null argument leaves it empty.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();

    public PublicAccountListAdapter(Context context, ArrayList<PublicListItemData> list, ArrayList<Integer> lastItemPositions) {
        this.mContext = context;
        this.mData = list;
        if (lastItemPositions != null) {
            mSectionLastItemPositions.addAll(lastItemPositions);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null backing list counts as empty, so the ListView shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PublicListItemData getItem(int position) {
        // Returns null only when the list itself is null; otherwise the position must be in range,
        // or ArrayList throws IndexOutOfBoundsException.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when setData
        // reorders the data.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflation happens only when there is no recycled row; otherwise the old row is refilled
        // below.
        if (view == null) {
            view = inflater.inflate(R.layout.public_account_list_item, viewGroup, false);
        }
        CircularImage avatar = ViewHolder.get(view, R.id.public_account_avatar);
        ImageView typeIcon = ViewHolder.get(view, R.id.public_account_type);
        TextView name = ViewHolder.get(view, R.id.public_name);
        TextView content = ViewHolder.get(view, R.id.public_account);

        PublicListItemData itemData = getItem(i);

        // Cancels any display task still attached to this recycled avatar view before a new one is
        // started for this row.
        ImageLoaderHelper.cancelDisplayTask(avatar);

        // Public accounts get a badge chosen by publicType "1" or "2" and a subtitle built from
        // publicNum. Merchants hide both the badge and the subtitle. Either way the placeholder
        // avatar is set here first.
        switch (itemData.dataType) {
            case PublicListItemData.DATA_TYPE_PUBLIC:
                switch (itemData.getDataAsPublic().publicType) {
                    case "1":
                        avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                        typeIcon.setImageResource(R.drawable.public_identify_business);
                        break;
                    case "2":
                        avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                        typeIcon.setImageResource(R.drawable.public_identity_person);
                        break;
                }
                ViewUtils.visible(typeIcon);
                ViewUtils.visible(content);
                // The subtitle is formatted through the application instance, with publicNum
                // filling the placeholder in public_account_content.
                content.setText(PeldenoApplication.getInstance().getString(
                        R.string.public_account_content, itemData.getDataAsPublic().publicNum));
                break;
            case PublicListItemData.DATA_TYPE_MERCHANT:
                avatar.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
                // Merchant rows hide the badge and subtitle explicitly because a recycled view may
                // still show them from a public row.
                ViewUtils.gone(typeIcon);
                ViewUtils.gone(content);
                break;
        }

        // This runs for both data types after the placeholder is set, so the placeholder shows
        // until the loaded picture replaces it.
        ImageLoaderHelper.displayAvatar(itemData.getDisplayPic(), avatar);

        name.setText(itemData.getDisplayName());


        return view;
    }

    /**
     * Replaces the list reference without copying it, unlike the positions, which are cleared and
     * re-copied. notifyDataSetChanged must come last so the redraw sees both.
     */
    public void setData(ArrayList<PublicListItemData> data, ArrayList<Integer> lastItemPositions) {
        this.mData = data;
        mSectionLastItemPositions.clear();
        if (lastItemPositions != null) {
            mSectionLastItemPositions.addAll(lastItemPositions);
        }
        notifyDataSetChanged();
    }
}
