/*
 * Shows pictures from a caller-supplied list as a RecyclerView grid, with a thumbnail and a
 * selection checkbox in each row. Each AlbumPickerHolder binds one PictureModel and handles taps
 * on its image and on its checkbox. The adapter and all holders share mChoosedList, which is
 * rebuilt from each model's isChoosed flag as rows bind and checkboxes are tapped. New selections
 * are limited by mMaxChoosePic. Taps are passed to an optional AlbumPickerItemClickListener, which
 * gets the live chosen list on each accepted checkbox tap.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class AlbumPickerAdapter extends RecyclerView.Adapter<AlbumPickerAdapter.AlbumPickerHolder> {

    private LayoutInflater mInflater = null;
    private ArrayList<PictureModel> mSourceList = new ArrayList<>();
    /**
     * Chosen models shared by every holder; it is handed to the listener by reference, so later
     * taps change the list the listener holds.
     */
    private ArrayList<PictureModel> mChoosedList = new ArrayList<>();
    private SDCardImageLoader mImageLoader;
    private AlbumPickerItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * The limit is checked only when a tap would add a picture, so unchoosing is always allowed.
     */
    private int mMaxChoosePic = 9;

    public AlbumPickerAdapter(Context context, ArrayList<PictureModel> sourceList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Asks for RGB_565 thumbnails and passes a quarter of the screen width for both sizes,
        // e.g. 270 on a 1080-pixel-wide screen.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ScreenUtils.getScreenW() / 4,
                ScreenUtils.getScreenW() / 4);
        // The caller's list is kept, not copied, so clearAll also empties it for the caller.
        this.mSourceList = sourceList;
    }

    public void setOnItemClick(AlbumPickerItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setMaxChoosePic(int maxChoosePic) {
        mMaxChoosePic = maxChoosePic;
    }

    @Override
    public AlbumPickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.item_picker_layout, parent, false);
        return new AlbumPickerHolder(rootView);
    }

    @Override
    public void onBindViewHolder(AlbumPickerHolder holder, int position) {
        PictureModel model = mSourceList.get(position);
        // Null entries still count in getItemCount, but binding skips them and leaves the holder
        // as it was.
        if (model != null) {
            holder.onBindData(position, model);
            // Runs after onBindData, so the image view's tag already holds this model's URL.
            mImageLoader.loadImage(model.getPicUrl(), holder.mImageView);
        }
    }

    @Override
    public int getItemCount() {
        return mSourceList == null ? 0 : mSourceList.size();
    }

    public class AlbumPickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public PicSelectView mCheckBox;

        public PictureModel mPictureModel;
        public int mPosition;

        public AlbumPickerHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView)itemView.findViewById(R.id.photo_wall_item_photo);
            mCheckBox = (PicSelectView)itemView.findViewById(R.id.id_photo_select);

            // The image and the checkbox both route to onClick below, which tells them apart by
            // view id.
            mCheckBox.setOnClickListener(this);
            mImageView.setOnClickListener(this);
        }

        public void onBindData(int position, PictureModel model) {
            if (model != null) {
                mPictureModel = model;
                mPosition = position;

                mImageView.setTag(mPictureModel.getPicUrl());

                // Removing first means a model bound many times is never in mChoosedList twice.
                // Chosen models join the list when their row is bound or when a checkbox is tapped.
                mChoosedList.remove(mPictureModel);
                mCheckBox.setChoosed(mPictureModel.isChoosed());

                if (mCheckBox.isChoosed()) {
                    mChoosedList.add(mPictureModel);
                    // Chosen thumbnails get the black_40 color filter, and unchosen ones have the
                    // filter cleared.
                    mImageView.setColorFilter(mContext.getResources().getColor(R.color.black_40));
                } else {
                    mImageView.setColorFilter(null);
                }
            }
        }


        @Override
        public void onClick(View v) {
            if (mPictureModel != null) {
                switch (v.getId()) {
                    case R.id.id_photo_select:

                        // Models flagged as chosen whose rows were never bound are added first, so
                        // they count toward the limit.
                        for (PictureModel model : mSourceList) {
                            if (model != null && model.isChoosed() && !mChoosedList.contains(model)) {
                                mChoosedList.add(model);
                            }
                        }

                        // The tapped model is removed before the size check, so only other
                        // pictures are counted; with a limit of 9 and 9 others chosen, the tap is
                        // refused.
                        mChoosedList.remove(mPictureModel);

                        if (mCheckBox.isChoosed()) {
                            mCheckBox.setChoosed(false);
                            mImageView.setColorFilter(null);
                        } else {
                            if (mChoosedList.size() >= mMaxChoosePic) {
                                ToastUtils.show(mContext, "最多只能选择" + mMaxChoosePic + "张图片");
                                // This break leaves the switch, so a refused tap changes neither
                                // the model's flag nor notifies the listener.
                                break;
                            }
                            mCheckBox.setChoosed(true);
                            mChoosedList.add(mPictureModel);
                            mImageView.setColorFilter(mContext.getResources().getColor(R.color.black_40));
                        }
                        // Writing the flag back keeps later binds and the pass above in line with
                        // the checkbox.
                        mPictureModel.setIsChoosed(mCheckBox.isChoosed());

                        if (mItemClickListener != null) {
                            // The index comes from indexOf, the first equal model in the current
                            // list, rather than from mPosition.
                            mItemClickListener.onChooseClick(mSourceList.indexOf(mPictureModel), mPictureModel,
                                    mChoosedList);
                        }
                        break;

                    case R.id.photo_wall_item_photo:
                        if (mItemClickListener != null) {
                            mItemClickListener.onPicClick(mSourceList.indexOf(mPictureModel), mPictureModel);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Empties the image cache, the caller's source list and the chosen list; it does not notify
     * the adapter.
     */
    public void clearAll() {
        if (mImageLoader != null) {
            mImageLoader.clearCache();

        }

        if (mSourceList != null) {
            mSourceList.clear();
        }
        if (mChoosedList != null) {
            mChoosedList.clear();
        }
    }

    /**
     * onPicClick fires for image taps; onChooseClick fires after an accepted checkbox toggle.
     */
    public interface AlbumPickerItemClickListener {
        void onPicClick(int index, PictureModel model);

        void onChooseClick(int index, PictureModel model, ArrayList<PictureModel> picList);
    }
}
