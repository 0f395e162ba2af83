/*
 * Reuses the chat emoji panel for topic input. Instead of sending the picked emotion as a message,
 * it hands the item to a MyCallback supplied by the owner. Only the nine-argument constructor
 * stores that callback.
 */
package cn.obnotra.iov.app.discovery.topic.ui;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.chat.ui.BaseChatExpression;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;

import com.viewpagerindicator.CirclePageIndicator;

public class TopicExpression extends BaseChatExpression{

    private Context context;
    private MyCallback mCallback;

    /**
     * Receives each emotion item that the panel would otherwise send as a message.
     */
    public interface MyCallback {
        void addCallback(PeldenoEmotionData.EmotionItem emotionItem);
    }

    public TopicExpression(Context context, EditText mInputEdit, ViewPager viewPager, CirclePageIndicator circlePageIndicator, PeldenoEmotionData peldenoEmotionData,
                           LinearLayout mFaceLayout, LinearLayout mFaceIndicatorLayout, FragmentManager fragmentManager, MyCallback mCallback) {
        super(context, mInputEdit, viewPager, circlePageIndicator, peldenoEmotionData, mFaceLayout, mFaceIndicatorLayout, fragmentManager);
        this.context = context;
        this.mCallback = mCallback;

    }
    /**
     * Leaves the callback null, so sendMessage drops every picked emotion.
     */
    public TopicExpression(Context context, EditText mInputEdit, ViewPager viewPager, CirclePageIndicator circlePageIndicator, PeldenoEmotionData peldenoEmotionData,
                           FragmentManager fragmentManager ) {
        super(context,mInputEdit,viewPager,circlePageIndicator,peldenoEmotionData,fragmentManager);
    }

    /**
     * Ignores the group id and ownership arguments and forwards only the item, and only when a
     * callback exists.
     */
    @Override
    protected void sendMessage(PeldenoEmotionData.EmotionItem emotionItem, String GroupId,String IsOwn,String EmotionGroupId) {
        //通过回调传递emotionItem
        if (mCallback != null) {
            mCallback.addCallback(emotionItem);
        }
    }
}
