/*
 * Binds a sent voice message. bindData resets the voice view, parses the voice body for its
 * duration, and sets a tap that posts a stop or restart event on the global event bus. The view
 * itself is handed the duration and the message id.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.ChatVoicePlayViewTo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.peldeno3.R;

public class VHForSendVoice extends VHForBaseSend {
    private ChatVoicePlayViewTo voiceBtn;
    private TextView voiceSec;

    public VHForSendVoice(View rootView, Context context) {
        super(rootView, context);
        voiceBtn = (ChatVoicePlayViewTo) rootView.findViewById(R.id.voice_image);
        voiceSec = (TextView) rootView.findViewById(R.id.voice_sec);
    }

    @Override
    public void bindData(final Message message, boolean hideDate) {
        super.bindData(message, hideDate);
        // The reset runs before parsing, so a body that fails to parse leaves no file, no tap
        // listener and no stale duration from a reused row.
        voiceBtn.clearVoiceFile();
        voiceBtn.setOnClickListener(null);
        voiceBtn.setVisibility(View.VISIBLE);
        voiceSec.setVisibility(View.VISIBLE);
        // Any exception during parsing or setup is only printed, and the row stays without a tap
        // action. The long-press below is still set, because it comes after the catch.
        try {
            final MessageBody.Voice voiceMsgBody = MessageBody.Voice.parse(message.msgBody);
            // The message id is cast to int before being passed to the view.
            voiceBtn.setVoiceFile(voiceMsgBody.cnt.sec, (int) message.getId());
            // The duration is shown followed by a double quote, so 5 seconds reads 5".
            voiceSec.setText(voiceMsgBody.cnt.sec + "\"");

            voiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until the view reports it can play. While it is playing, a
                    // tap posts a stop event; otherwise it posts a restart event for this msgId,
                    // and subscribers on the global bus handle the playback.
                    if(voiceBtn.isCanPlay()) {
                        if (voiceBtn.isOnPlaying()) {
                            EventBusManager.global().post(new VoicePlayStop());
                        } else {
                            EventBusManager.global().post(new VoicePlayRestart(message.msgId));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        voiceBtn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }

}
