/*
 * Shows a received topic-share instruct as a card in a chat row. The constructor appends the topic
 * layout to the inherited contentArea. bindData binds the parent first, then parses the inherited
 * instruct's cntString into text and a picture URL.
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

public class VHForReceiveTopic extends VHForBaseReceiveInstruct_ {

    private ImageView topicImg;
    private TextView topicContent;

    public VHForReceiveTopic(View itemView, Context context, String activityId, String mSenderType) {
        super(itemView, context, activityId, mSenderType);
        View v = LayoutInflater.from(context).inflate(R.layout.chat_instruct_view_topic, null);
        topicImg = (ImageView) v.findViewById(R.id.topic_img);
        topicContent = (TextView) v.findViewById(R.id.topic_content);
        contentArea.addView(v);
    }

    @Override
    public void bindData(Message msg, boolean needShowTime) {
        super.bindData(msg, needShowTime);

        // Reset to the default picture, so a recycled row shows no old image and no stale load
        // lands here.
        ImageLoaderHelper.cancelDisplayTask(topicImg);
        topicImg.setImageResource(R.drawable.msg_topic_default_img);

        MessageBody.CntTopicShare topicShare = MessageBody.CntTopicShare.parse(instruct.cntString);

        // Empty or null content is set to "", so the previous row's text does not remain.
        if(!TextUtils.isEmpty(topicShare.content)){
            topicContent.setText(topicShare.content + "");
        }else{
            topicContent.setText("");
        }
        // Without a picture URL, no load starts and the default image stays.
        if(!TextUtils.isEmpty(topicShare.pic)){
            ImageLoaderHelper.displayImage(topicShare.pic, topicImg,
                    ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);    
        }
    }

}
