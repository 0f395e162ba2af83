/*
 * Shows a received collection-share instruct inside a chat row, reusing the topic card layout. The
 * constructor appends that card to the inherited contentArea. bindData binds the parent first,
 * then parses the inherited instruct's cntString into text and a picture URL.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForReceiveKplayCollection extends VHForBaseReceiveInstruct_ {

    private ImageView collectionImg;
    private TextView collectionContent;

    public VHForReceiveKplayCollection(View itemView, Context context, String activityId,
                                       String mSenderType) {
        super(itemView, context, activityId, mSenderType);
        // The topic layout and its ids are reused, so this card looks the same as a topic share.
        View v = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        collectionImg = (ImageView) v.findViewById(R.id.topic_img);
        collectionContent = (TextView) v.findViewById(R.id.topic_content);
        contentArea.addView(v);
    }

    @Override
    public void bindData(Message msg, boolean needShowTime) {
        super.bindData(msg, needShowTime);

        // Reset the image before binding, because a recycled row could otherwise keep the previous
        // picture or receive a stale load.
        ImageLoaderHelper.cancelDisplayTask(collectionImg);
        collectionImg.setImageResource(R.drawable.msg_topic_default_img);

        MessageBody.CntKlayShare collectionShare = MessageBody.CntKlayShare
                .parse(instruct.cntString);

        // Empty or null content is set explicitly to "", so old text is cleared.
        if (!TextUtils.isEmpty(collectionShare.content)) {
            collectionContent.setText(collectionShare.content + "");
        } else {
            collectionContent.setText("");
        }
        // With no picture URL, nothing is loaded and the default image set above stays.
        if (!TextUtils.isEmpty(collectionShare.pic)) {
            ImageLoaderHelper.displayImage(collectionShare.pic, collectionImg,
                    ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
        }
    }

}
