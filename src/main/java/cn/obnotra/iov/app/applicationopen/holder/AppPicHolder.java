/*
 * Shows one picture in a RecyclerView row and reports taps by position. ButterKnife.inject fills
 * mPicIv from the item view in the constructor, and bindData loads the image and installs the
 * click listener.
 */
package cn.obnotra.iov.app.applicationopen.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class AppPicHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.pic_iv)
    ImageView mPicIv;

    private RecyclerItemClickListener mItemClickListener = null;

    public AppPicHolder(View itemView, RecyclerItemClickListener listener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mItemClickListener = listener;
    }
    public void bindData(String pic, final int position) {
        // 图片加载前，将原始数据重置
        mPicIv.setImageBitmap(null);

        // 显示图片
        ImageLoaderHelper.displayPhotoImage(pic, mPicIv);
        // The position is captured at bind time and handed to the listener passed to the
        // constructor. With a null listener, taps do nothing.
        mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onRecyclerItemClick(position);
                }
            }
        });
    }
}
