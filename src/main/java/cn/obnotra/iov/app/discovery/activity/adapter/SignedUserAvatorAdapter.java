/*
 * Shows a list of avatar image URLs as fixed-size circular images, one per entry. Each view is
 * created in code as a 30dp square holding the default ring avatar drawable, and binding hands the
 * URL and the view to ImageLoaderHelper.displayAvatar, which does the loading. The item count is
 * read straight from the list, so the owner must call a notify method before changes to that list
 * appear.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * 报名用户头像列表Adapter
 */
public class SignedUserAvatorAdapter extends RecyclerView.Adapter<SignedUserAvatorAdapter.AvatorHolder> {

    private Context mContext = null;
    private List<String> mAvatorUrls = null;
    private LayoutInflater mInflater = null;
    /**
     * Side of each square avatar in pixels, converted from 30dp and truncated; at density 3.0 it
     * is 90.
     */
    private int mWidthHeight = 0;

    public SignedUserAvatorAdapter(Context context, List<String> imgs) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mAvatorUrls = imgs;
        this.mWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());
        // Logs the size and the whole list at error level on every construction.
        Log.e("SignedUserAvatorAdapter", "mWidthHeight=" + mWidthHeight + "; mAvatorUrls=" + mAvatorUrls);
    }

    @Override
    public AvatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CircularImage image = new CircularImage(mContext);
        image.setLayoutParams(new AbsListView.LayoutParams(mWidthHeight, mWidthHeight));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set only when the view is created, not on each bind.
        image.setImageResource(R.drawable.icon_def_ring_avatar_user);
        return new AvatorHolder(image);
    }

    @Override
    public void onBindViewHolder(AvatorHolder holder, int position) {
        // This is only reached for positions below getItemCount, which is zero when the list is
        // null.
        String avatorUrl = mAvatorUrls.get(position);
        holder.bindData(avatorUrl);
    }

    @Override
    public int getItemCount() {
        return mAvatorUrls != null ? mAvatorUrls.size() : 0;
    }

    class AvatorHolder extends RecyclerView.ViewHolder {

        CircularImage image = null;

        public AvatorHolder(View itemView) {
            super(itemView);
            image = (CircularImage) itemView;
        }

        public void bindData(String url) {
           ImageLoaderHelper.displayAvatar(url, image);
        }
    }
}
