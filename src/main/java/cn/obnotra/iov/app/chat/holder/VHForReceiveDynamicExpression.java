/*
 * Shows a received animated emoticon in a chat bubble. Each `bindData` call first resets the image
 * to a transparent placeholder and installs a long-press dialog. It then loads the emoticon from
 * the phiz url in the parsed body, or shows the failure drawable straight away when any link of
 * the body chain is null. The four loader callbacks map onto small helpers that toggle the
 * progress bar and, on failure, set the fail drawable.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class VHForReceiveDynamicExpression extends VHForBaseReceive {

    private ImageView mGifView;
    private ProgressBar progressBar;
    
    public VHForReceiveDynamicExpression(View itemView, Context context, String senderId, String senderType) {
        super(itemView, context, senderId, senderType);
        this.mGifView = (ImageView) itemView.findViewById(R.id.gif_img);
        this.progressBar = (ProgressBar)itemView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);
        // Clearing to a transparent drawable keeps a reused holder from showing the previous
        // emoticon while the new one loads.
        mGifView.setImageResource(R.drawable.transparent);
        MessageBody.PeldenoEmoticon body = MessageBody.parsePeldenoEmoticonMsgBody(message.msgBody);
        mGifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // When body, cnt or phiz is null, nothing is loaded and the fail drawable is shown.
        if (body != null && body.cnt != null && body.cnt.phiz != null) {
            String uri = body.cnt.phiz.url;
            loadExpression(uri);
        } else {
            fail();
        }
    }

    private void loadExpression(String url) {
        // Each loader outcome is routed to one helper: started to `start`, failed to `fail`,
        // complete to `complete`, and cancelled to `cancle`.
        ImageLoaderHelper.displayGif(mContext, url, mGifView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                start();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                fail();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                complete();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                cancle();
            }
        });
    }

    private void hideProgress() {
        // The bar is optional in the layout, so both toggles check it for null.
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgress(){
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Of the helpers, only this one shows the progress bar.
     */
    private void start() {
        showProgress();
    }

    /**
     * This is used both for a missing body and for a failed load, so either case ends with the bar
     * hidden and the fail drawable set.
     */
    private void fail() {
        hideProgress();
        mGifView.setImageResource(R.drawable.dynamic_expression_load_fail);
    }

    private void complete() {
        hideProgress();
    }

    /**
     * A cancelled load only hides the bar and leaves whatever image is currently set in place.
     */
    private void cancle() {
        hideProgress();
    }

}
