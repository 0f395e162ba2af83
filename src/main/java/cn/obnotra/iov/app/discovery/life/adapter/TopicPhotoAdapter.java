/*
 * Supplies square image cells for a grid of topic photos, sized by photo type and by how many
 * photos there are. getCount and getItem read the photo list, and getView builds an ImageView
 * whose side is chosen in dp, converts that side to pixels, and has the image loader fill it from
 * the photo's path.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class TopicPhotoAdapter extends BaseAdapter {

    private List<PhotoResJo> mPhotoUrls;
    private TopicPhotoGridView.TopicPhotoType mPhotoType;

    public TopicPhotoAdapter(List<PhotoResJo> photoUrls, TopicPhotoGridView.TopicPhotoType type) {

        mPhotoUrls = photoUrls;
        mPhotoType = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getView and its getItem call are not reached.
        return mPhotoUrls == null ? 0 : mPhotoUrls.size();
    }

    @Override
    public PhotoResJo getItem(int position) {
        return mPhotoUrls == null ? null : mPhotoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        int width = 0;
        int count = getCount();
        if (mPhotoType == TopicPhotoGridView.TopicPhotoType.TOPIC) {
            // A lone photo is shown larger; with two or more photos each cell uses the smaller
            // side.
            if (count == 1) {
                width = 199;
            } else {
                width = 97;
            }
        } else if (mPhotoType == TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC) {
            if (count == 1) {
                width = 135;
            } else {
                width = 60;
            }
        }
        // With 97 dp on a screen of density 2.0 this gives 194 pixels; a type other than the two
        // handled keeps 0 and yields a zero-sized cell.
        width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(width,width));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.displayImage(getItem(position).path,
                imageView,
                ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        return imageView;
    }

}
