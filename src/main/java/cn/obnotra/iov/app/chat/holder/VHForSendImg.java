/*
 * Shows a sent message as text plus an image. bindData resets the text, image, progress bar and
 * tap handler, then acts only when msgType is "4". For instruction code "60010001" it parses a
 * person-position body, shows its text, loads a map thumbnail of the point through loadThumbnail
 * and makes a tap open the map location screen. Any msgType "4" message also gets long-press
 * handlers on the text and the image, and these open the shared chat dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VHForSendImg extends VHForBaseSend {

    private TextView mText;
    private ImageView chatImg;
    private ProgressBar progressBar;

    public VHForSendImg(View itemView, Context context) {
        super(itemView, context);
        mText = (TextView) itemView.findViewById(R.id.right_text);
        chatImg = (ImageView) itemView.findViewById(R.id.chat_img);
        progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
    }

    @Override
    public void bindData(final Message message, boolean showDateTime) {
        super.bindData(message, showDateTime);
        mText.setText("");
        // A transparent drawable replaces any picture from a previous bind.
        chatImg.setImageResource(R.drawable.transparent);
        progressBar.setVisibility(View.GONE);
        chatImg.setOnClickListener(null);

        if ("4".equals(message.msgType)) {
            // Other instruction codes under msgType "4" skip the body and leave the text and image
            // empty; only the long-press handlers below are set.
            String instructCode = MessageBody.getInstructCode(message.msgBody);
            if ("60010001".equals(instructCode)) {
                final MessageBody.InstructPersonPosition body = MessageBody.parseInstructPersonPosition(message.msgBody);
                mText.setText(body.txt);
                // For this code, cnt is read as CntLatAndLngAndAddress, and its lat/lng are passed
                // as BD09_LL coordinates.
                loadThumbnail(body.cnt.lat, body.cnt.lng,
                        CoordinateType.BD09_LL);
                chatImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context must be a BaseActivity, whose page info goes to the map
                        // screen along with the point and the value 16; otherwise the cast throws
                        // ClassCastException on tap.
                        ActivityNav.chat().startMapLocation(mContext, mContext.getString(R.string.person_position), body.cnt.lat,
                                body.cnt.lng, 16,
                                ((BaseActivity) mContext).getPageInfo());
                    }
                });
            }

            mText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, message);
                    return false;
                }
            });

            chatImg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtils.showChatLongClickDialog(mContext, message);
                    // Returning true consumes the long press, so the image's tap handler does not
                    // also open the map.
                    return true;
                }
            });
        }
    }

    /**
     * Builds the thumbnail URI for the point in the given coordinate type and loads it into the
     * image, showing the progress bar from the start of loading until failure or completion.
     */
    private void loadThumbnail(double latBd09, double lngBd09, CoordinateType coordinateType) {
        String uri = AppImageUriHelper.createPointThumbnailUriForChatPosition(latBd09, lngBd09, coordinateType);

        ImageLoaderHelper.displayImage(uri, chatImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // On failure the fallback drawable is set as the view's background, not its image.
                chatImg.setBackgroundResource(R.drawable.bg_load_failed_default);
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
