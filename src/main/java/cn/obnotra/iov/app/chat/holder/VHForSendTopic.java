/*
 * Binds a sent topic share on top of the instruct base holder. The constructor inflates the topic
 * layout once and adds it to the inherited contentArea. bindData calls super first, then parses
 * instruct.cntString and shows the topic's content text and, when present, its picture.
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

public class VHForSendTopic extends VHForBaseSendInstruct_ {
    private ImageView topicImg;
    private TextView topicContent;

    public VHForSendTopic(View rootView, Context context) {
        super(rootView, context);

        // Inflating in the constructor rather than in bindData adds the topic view once per
        // holder, so rebinding never stacks duplicate views.
        View topicView = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        topicImg = (ImageView) topicView.findViewById(R.id.topic_img);
        topicContent = (TextView) topicView.findViewById(R.id.topic_content);
        contentArea.addView(topicView);
    }

    @Override
    public void bindData(Message message, boolean hideDate) {
        super.bindData(message, hideDate);
        // Cancelling and resetting to the default image first means a topic with an empty pic
        // shows the default instead of the previous row's picture.
        ImageLoaderHelper.cancelDisplayTask(topicImg);
        topicImg.setImageResource(R.drawable.msg_topic_default_img);
        final MessageBody.CntTopicShare cntObj = MessageBody.CntTopicShare.parse(instruct.cntString);
        // Null or empty content clears the text.
        if (!TextUtils.isEmpty(cntObj.content)) {
            topicContent.setText(cntObj.content);
        } else {
            topicContent.setText("");
        }

        if (!TextUtils.isEmpty(cntObj.pic)) {
            ImageLoaderHelper.displayImage(
                    cntObj.pic, topicImg, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);
        }
    }
}
