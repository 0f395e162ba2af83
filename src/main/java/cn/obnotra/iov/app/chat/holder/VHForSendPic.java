/*
 * Binds a sent picture message. bindData shows a thumbnail read from the message's local URI, or a
 * fallback drawable when none is returned. A tap opens the group photo viewer at this message, but
 * only for local type "1", and a long-press opens the chat long-click dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.mitenix.peldeno3.R;

public class VHForSendPic extends VHForBaseSend {
    private ImageView chatImg;

    public VHForSendPic(View rootView, Context context) {
        super(rootView, context);
        chatImg = (ImageView) rootView.findViewById(R.id.chat_img);
    }

    @Override
    public void bindData(final Message message, final boolean hideDate) {
        super.bindData(message, hideDate);

        // When the helper returns null, the fallback bitmap is decoded and set, so the reused view
        // never keeps the previous row's picture.
        Bitmap b = ImageUtils.getChatListImageThumbnail(mContext, message.msgExtraLocalUri);
        if (b != null) {
            chatImg.setImageBitmap(b);
        } else {
            chatImg.setImageBitmap(BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.chat_send_pic_fail_bg));
        }
        chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // local type "1" is an image
                if (message != null && "1".equals(message.msgLocalType)) {
                    // Opens the photos of the message's group positioned at msgId. The cast
                    // requires mContext to be a BaseActivity.
                    ActivityNav.chat().startViewChatPhotosByGroup(mContext,
                            message.groupId, message.msgId, ((BaseActivity) mContext).getPageInfo());
                }
            }
        });
        chatImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                // Returning true consumes the long-press, as in the text and news-card
                // holders.
                return true;
            }
        });
    }
}
