/*
 * Chat-screen emoticon panel that sends a tapped animated emoticon as an outgoing message from the
 * current user to the chat given by the group id and type passed at construction.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

public class ChatExpression extends BaseChatExpression {

    public ChatExpression(Context context, String groupId, String groupType, EditText mInputEdit, ViewPager viewPager, CirclePageIndicator indicator, PeldenoEmotionData peldenoData, LinearLayout bottomLinearLayout, LinearLayout bottomLinearLayoutChooseLayout, FragmentManager fragmentManager) {
        super(context, groupId, groupType, mInputEdit, viewPager, indicator, peldenoData, bottomLinearLayout, bottomLinearLayoutChooseLayout, fragmentManager);
    }

    /**
     * Takes the sender id from AppHelper, builds the emoticon message with OutgoingMessageFactory
     * for the chat's id and type, then passes it to the app's message controller along with that
     * same sender id.
     */
    @Override
    protected void sendMessage(PeldenoEmotionData.EmotionItem expItem, String gId, String gType, String expGroupId) {
        String senderId = AppHelper.getInstance().getUserId();

        Message message = new OutgoingMessageFactory(senderId, gId, gType).createPeldenoEmoticonMessage(expItem, expGroupId);
        AppHelper.getInstance().getMessageController().sendMessage(senderId, message);
    }
}
