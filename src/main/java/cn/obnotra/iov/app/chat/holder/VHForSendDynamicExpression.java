/*
 * Shows a sent animated sticker. bindData clears the previous image, parses the message body,
 * loads the sticker's url as a GIF, and sets a long press that opens the shared chat dialog.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForSendDynamicExpression extends VHForBaseSend {
    private ImageView mGifView;

    public VHForSendDynamicExpression(View itemView, Context context) {
        super(itemView, context);
        mGifView = (ImageView) itemView.findViewById(R.id.gif_img);
    }

    @Override
    public void bindData(final Message message, boolean showDateTime) {
        super.bindData(message, showDateTime);
        mGifView.setImageDrawable(null);

        MessageBody.PeldenoEmoticon body = MessageBody.parsePeldenoEmoticonMsgBody(message.msgBody);
        // The GIF is loaded only when the parsed body, its cnt and its phiz are all non-null;
        // otherwise the view stays empty after the clear above.
        if (body != null && body.cnt != null && body.cnt.phiz != null) {
            ImageLoaderHelper.displayGif(mContext, body.cnt.phiz.url, mGifView, true);
        }

        mGifView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return false;
            }
        });
    }
}
