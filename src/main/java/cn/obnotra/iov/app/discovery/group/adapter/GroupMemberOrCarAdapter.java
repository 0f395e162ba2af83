package cn.obnotra.iov.app.discovery.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.obnotra.iov.app.widget.CircularImage;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class GroupMemberOrCarAdapter extends RecyclerView.Adapter<GroupMemberOrCarAdapter.PhotoHolder> {
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_CAR = 2;

    /**
     * Computed once from the first parent's display metrics and then reused for every holder.
     */
    private int mWidthHeight = 0;
    /**
     * Held by reference, and null means zero items.
     */
    private List<String> mPhotoUrls = null;
    private int mType = TYPE_MEMBER;


    public GroupMemberOrCarAdapter(int type, List<String> photoUrls) {
        super();
        mType = type;
        mPhotoUrls = photoUrls;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (mWidthHeight == 0) {
            mWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40, context.getResources().getDisplayMetrics());
        }
        CircularImage imageView = new CircularImage(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(mWidthHeight, mWidthHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new PhotoHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bindData(mType, mPhotoUrls.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder never reads from it.
        return mPhotoUrls != null ? mPhotoUrls.size() : 0;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        CircularImage mImageView = null;

        public PhotoHolder(View itemView) {
            super(itemView);
            mImageView = (CircularImage) itemView;
        }

        public void bindData(final int type, String url) {
            boolean loadFromDrawable = !TextUtils.isEmpty(url) && url.startsWith("http://") == false
                    && url.startsWith("https://") == false;
            Log.i("Diesel", "bindData() type=" + type + ", loadFromDrawable(" + loadFromDrawable + "), url=" + url);

            if(loadFromDrawable) {
                // Integer.valueOf throws NumberFormatException for any non-URL string that is not
                // a whole number.
                ImageLoaderHelper.displayFromDrawable(Integer.valueOf(url), mImageView);
                // The click handler is set only on drawable items, and it only logs a message for
                // the type.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(type == GroupMemberOrCarAdapter.TYPE_MEMBER)
                            Log.i("Diesel", "响应【添加成员】点击事件");
                        else if(type == GroupMemberOrCarAdapter.TYPE_CAR)
                            Log.i("Diesel", "响应【添加车辆】点击事件");
                    }
                });

            } else {
                // A type other than TYPE_MEMBER or TYPE_CAR loads nothing for a URL item.
                if(type == TYPE_MEMBER) {
                    ImageLoaderHelper.displayImage(url, mImageView, ImageLoaderHelper.OPTIONS_DEF_AVATAR_45);
                } else if(type == TYPE_CAR) {
                    ImageLoaderHelper.displayImage(url, mImageView, ImageLoaderHelper.OPTIONS_GROUP_CAR);
                }
            }
        }

    }

}
