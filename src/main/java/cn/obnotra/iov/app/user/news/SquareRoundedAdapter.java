/*
 * Feeds an AdapterView with one rounded square image per picture entry. setDate replaces the held
 * entries and refreshes the view. getView inflates a cell only when no recycled view is passed in,
 * finds the image view through ViewHolder.get and loads the entry's path with
 * ImageLoaderHelper.displayAvatar.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.SquareRoundedImageView;

import java.util.ArrayList;

public class SquareRoundedAdapter extends BaseAdapter {

    private ArrayList<GetUserNewDynamicTask.ResJO.Result.NewSpic> mNewSpics = new ArrayList<>();
    private Context mContext;

    public SquareRoundedAdapter(Context context) {
        mContext = context;
    }

    public int getCount() {
        return mNewSpics.size();
    }

    public Object getItem(int position) {
        return mNewSpics.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_dynamic_img_adapter, parent, false);
        }

        // Get the image view for this position.
        SquareRoundedImageView mountSquareRoundedImageView = ViewHolder.get(convertView, R.id.new_dynamic);

        // A null entry leaves the image view as it is, which for a recycled cell means its
        // previous image.
        if (mNewSpics.get(position) != null) {
            ImageLoaderHelper.displayAvatar(mNewSpics.get(position).path, mountSquareRoundedImageView);
        }
        return convertView;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show. A null argument empties the adapter.
     */
    public void setDate(ArrayList<GetUserNewDynamicTask.ResJO.Result.NewSpic> newspic) {
        mNewSpics.clear();
        if (newspic != null) {
            mNewSpics.addAll(newspic);
        }
        notifyDataSetChanged();
    }
}
