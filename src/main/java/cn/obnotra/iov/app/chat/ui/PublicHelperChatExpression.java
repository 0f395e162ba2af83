/*
 * Supplies the sending step for emoticons picked in a public helper chat. The constructor passes
 * the panel views, chat group and emotion data to BaseChatExpression and keeps a sender id, a
 * sender type and a result listener. When the base class calls sendMessage with a chosen emotion,
 * an outgoing emoticon message is built from the stored sender fields and handed, with the
 * listener, to the app-wide public helper message controller.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

// 帮助号表情，发送结果由listener处理
public class PublicHelperChatExpression extends BaseChatExpression {
    /**
     * Receives the send result; it is passed as-is to the controller on every send.
     */
    private SendPublicHelperMessageListener mMessageListener;
    /**
     * Sender id and type are fixed at construction, so every emoticon sent by this panel carries
     * the same sender.
     */
    private String mSenderId;
    private String mSenderType;

    public PublicHelperChatExpression(Context context, String groupId,
            String groupType, EditText inputEdit, ViewPager viewPager,
            CirclePageIndicator indicator, PeldenoEmotionData data,
            LinearLayout mainEmotionLayout, LinearLayout hsvLayout,
            FragmentManager fm, String senderId, String senderType, SendPublicHelperMessageListener listener) {
        super(context, groupId, groupType, inputEdit, viewPager, indicator, data,
                mainEmotionLayout, hsvLayout, fm);
        mSenderId = senderId;
        mSenderType = senderType;
        mMessageListener = listener;
    }

    @Override
    protected void sendMessage(PeldenoEmotionData.EmotionItem emotionItem, String emotionGroupId, String emotionZip, String emotionId) {
        // The factory is given the stored sender id and type with the emotion group and zip, not
        // the chat group id that went to the base constructor.
        Message message = new OutgoingMessageFactory(mSenderId, emotionGroupId, emotionZip, mSenderType).createPeldenoEmoticonMessage(emotionItem, emotionId);
        AppHelper.getInstance().getPublicHelperMessageController().sendMessage(message, mMessageListener);
    }
}
