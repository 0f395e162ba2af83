/*
 * Speaks text messages one at a time from a FIFO queue through its own MscTtsControl. play takes
 * the head message, decodes its JSON body into MessageBody.Text and speaks the txt field. The
 * speech listener reports each finished or failed message to TtsPlayCallback and calls play again,
 * so the queue drains until empty. messageCanPlay is checked before each message is taken.
 */
package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.LinkedList;

public class MscTtsMessagePlayer implements ITtsPlayer<Message> {
    private LinkedList<Message> mTTSVoicePlayQueue = new LinkedList<>();
    private MscTtsControl mTtsControl;
    private Message mCurrent;
    private Context mContext;
    private SpeechListener mListener = new SpeechListener();
    private TtsPlayCallback mCallback;

    public MscTtsMessagePlayer(Context context, TtsPlayCallback callback){
        this.mContext = context;
        mCallback = callback;
        mTtsControl = new MscTtsControl(this.mContext, null, mListener);
    }

    @Override
    public void addQueue(Message message){
        if (mTTSVoicePlayQueue != null) {
            mTTSVoicePlayQueue.add(message);
        }
    }

    @Override
    public void play(){
        if(mTtsControl != null && mTTSVoicePlayQueue != null && !mTTSVoicePlayQueue.isEmpty()) {
            // When playback is not allowed, every queued message is dropped, not just the head.
            if (!mCallback.messageCanPlay()){
                mTTSVoicePlayQueue.clear();
                return;
            }

            mCurrent = mTTSVoicePlayQueue.remove(0);

            try {
                MessageBody.Text text = MyJsonUtils.jsonToBean(mCurrent.msgBody, MessageBody.Text.class);
                // Unparseable or blank messages are skipped by recursing and never reach
                // onMessageCompete; e.g. queue [A blank, B "hi"] drops A and speaks B, leaving
                // mCurrent = B.
                if (text != null && MyTextUtils.isNotBlank(text.txt)) {
                    mTtsControl.startSpeech(text.txt);
                }else{
                    play();
                }
            } catch (Exception e) {
                play();
            }

        }
    }

    @Override
    public boolean isPlaying(){
        return mTtsControl != null ? mTtsControl.isSpeech() : false;
    }

    @Override
    public Message getPlayM(){
        return mCurrent;
    }

    @Override
    public void cancel() {
        if (mTtsControl != null) {
            mTtsControl.cancelSpeech();
            // This class's onSpeechStop does nothing, so stopping does not start another message.
            mTTSVoicePlayQueue.clear();
        }
    }

    @Override
    public void destroy() {
        if (mTtsControl != null) {
            mTtsControl.destroySpeech();
        }
    }

    private class SpeechListener implements OnSpeechSynthesizerListener {

        @Override
        public void initSpeechSuccess() {

        }

        @Override
        public void onSpeechStart() {

        }

        @Override
        public void onSpeakProgress(int bufferProgress, int speakProgress) {

        }

        @Override
        public void onSpeechComplete() {
            // Reports the current message, then advances to the next queued one.
            mCallback.onMessageCompete(mCurrent);
            play();
        }

        @Override
        public void onSpeechStop() {

        }

        @Override
        public void onSpeechError(String error) {
            // Errors, including a failed start or engine init, count as completion; mCurrent may
            // still be null if no message was taken yet.
            mCallback.onMessageCompete(mCurrent);
            play();
        }
    }

    public interface TtsPlayCallback{
        boolean messageCanPlay();
        void onMessageCompete(Message message);
    }
}
