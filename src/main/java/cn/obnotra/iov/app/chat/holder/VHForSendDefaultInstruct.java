/*
 * Shows a sent instruction message as the base title with an optional card image. The constructor
 * hides the base class's content area and lets the title wrap over up to four lines. bindData
 * resets the image card and shows it again only when the instruction carries an image, which
 * loadImage then fetches while driving the progress bar.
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

public class VHForSendDefaultInstruct extends VHForBaseSendInstruct_ {
    private RelativeLayout mRelativeLayout;
    private AdjustBoundsXfermodeImageView mImageView;
    private ProgressBar progressBar;

    public VHForSendDefaultInstruct(View itemView, Context context) {
        super(itemView, context);
        mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.card_image_layout);
        mImageView = (AdjustBoundsXfermodeImageView) itemView.findViewById(R.id.card_image);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);

        ViewUtils.gone(contentArea);
        mTitleText.setSingleLine(false);
        mTitleText.setMaxLines(4);
    }

    @Override
    public void bindData(Message message, boolean showDateTime) {
        super.bindData(message, showDateTime);
        ViewUtils.gone(mRelativeLayout);
        // Cancelling any pending load before clearing stops an earlier request from finishing late
        // and painting its picture into this view.
        ImageLoaderHelper.cancelDisplayTask(mImageView);
        mImageView.setImageBitmap(null);
        mImageView.setOnClickListener(null);

        // Without an image the card layout stays gone from the reset above.
        if (instruct.img != null) {
            ViewUtils.visible(mRelativeLayout);
            loadImage(instruct.img.path);
        }
    }

    private void loadImage(String path) {
        ImageLoaderHelper.displayImage(path, mImageView, ImageLoaderHelper.OPTIONS_MESSAGE_IMAGE_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The progress bar is shown when loading starts and hidden on failure or
                // completion; the null checks cover a layout without the loading view.
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // A failed load shows the broken-image drawable in place of the picture.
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
