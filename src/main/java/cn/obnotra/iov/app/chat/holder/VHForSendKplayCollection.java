/*
 * Shows a sent collection share as a card in the base class's content area, reusing the topic card
 * layout that the constructor inflates once. bindData parses the instruction's content string into
 * text and a picture.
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

public class VHForSendKplayCollection extends VHForBaseSendInstruct_ {
    private ImageView colletionImg;
    private TextView colletionContent;

    public VHForSendKplayCollection(View itemView, Context context) {
        super(itemView, context);
        View view = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        colletionImg = (ImageView) view.findViewById(R.id.topic_img);
        colletionContent = (TextView) view.findViewById(R.id.topic_content);
        contentArea.addView(view);
    }

    @Override
    public void bindData(Message message, boolean showDateTime) {
        super.bindData(message, showDateTime);
        ImageLoaderHelper.cancelDisplayTask(colletionImg);
        colletionImg.setImageResource(R.drawable.msg_topic_default_img);

        MessageBody.CntKlayShare cnt = MessageBody.CntKlayShare.parse(instruct.cntString);
        // TextUtils.isEmpty treats null and "" alike, and both clear the text so nothing from an
        // earlier bind remains.
        if (!TextUtils.isEmpty(cnt.content)) {
            colletionContent.setText(cnt.content);
        } else {
            colletionContent.setText("");
        }

        // With no picture, the default image set above stays, since no load is started.
        if (!TextUtils.isEmpty(cnt.pic)) {
            ImageLoaderHelper.displayImage(cnt.pic, colletionImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
        }
    }
}
