/*
 * Binds a list of medals into grid cells, copying the caller's list into its own so later changes
 * to that list do not reach the grid until setData is called again. Each cell loads the medal
 * image through the universal image loader, fades it when the medal count is not positive, and
 * shows the count with an "x" prefix.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Medal grid: each cell shows the medal image, its name and how many times it was earned. A medal
 * not earned yet is drawn faded.
 */
public class MedalImgAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Final and owned by the adapter: setData replaces its contents instead of keeping the
     * caller's list.
     */
    private final List<Medal> mMedals = new ArrayList<>();

    public MedalImgAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<Medal> medals) {
        mMedals.clear();
        // A null list clears the grid.
        if (medals != null) {
            mMedals.addAll(medals);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMedals.size();
    }

    @Override
    public Medal getItem(int position) {
        return mMedals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every field below is set each time, including alpha and the
            // count text, or a recycled cell would keep the previous medal's look.
            convertView = mInflater.inflate(R.layout.car_medal_img_item, parent, false);
        }
        Medal medal = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.car_medal_img);
        TextView name = (TextView) convertView.findViewById(R.id.car_medal_name);
        TextView num = (TextView) convertView.findViewById(R.id.car_medal_num);
        ImageLoader.getInstance().displayImage(medal.path, img);
        // A count of zero or less is drawn at 30% opacity; any positive count draws the image
        // fully opaque.
        img.setAlpha(medal.num > 0 ? 1f : 0.3f);
        name.setText(medal.comment);
        // A count of 3 shows "x3"; zero or less shows nothing.
        num.setText(medal.num > 0 ? "x" + medal.num : "");
        return convertView;
    }
}
