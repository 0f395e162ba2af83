/*
 * Supplies square photo cells to a RecyclerView from a list of image URLs, sized by an integer
 * type and by the photo count. onCreateViewHolder builds a sized ImageView without a layout file,
 * and onBindViewHolder loads the URL at that position into it.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class TopicPhotoAdapterBackup extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_QUOTE_TOPIC = 2;
    private List<String> mPhotoUrls;
    private int mType;

    public TopicPhotoAdapterBackup(int type, List<String> photoUrls) {
        mType = type;
        mPhotoUrls = photoUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int width = 0;
        // The count is read when a holder is created, so a recycled holder keeps its old size
        // after the list length changes.
        int count = getItemCount();
        if (mType == TYPE_TOPIC) {
            if (count == 1) {
                width = 199;
            } else {
                width = 97;
            }
        } else if (mType == TYPE_QUOTE_TOPIC) {
            if (count == 1) {
                width = 135;
            } else {
                width = 65;
            }
        }
        width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width,width));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView){};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's itemView is the ImageView itself, so it can be cast directly.
        ImageLoaderHelper.displayImage(mPhotoUrls.get(position),
                                        (ImageView)holder.itemView,
                                        ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
    }

    @Override
    public int getItemCount() {
        return mPhotoUrls == null ? 0 : mPhotoUrls.size();
    }

}
