/*
 * Backs a grid of up to eight profile images. Each entry is a UserImagesInfo whose type picks the
 * tile: 0 is a placeholder avatar, 1 a server image, and 2 the add button. setData loads a list
 * and, in edit mode, appends one add tile after fewer than eight images. add, delete, update and
 * move then change that list in place and notify the RecyclerView. Clicks on image and add tiles
 * go to one listener with the adapter position.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.SquareRoundedImageView;

import java.util.ArrayList;

public class UserImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Images first, then an add tile at the end when there is one. add inserts before the last
     * entry, the place of that tile.
     */
    private ArrayList<UserImagesInfo> mData = new ArrayList<>();
    private Context mContext;
    private RecyclerItemClickListener mMyItemClickListener;
    private LayoutInflater inflater;

    /**
     * Set only by the second constructor. Placeholder tiles marked as group use it to load the
     * group avatar.
     */
    private String mGroupId;

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        this.mMyItemClickListener = listener;
    }

    public UserImagesAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public UserImagesAdapter(Context context, String groupId) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        mGroupId = groupId;
    }

    public void setData(ArrayList<UserImagesInfo> list, boolean isEditModel) {
        mData.clear();
        if (list != null){
            mData.addAll(list);
            // Example: 5 images in edit mode give 6 entries, the last an add tile, while 8 images
            // give 8 entries and no add tile. A null list leaves the grid empty.
            if (isEditModel && list.size() < 8){
                mData.add(new UserImagesInfo(2));//添加最后一个添加图案
            }
        }
        notifyDataSetChanged();
    }

    public void add(UserImagesInfo imagesInfo){
        if (imagesInfo != null){
            // Inserts ahead of the last entry so the add tile stays last. Example: 7 images plus
            // the add tile become 9 entries, then the add tile is dropped, leaving 8 images.
            mData.add(mData.size() - 1, imagesInfo);
            if (mData.size() > 8){
                mData.remove(mData.size() - 1);
            }
            notifyDataSetChanged();
        }
    }

    public void delete(int position){
        mData.remove(position);
        notifyItemRemoved(position);
        // After a removal, an add tile is appended if the last entry is an image. Example:
        // deleting one of eight images leaves seven plus an add tile. When an add tile is already
        // last, nothing is added.
        if (mData.get(mData.size() - 1).type == 1){
            mData.add(new UserImagesInfo(2));//删除图片后添加添加图案
            notifyItemInserted(mData.size() - 1);
        }
    }

    public void update(int position,String path){
        if (!MyTextUtils.isEmpty(path)){
            UserImagesInfo imgInfo = mData.get(position);
            imgInfo.album_url = path;
            notifyItemChanged(position);
        }

    }

    //移动到第一个位置
    public void move(int position){
        UserImagesInfo info = mData.get(position);
        // Marks the chosen image as head and moves it to index 0. The entry then at index 1, the
        // former first, loses its head mark.
        info.is_head = true;
        mData.remove(position);
        mData.add(0,info);
        mData.get(1).is_head = false;
        notifyItemMoved(position,0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type uses one layout, and bindData picks the content by type.
        return new VHForImage(inflater.inflate(R.layout.images_fragment_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHForImage) {
            ((VHForImage) holder).bindData(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow an item when it moves or is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public UserImagesInfo getItem(int position) {
        // Returns null for a negative position or an empty list.
        if (position >= 0 && mData.size()>0) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    public class VHForImage extends RecyclerView.ViewHolder{

        private SquareRoundedImageView mSquareImage;


        public VHForImage(View itemView) {
            super(itemView);
            mSquareImage = (SquareRoundedImageView) itemView.findViewById(R.id.image_btn);
        }

        public void bindData(int position) {

            UserImagesInfo result = mData.get(position);

            // Clears the old bitmap first, so a recycled tile does not show its previous image
            // while the new one loads.
            mSquareImage.setImageBitmap(null);

            switch (result.type){
                case 0://占位图,type = 0
                    if (result.isGroup){
                        mSquareImage.setImageResource(R.drawable.icon_def_rectangle_avatar_group);
                        if (MyTextUtils.isNotEmpty(mGroupId)){
                            ImageLoaderHelper.displayCircleAvatar(mGroupId, mSquareImage);
                        }
                    }else {
                        mSquareImage.setImageResource(R.drawable.icon_def_rectangle_avatar_user);
                    }
                    // Removes any listener left from an earlier bind of a recycled tile, so
                    // placeholders do not respond to taps.
                    mSquareImage.setOnClickListener(null);
                    break;

                case 1://网络图片,type = 1
                    ImageLoaderHelper.displayThumbnail(true, result.album_url, mSquareImage, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);//网络图片
                    setClick();
                    break;

                case 2://添加按钮,type = 2
                    mSquareImage.setImageResource(R.drawable.add_avatar_btn_selector);
                    setClick();
                    break;
            }
        }

        private void setClick(){
            if (mMyItemClickListener != null) {
                mSquareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at click time, so the reported position
                        // reflects later inserts, removals and moves.
                        mMyItemClickListener.onRecyclerItemClick(getAdapterPosition());
                    }
                });
            }
        }
    }

}
