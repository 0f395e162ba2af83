/*
 * Shows a received instruct card that may carry an image, on top of the
 * `VHForBaseReceiveInstruct_` base. The constructor hides the base content area and lets the title
 * wrap over several lines. Each `bindData` call clears the previous image state and then, only
 * when the parsed instruct has an image, shows the image block and loads it from its path. While
 * loading, a progress bar is shown if the layout has one, and a broken-image drawable replaces a
 * failed load.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.obnotra.android.widget.AdjustBoundsXfermodeImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VHForReceiveDefaultInstruct extends VHForBaseReceiveInstruct_ {

    private AdjustBoundsXfermodeImageView mImageView;
    private RelativeLayout mRelativeLayout;
    private ProgressBar progressBar;

    public VHForReceiveDefaultInstruct(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.card_image_layout);
        mImageView = (AdjustBoundsXfermodeImageView) itemView.findViewById(R.id.card_image);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
        // `contentArea` and `mTitleText` come from the base class and exist once `super` returns.
        ViewUtils.gone(contentArea);
        mTitleText.setSingleLine(false);
    }

    @Override
    public void bindData(Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);
        // The image block is hidden by default and shown below only when an image is present.
        ViewUtils.gone(mRelativeLayout);
        // Cancelling the pending load stops a late result for an earlier message from landing on
        // this reused view; the bitmap and click listener are cleared for the same reason.
        ImageLoaderHelper.cancelDisplayTask(mImageView);
        mImageView.setImageBitmap(null);
        mImageView.setOnClickListener(null);
        // `instruct` is filled in by `super.bindData`, so this check must come after that call.
        if (instruct.img != null) {
            ViewUtils.visible(mRelativeLayout);
            loadImage(instruct.img.path);
        }
    }

    private void loadImage(String path) {
        ImageLoaderHelper.displayImage(path, mImageView, ImageLoaderHelper.OPTIONS_MESSAGE_IMAGE_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The progress bar is null-checked because the layout may not contain the loading
                // view.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // On failure the placeholder drawable is set directly over whatever the loader
                // left in the view.
                mImageView.setImageResource(R.drawable.instruct_break_img);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, null);

    }
}
