/*
 * Shows a received voice message whose state comes from msgExtraStatus: "4" shows the loading
 * view, "10" makes the voice playable and shows its length, "-1" shows a failure icon that offers
 * a re-download, and any other value only hides the loading view. Playback is not started here: a
 * tap posts a stop, start or restart event carrying the message id on the global event bus, and
 * whatever subscribes to those events plays the audio. The voice view gets the long-press dialog
 * in every state.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.voice.VoicePlayViewBase;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.LoadingView;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.mitenix.peldeno3.R;

public class VHForReceiveVoice extends VHForBaseReceive {
    private VoicePlayViewBase voiceBtn;
    private TextView voiceSec;
    private ImageView mStateReceiveFail;
    private LoadingView mLoadingView;
    private SmallDotView mStatusPlayReady;

    public VHForReceiveVoice(View itemView, Context context, String userId, String userType) {
        super(itemView, context, userId, userType);
        voiceBtn = (VoicePlayViewBase) itemView.findViewById(R.id.voice_image);
        voiceSec = (TextView) itemView.findViewById(R.id.voice_sec);
        mStateReceiveFail = (ImageView) itemView.findViewById(R.id.msg_receive_status_fail);
        mLoadingView = (LoadingView) itemView.findViewById(R.id.loading_v);
        mStatusPlayReady = (SmallDotView) itemView.findViewById(R.id.msg_play_status);
    }

    @Override
    public void bindData(final Message message, boolean showDateTime) {
        super.bindData(message, showDateTime);
        // The reset clears what a previous bind left, namely the voice file, tap handler, duration
        // text and unplayed dot, so only the "10" branch turns them back on.
        voiceBtn.clearVoiceFile();
        voiceBtn.setOnClickListener(null);
        voiceSec.setText("");
        mStatusPlayReady.setVisibility(View.GONE);

        if ("4".equals(message.msgExtraStatus)) {// 加载中
            ViewUtils.visible(mLoadingView);
            ViewUtils.gone(mStateReceiveFail);
        } else if ("10".equals(message.msgExtraStatus)) {
            ViewUtils.gone(mLoadingView, mStateReceiveFail);
            // The unplayed dot appears only for messages from someone else whose msgReadStatus is
            // "10"; the user's own voice messages never show it.
            if (!isSameSender(message.senderId, message.senderType)) {
                if ("10".equals(message.msgReadStatus)) {
                    mStatusPlayReady.setVisibility(View.VISIBLE);
                }
            }
            final MessageBody.Voice voiceBody = MessageBody.Voice.parse(message.msgBody);
            // The view gets the duration in seconds and the message's row id, narrowed to int.
            voiceBtn.setVoiceFile(voiceBody.cnt.sec, (int) message.getId());
            // The duration is shown with a trailing double quote, for example sec 12 becomes 12".
            voiceSec.setText(voiceBody.cnt.sec + "\"");
            voiceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until the voice view reports it can play, and a tap on a
                    // view that is playing posts only a stop event.
                    if (voiceBtn.isCanPlay()) {
                        if (voiceBtn.isOnPlaying()) {
                            EventBusManager.global().post(new VoicePlayStop());
                        } else {
                            // VoicePlayStart is posted only for another user's message with
                            // msgReadStatus "10"; own messages and other read states post
                            // VoicePlayRestart instead.
                            if (!isSameSender(message.senderId, message.senderType)) {
                                if ("10".equals(message.msgReadStatus)) {
                                    EventBusManager.global().post(new VoicePlayStart(message.msgId));
                                } else {
                                    EventBusManager.global().post(new VoicePlayRestart(message.msgId));
                                }
                            } else {
                                EventBusManager.global().post(new VoicePlayRestart(message.msgId));
                            }
                        }
                    }
                }
            });
        } else if ("-1".equals(message.msgExtraStatus)) {// XXX 显示重新加载
            ViewUtils.gone(mLoadingView);
            ViewUtils.visible(mStateReceiveFail);
            mStateReceiveFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip), mContext.getString(R.string.whether_reload),
                            mContext.getString(R.string.confirm), mContext.getString(R.string.cancle), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button asks the message controller to
                                    // download the attachment again, using the current user id,
                                    // message id and local type; the dialog is dismissed for any
                                    // button.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        AppHelper.getInstance().getMessageController().reDownloadMessageExtra(AppHelper.getInstance().getUserId(), message.msgId, message.msgLocalType);
                                    }
                                    dialog.dismiss();
                                }

                            });
                }
            });
        } else {
            ViewUtils.gone(mLoadingView);
        }

        // This is set outside the status branches so long press works in every state, and
        // returning true keeps the long press from also firing the tap handler.
        voiceBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mContext, message);
                return true;
            }
        });
    }
}
