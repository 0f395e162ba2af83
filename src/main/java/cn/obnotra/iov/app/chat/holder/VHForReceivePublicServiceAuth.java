/*
 * Renders a received public-service authorization request. bindData clears the nickname and
 * head-icon listener, then lets the parent bind the row. It hides all content, parses msgBody, and
 * shows the text if present and the image if cnt is present. Tapping the image opens the
 * authorization detail screen with authdata serialized to JSON. loadImage toggles the spinner and
 * swaps in a failure image.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VHForReceivePublicServiceAuth extends VHForBaseReceive {

    private TextView mInstructText;
    private ImageView img;
    private ProgressBar progressBar;

    public VHForReceivePublicServiceAuth(View itemView, Context context, String chatId,
                                         String senderDefaultId) {
        super(itemView, context, chatId, senderDefaultId);
        mInstructText = (TextView) itemView.findViewById(R.id.instruct_text);
        img = (ImageView) itemView.findViewById(R.id.chat_img);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(Message message, boolean needShowTime) {
        // Cleared before super.bindData, so stale values from a reused row are gone and anything
        // the parent sets takes effect.
        mNickName.setText("");
        mHeadIcon.setOnClickListener(null);

        super.bindData(message, needShowTime);

        // All three views start hidden; each is shown again only when its data exists.
        ViewUtils.gone(mInstructText, img, progressBar);

        mInstructText.setText("");
        // The text colour is reset to white on every bind, so the row does not depend on an
        // earlier state.
        mInstructText.setTextColor(mContext.getResources().getColor(R.color.white));

        // Cancel the pending load and blank the image, so a late result for a previous message
        // cannot land here.
        ImageLoaderHelper.cancelDisplayTask(img);
        img.setImageResource(R.drawable.transparent);

        final MessageBody.InstructPublicRequestService receivedInstruct = MessageBody.InstructPublicRequestService
                .parse(message.msgBody);

        // receivedInstruct is read without a null check, so this relies on parse returning an
        // object even for unusable input.
        if (!TextUtils.isEmpty(receivedInstruct.txt)) {
            ViewUtils.visible(mInstructText);
            mInstructText.setText(receivedInstruct.txt);
        }

        // The listener is attached even when cnt is null. In that case the tap does nothing, and
        // the image stays hidden anyway.
        img.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                if (receivedInstruct.cnt != null
                        && receivedInstruct.cnt.authdata != null) {
                    ActivityNav.publicAccount()
                            .startAuthorizationDetailActivity(mContext,
                                    receivedInstruct.cnt.authdata
                                            .toJsonString(), ((BaseActivity) mContext)
                                            .getPageInfo());
                }
            }
        });

        if (receivedInstruct.cnt != null) {
            ViewUtils.visible(img);
            loadImage(receivedInstruct.cnt.path);
        }
    }

    /**
     * Loads imageUrl into img asynchronously. The spinner is visible from start to finish, and a
     * failure replaces the image with the failed-load drawable.
     */
    private void loadImage(String imageUrl) {
        ImageLoaderHelper.displayImage(imageUrl, img,
                ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        img.setImageResource(R.drawable.bg_load_failed_default);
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
