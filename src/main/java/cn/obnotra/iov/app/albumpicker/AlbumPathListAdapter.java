/*
 * Binds a list of picture albums to RecyclerView rows that show the folder name, the file count in
 * parentheses and a thumbnail of the album's first image. Thumbnails come from one
 * SDCardImageLoader sized 90 dp square in RGB_565, and each ImageView is tagged with the path it
 * is given. Row taps reach an optional ItemClickListener with the position and album saved at bind
 * time. clearAll empties the loader cache and the shared list.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.model.PictureAlbumItem;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.io.File;
import java.util.ArrayList;

public class AlbumPathListAdapter extends RecyclerView.Adapter<AlbumPathListAdapter.AlbumItemHolder> {
    private ArrayList<PictureAlbumItem> mDataList;
    private LayoutInflater mInflater = null;
    private Context mContext;
    private SDCardImageLoader mImageLoader;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position, PictureAlbumItem mPictureAlbumItem);
    }

    public AlbumPathListAdapter(Context context, ArrayList<PictureAlbumItem> mPictures) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565,
                ViewUtils.dip2px(context, 90),
                ViewUtils.dip2px(context, 90));
        // The caller's list is kept by reference, so changes made to it by either side are seen by
        // both.
        this.mDataList = mPictures;
    }

    public void setOnItemClick(ItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    @Override
    public AlbumItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
       final View convertView = mInflater.inflate(R.layout.item_album_list_layout, viewGroup, false);
        return new AlbumItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(AlbumItemHolder viewHolder, int position) {
        // Null entries are skipped, so the recycled holder keeps whatever it showed before.
        PictureAlbumItem pictureAlbumItem = mDataList.get(position);
        if (pictureAlbumItem != null) {
            viewHolder.onBindData(position, pictureAlbumItem);
            // Tagged before loadImage, so the view carries the path it was last bound to even
            // after being recycled.
            viewHolder.mImageView.setTag(pictureAlbumItem.getFirstImagePath());
            mImageLoader.loadImage(pictureAlbumItem.getFirstImagePath(), viewHolder.mImageView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    public class AlbumItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView mFileCount;
        public TextView mItemName;
        /**
         * Saved at bind time so that clicks report the position and album last bound to this
         * holder.
         */
        public int mPosition;
        public PictureAlbumItem mPictureAlbumItem;

        public AlbumItemHolder(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.photo_wall_item_photo);
            mItemName = (TextView) itemView.findViewById(R.id.id_item_name);
            mFileCount = (TextView) itemView.findViewById(R.id.id_num);
            itemView.setOnClickListener(this);
        }

        public void onBindData(int position, PictureAlbumItem pictureAlbumItem) {
            mPosition = position;
            mPictureAlbumItem = pictureAlbumItem;
            mItemName.setText(getPathNameToShow(pictureAlbumItem.getPathName()));
            // Shows the count in parentheses, for example "(12)".
            mFileCount.setText("("+pictureAlbumItem.getFileCount()+")");
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(mPosition, mPictureAlbumItem);
            }
        }

    }

    /**
     * Keeps the text after the last separator: "/sdcard/DCIM/Camera" gives "Camera". With no
     * separator, lastIndexOf returns -1 and the whole name is kept. A trailing separator gives an
     * empty string, and a null pathName throws.
     */
    public String getPathNameToShow(String pathName) {
        int lastSeparator = pathName.lastIndexOf(File.separator);
        return pathName.substring(lastSeparator + 1);
    }

    /**
     * Clears the list object that was passed to the constructor, so the caller's list is emptied
     * too. It does not notify the adapter.
     */
    public void clearAll() {
        if (mImageLoader != null) {
            mImageLoader.clearCache();
        }

        if (mDataList != null) {
            mDataList.clear();
        }
    }

}
