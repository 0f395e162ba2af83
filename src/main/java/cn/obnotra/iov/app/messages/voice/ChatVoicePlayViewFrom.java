/*
 * Gives VoicePlayViewBase the received-message look: the chat_voice_play_icon_from layout as root,
 * and drawables for the playing animation, the stopped icon and the can't-play icon.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.mitenix.peldeno3.R;

/**
 * 聊天界面接收的消息对应的语音播放控件
 *
 */
public final class ChatVoicePlayViewFrom extends VoicePlayViewBase {

    public ChatVoicePlayViewFrom(Context context) {
        super(context);
    }

    public ChatVoicePlayViewFrom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View makeRootView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // during inflation.
        return layoutInflater.inflate(R.layout.chat_voice_play_icon_from, null);
    }

    @Override
    protected int getPlayIconViewPlayResId() {
        return R.drawable.chat_voice_play_icon_from_anim;
    }

    @Override
    protected int getPlayIconViewStopResId() {
        return R.drawable.chat_voice_play_icon_from;
    }

    @Override
    protected int getPlayIconViewCantPlayResId() {
        return R.drawable.chat_voice_cant_play_icon_from;
    }

}
