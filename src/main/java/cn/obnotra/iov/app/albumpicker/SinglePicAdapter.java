/*
 * Feeds a RecyclerView grid of picture thumbnails and loads each cell's image from its file path
 * with a loader set to RGB_565 at screen size. Each holder remembers the model it was last bound
 * to and tags its image view with that path. A tap reports the model and its index in the
 * adapter's list to the registered listener.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class SinglePicAdapter extends RecyclerView.Adapter<SinglePicAdapter.SinglePickerHolder> {

    public interface SinglePickerItemClickListener {
        void onPicClick(int pos, PictureModel pictureModel);
    }

    /**
     * The same list object the caller passed, not a copy, so the activity can refill it and call
     * notifyDataSetChanged.
     */
    private ArrayList<PictureModel> mResources;
    private Context mContext;
    private SinglePickerItemClickListener mItemClickListener;

    private SDCardImageLoader mImageLoader;

    public SinglePicAdapter(Context context, ArrayList<PictureModel> list) {
        this.mResources = list;
        this.mContext = context;

        // Reads the screen size from ScreenUtils, which the activity initialises before creating
        // this adapter.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    public void setOnItemClick(SinglePickerItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public SinglePickerHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        SinglePickerHolder holder = new SinglePickerHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_singlepicker_layout, viewGroup, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final SinglePickerHolder singlePickerHolder, final int position) {
        final PictureModel pictureModel = mResources.get(position);
        // A null entry leaves the holder with its previous model and image.
        if (pictureModel != null) {
            singlePickerHolder.mPictureModel = pictureModel;
            // The view is tagged with the path before the load starts, so it always carries the
            // path of its latest binding.
            singlePickerHolder.imageView.setTag(singlePickerHolder.mPictureModel.getPicUrl());

            mImageLoader.loadImage(pictureModel.getPicUrl(), singlePickerHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mResources == null ? 0 : mResources.size();
    }

    class SinglePickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public PictureModel mPictureModel;

        @InjectView(R.id.singlephoto_wall_item_photo)
        ImageView imageView;

        public SinglePickerHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mPictureModel == null) {
                // A holder never bound to a non-null model shows a toast instead of calling the
                // listener.
                ToastUtils.show(mContext, "为空");
            } else {
                if (mItemClickListener != null) {
                    // The index comes from indexOf rather than the holder's adapter position: the
                    // first equal entry in the list, or -1 if the model is no longer in it.
                    mItemClickListener.onPicClick(mResources.indexOf(mPictureModel), mPictureModel);
                }
            }
        }
    }
}
