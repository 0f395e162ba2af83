/*
 * Queues one group's circle team voice messages as they arrive over the global event bus, plays
 * them one at a time through VoicePlayUtils, and shows avatars for up to three played messages,
 * the playing one and up to three waiting ones. mVoicePlayQueue keeps arrival order, and
 * mVoiceMessagePalyStatus keeps each message's state by msgId; a voice counts as playing while any
 * entry is PLAYING. Every queue or status change runs onPlayQueueChanged, and play completion
 * marks the voice played and repeats that step. setParams must precede startPlayVoice, and
 * stopPlayVoice stops and empties everything. While nothing plays, a posted runnable rotates idle
 * prompts every 30 seconds.
 */
package cn.obnotra.iov.app.home.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 循环语音文件播放显示占位空间
 */
public class CircleTeamPlayVoiceFragment extends BaseFragment implements VoicePlayUtils.VoicePlayCallback {

    /**
     * The code only compares these states for equality, so their values need only be distinct.
     * WAIT_RESOURCE becomes WAIT_PLAY through a change event, WAIT_PLAY becomes PLAYING in
     * onPlayQueueChanged, and PLAYING becomes PLAYED when playback stops; CANNOT_PLAY entries are
     * never started.
     */
    private static final int MESSAGE_PALY_STATUS_WAIT_RESOURCE = 1;
    private static final int MESSAGE_PALY_STATUS_WAIT_PLAY = 2;
    private static final int MESSAGE_PALY_STATUS_PLAYING = 3;
    private static final int MESSAGE_PALY_STATUS_PLAYED = 10;
    private static final int MESSAGE_PALY_STATUS_CANNOT_PLAY = 100;

    private VoicePlayUtils mVoicePlayUtils;
    /**
     * Every added message stays here, played ones included, until clearPlayQueue runs. Queue order
     * decides which waiting message plays next and which avatars fill the slots.
     */
    private final LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    /**
     * Keyed by msgId. Entries are added along with queue entries and cleared together with them,
     * so every queued message with an id has a status.
     */
    private final HashMap<String, Integer> mVoiceMessagePalyStatus = new HashMap<>();
    /**
     * Starts true so playback can begin before the first onShow. onDismiss sets it false, and
     * while it is false onPlayQueueChanged neither starts playback nor redraws.
     */
    private boolean mIsOnShowing = true;
    /**
     * Never empty after onCreate: it starts with one default prompt, and updatePrompts replaces it
     * only with a non-empty list, so the runnable's get(position) always finds an element.
     */
    private ArrayList<String> mPlayIdlePromptMessages;
    /**
     * The group whose messages are queued and whose team state gates the prompt loop and bus
     * registration; it is set through setParams.
     */
    private String mGroupId;

    @InjectView(R.id.voice_play_layer)
    View mVoicePlayLayer;
    @InjectView(R.id.user_avatar_playing)
    ImageView mUserAvatarPlaying;
    @InjectView(R.id.user_avatar_played_1)
    ImageView mUserAvatarPlayed1;
    @InjectView(R.id.user_avatar_played_2)
    ImageView mUserAvatarPlayed2;
    @InjectView(R.id.user_avatar_played_3)
    ImageView mUserAvatarPlayed3;
    @InjectView(R.id.user_avatar_preplay_1)
    ImageView mUserAvatarPrePlay1;
    @InjectView(R.id.user_avatar_preplay_2)
    ImageView mUserAvatarPrePlay2;
    @InjectView(R.id.user_avatar_preplay_3)
    ImageView mUserAvatarPrePlay3;
    @InjectView(R.id.voice_play_wave)
    AudioMiView mVoicePlayWave;
    @InjectView(R.id.voice_play_idle_text)
    TextView mVoicePlayIdleText;
    @InjectView(R.id.progress_title_layout)
    LinearLayout mLoadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVoicePlayUtils = new VoicePlayUtils();
        mPlayIdlePromptMessages = new ArrayList<>();
        mPlayIdlePromptMessages.add(getString(R.string.silent_please_speak));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_play_voice_fragment, container, false);
        ButterKnife.inject(this, view);

        // The avatar layer stays hidden until updatePlayUI finds a voice playing.
        mVoicePlayLayer.setVisibility(View.INVISIBLE);
        mVoicePlayWave.setInitAmplitude(0.4f);
        mVoicePlayWave.setInitPhaseScale(10);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setParams(String groupId){
        this.mGroupId = groupId;
    }

    /**
     * 循环语音间隙提示语
     */
    public void updatePrompts() {
        // Stored prompts replace the current ones only when present; otherwise the existing list
        // stays. The loop then restarts so a prompt shows at once.
        ArrayList<String> lst = SharedPreferencesUtils.getCircleTeamVoicePlayIdlePrompt(mActivity);
        if (lst != null && lst.size() > 0) {
            mPlayIdlePromptMessages.clear();
            mPlayIdlePromptMessages.addAll(lst);
        }
        changeShowVoicePlayIdleMessageLoop(true);
    }

    /**
     * Stops receiving messages and the prompt rotation, then shows a fixed end text; the queued
     * state and any current playback are left as they are.
     */
    public void onTeamEnd(){
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        changeShowVoicePlayIdleMessageLoop(false);
        mVoicePlayIdleText.setText("位置共享已结束");
    }

    public void changeText(){
        mVoicePlayIdleText.setText("");
    }

    private void addMessageToPlayQueue(Message message) {
        if (message != null) {
            // Outgoing messages go after the last WAIT_PLAY entry rather than at the tail.
            // Example: the queue [a PLAYED, b WAIT_PLAY, c WAIT_RESOURCE] gives preplay positions
            // [1], so outgoing d lands at index 2 and the queue becomes [a, b, d, c]. With no
            // waiting entry, d is appended.
            if (message.isOutgoingMsg()) {
                // have waitplay message, insert after them
                ArrayList<Integer> preplayMessagesPosition = new ArrayList<>();

                int queueCount = mVoicePlayQueue.size();
                for (int i = 0; i < queueCount; i++) {
                    Message preplayMessage = mVoicePlayQueue.get(i);
                    if (preplayMessage != null) {
                        int status = getVoiceMessagePlayStatus(preplayMessage);
                        if (status == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                            preplayMessagesPosition.add(i);
                        }
                    }
                }

                if (preplayMessagesPosition.size() > 0) {
                    int addPosition = preplayMessagesPosition.get(preplayMessagesPosition.size() - 1) + 1;
                    mVoicePlayQueue.add(addPosition, message);
                } else {
                    mVoicePlayQueue.add(message);
                }
            } else {
                mVoicePlayQueue.add(message);
            }
            // The status is recorded after insertion, so the scan above never sees the new message
            // itself; onPlayQueueChanged may then start it.
            updateVoiceMessagePlayStatus(message.msgId, determineVoiceMessagePlayStatus(message));
            onPlayQueueChanged();
        }
    }

    private void updateVoiceMessagePlayStatus(String msgId, int status) {
        if (msgId != null) {
            mVoiceMessagePalyStatus.put(msgId, status);
        }
    }

    private int determineVoiceMessagePlayStatus(Message message) {
        int status = MESSAGE_PALY_STATUS_CANNOT_PLAY;
        if (message != null) {
            // msgExtraStatus "2" or "4" waits for its resource and "10" is ready to play. Any
            // other value stays CANNOT_PLAY and is never started.
            switch (message.msgExtraStatus) {
                case "2":
                case "4":
                    status = MESSAGE_PALY_STATUS_WAIT_RESOURCE;
                    break;
                case "10":
                    status = MESSAGE_PALY_STATUS_WAIT_PLAY;
                    break;
                default:
                    break;
            }
        }
        return status;
    }

    /**
     * Picks the first WAIT_PLAY message in queue order only when nothing is PLAYING, so voices
     * play one after another. The message is marked PLAYING before playVoice so that
     * hasVoiceOnPlaying and updatePlayUI already see it.
     */
    private void onPlayQueueChanged() {
        if (mIsOnShowing) {
            if (!hasVoiceOnPlaying()) {
                int queueCount = mVoicePlayQueue.size();
                for (int i = 0; i < queueCount; i++) {
                    Message message = mVoicePlayQueue.get(i);
                    if (message != null) {
                        int status = getVoiceMessagePlayStatus(message);
                        if (status == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                            updateVoiceMessagePlayStatus(message.msgId, MESSAGE_PALY_STATUS_PLAYING);
                            playVoice(message);
                            break;
                        }
                    }
                }
            }
            updatePlayUI();
        }
    }

    /**
     * A missing message or local file is handled like a finished playback: onVoicePlayStop marks
     * the PLAYING entry PLAYED and moves on to the next waiting message.
     */
    private void playVoice(Message message) {
        if (message == null) {
            ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
            onVoicePlayStop();
        } else {
            // Reloads the stored copy by user and msgId, because the local audio path is read from
            // that copy.
            final Message item = getAppHelper().getMessageData().getMessage(getUserId(), message.msgId);
            if (item != null && item.msgExtraLocalUri != null && item.msgExtraLocalUri.length() > 0) {
                // Registered before play so that completion reaches onPlayComplete;
                // onVoicePlayStop unregisters it again.
                mVoicePlayUtils.registerCallback(this);
                mVoicePlayUtils.play(mActivity, item.msgExtraLocalUri, (int) item.getId(), true);
                AppHelper.getInstance().getMessageController().setMessageOpened(getUserId(), item.msgId, false);
            } else {
                ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
                onVoicePlayStop();
            }
        }
    }

    @Override
    public void onPlayStart(int voiceId) {
        // nothing to do here;
    }

    /**
     * The error code is ignored, so success and failure both advance the queue.
     */
    @Override
    public void onPlayComplete(int voiceId, int error) {
        onVoicePlayStop();
    }

    /**
     * Order matters: the PLAYING entry must become PLAYED before onPlayQueueChanged runs,
     * otherwise hasVoiceOnPlaying stays true and the next message would not start.
     */
    private void onVoicePlayStop() {
        mVoicePlayUtils.unregisterCallback(this);
        onVoicePlayFinish();
        onPlayQueueChanged();
    }

    /**
     * Only the first PLAYING entry in queue order becomes PLAYED.
     */
    private void onVoicePlayFinish() {
        int queueCount = mVoicePlayQueue.size();
        for (int i = 0; i < queueCount; i++) {
            Message message = mVoicePlayQueue.get(i);
            if (message != null) {
                int status = getVoiceMessagePlayStatus(message);
                if (status == MESSAGE_PALY_STATUS_PLAYING) {
                    updateVoiceMessagePlayStatus(message.msgId, MESSAGE_PALY_STATUS_PLAYED);
                    break;
                }
            }
        }
    }

    /**
     * Re-enables the queue, starts a waiting message if none is playing, redraws, and then resumes
     * paused playback.
     */
    public void onShow() {
        mIsOnShowing = true;
        onPlayQueueChanged();
        mVoicePlayUtils.resumePlay();
    }

    /**
     * Hides and stops the wave and pauses playback. Statuses stay PLAYING, so onShow can resume
     * the same voice.
     */
    public void onDismiss() {
        mIsOnShowing = false;
        mVoicePlayWave.setVisibility(View.GONE);
        mVoicePlayWave.completeWave();
        mVoicePlayUtils.pausePlay();
    }

    /**
     * Reached only while showing. Fills three slot groups from the queue statuses, and any slot
     * with no message is made invisible.
     */
    private void updatePlayUI() {
        if (hasVoiceOnPlaying()) {
            // played avatar
            int queueCount = mVoicePlayQueue.size();
            // addFirst reverses the order, so the newest played message comes out first. Example:
            // played a, b, c, d in queue order gives [d, c, b, a], so Played3 shows d, Played2
            // shows c and Played1 shows b.
            ArrayDeque<Message> playedMessages = new ArrayDeque<>();
            for (int i = 0; i < queueCount; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null) {
                    int status = getVoiceMessagePlayStatus(message);
                    if (status == MESSAGE_PALY_STATUS_PLAYED) {
                        playedMessages.addFirst(message);
                    }
                }
            }
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed3, 90);
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed2, 90);
            updateUserAvatar(playedMessages.pollFirst(), mUserAvatarPlayed1, 90);

            // playing avatar
            Message playingMessage = null;
            // Scans from the tail, so the last PLAYING entry in the queue is the one shown.
            for (int i = queueCount - 1; i >= 0; i--) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null) {
                    int status = getVoiceMessagePlayStatus(message);
                    if (status == MESSAGE_PALY_STATUS_PLAYING) {
                        playingMessage = message;
                        break;
                    }
                }
            }
            // 255 is full opacity on ImageView's 0 to 255 alpha scale; the side slots use 90 so
            // they look dimmed.
            updateUserAvatar(playingMessage, mUserAvatarPlaying, 255);

            // preplay avatar
            ArrayDeque<Message> preplayMessages = new ArrayDeque<>();
            for (int i = 0; i < queueCount; i++) {
                Message message = mVoicePlayQueue.get(i);
                if (message != null) {
                    int status = getVoiceMessagePlayStatus(message);
                    if (status == MESSAGE_PALY_STATUS_WAIT_PLAY) {
                        // Waiting messages keep queue order, so PrePlay1 shows the next one to
                        // start.
                        preplayMessages.addLast(message);
                    }
                }
            }
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay1, 90);
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay2, 90);
            updateUserAvatar(preplayMessages.pollFirst(), mUserAvatarPrePlay3, 90);

            mVoicePlayLayer.setVisibility(View.VISIBLE);
            changeVoicePlayIdleTextStatus(false);
            mVoicePlayWave.setVisibility(View.VISIBLE);
            mVoicePlayWave.startWave();
        } else {
            mVoicePlayLayer.setVisibility(View.INVISIBLE);
            changeVoicePlayIdleTextStatus(true);
            mVoicePlayWave.setVisibility(View.GONE);
        }
    }

    /**
     * Starting or stopping the idle prompt loop follows the text's visibility, and the loading
     * layout is hidden either way.
     */
    private void changeVoicePlayIdleTextStatus(boolean show) {
        changeShowVoicePlayIdleMessageLoop(show);
        mVoicePlayIdleText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if(ViewUtils.isVisible(mLoadingLayout)) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void changeShowVoicePlayIdleMessageLoop(boolean start) {
        // Removing the runnable first keeps repeated starts from stacking several loops on the
        // view's queue.
        mVoicePlayIdleText.removeCallbacks(mChangeVoicePlayIdleMessageRunnable);
        if (start) {
            mVoicePlayIdleText.post(mChangeVoicePlayIdleMessageRunnable);
        }
    }

    private final Runnable mChangeVoicePlayIdleMessageRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without rescheduling once the group's team is no longer ongoing.
            if(!AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).isTeamOngoing()){
                return;
            }

            if (mPlayIdlePromptMessages != null) {
                int count = mPlayIdlePromptMessages.size();
                int position = 0;
                // A single prompt always gives index 0; with more prompts a random index in
                // 0..count-1 is used, which can repeat the current one.
                if (count > 1) {
                    position = new Random().nextInt(count);
                }
                mVoicePlayIdleText.setText(mPlayIdlePromptMessages.get(position));
                // Reschedules itself every 30 × 1000 ms, that is every 30 seconds, until its
                // callbacks are removed or the team ends.
                mVoicePlayIdleText.postDelayed(this, 30 * 1000);
            }
        }
    };

    /**
     * Scans all status values, so a PLAYING entry anywhere in the map counts.
     */
    private boolean hasVoiceOnPlaying() {
        return mVoiceMessagePalyStatus.containsValue(MESSAGE_PALY_STATUS_PLAYING);
    }

    private int getVoiceMessagePlayStatus(Message message) {
        int status = MESSAGE_PALY_STATUS_CANNOT_PLAY;
        if (message != null && message.msgId != null) {
            // The unboxing relies on the map entry that addMessageToPlayQueue records for every
            // queued message with an id; clearPlayQueue removes entries and queue together.
            status = mVoiceMessagePalyStatus.get(message.msgId);
        }
        return status;
    }

    private void updateUserAvatar(Message message, ImageView view, int alpha) {
        if (view != null) {
            if (message == null) {
                view.setVisibility(View.INVISIBLE);
            } else {
                // The placeholder is set first, so a reused slot never keeps the previous sender's
                // avatar when no path is available.
                view.setImageResource(R.drawable.icon_def_ring_avatar_user);
                // The user's own messages take the avatar from the user's own profile instead of
                // the message's sender path.
                if (getUserId().equals(message.senderId)) {
                    UserInfo info = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper.getInstance().getUserId());
                    if (info != null && !TextUtils.isEmpty(info.getAvatarPath())) {
                        ImageLoaderHelper.displayAvatar(info.getAvatarPath(), view);
                    }
                } else if (!TextUtils.isEmpty(message.senderAvatarPath)) {
                    ImageLoaderHelper.displayAvatar(message.senderAvatarPath, view);
                }
                view.setAlpha(alpha);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearPlayQueue() {
        mVoiceMessagePalyStatus.clear();
        mVoicePlayQueue.clear();
    }

    /**
     * setParams must come first, because the team lookup reads mGroupId. Registration is skipped
     * when already registered, and onPlayQueueChanged always runs to refresh the UI.
     */
    public void startPlayVoice(){
        if(AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).isTeamOngoing()){
            if (!EventBusManager.global().isRegistered(this)) {
                EventBusManager.global().register(this);
            }
            changeShowVoicePlayIdleMessageLoop(true);
        }
        onPlayQueueChanged();
    }
    /**
     * Unregisters the callback before stopPlay, then clears statuses and queue. Afterwards
     * hasVoiceOnPlaying is false, and startPlayVoice begins from an empty queue.
     */
    public void stopPlayVoice(){
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        mVoicePlayUtils.unregisterCallback(this);
        mVoicePlayUtils.stopPlay();
        onVoicePlayFinish();
        clearPlayQueue();
        changeShowVoicePlayIdleMessageLoop(false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Bus
    ///////////////////////////////////////////////////////////////////////////

    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        if (message != null && message.msgId != null) {
            // Only messages already queued and not yet playing or played are updated. For example,
            // a WAIT_RESOURCE entry becomes WAIT_PLAY when its status turns "10", and the queue may
            // then start it.
            Integer currentStatus = mVoiceMessagePalyStatus.get(message.msgId);
            // The null check guards the unboxing in the comparisons that follow.
            if (currentStatus != null && currentStatus != MESSAGE_PALY_STATUS_PLAYING
                    && currentStatus != MESSAGE_PALY_STATUS_PLAYED) {
                updateVoiceMessagePlayStatus(message.msgId, determineVoiceMessagePlayStatus(message));
                onPlayQueueChanged();
            }
        }
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        messageAdd(event.getGroupIds(), event.getMsgIdToGroupId());
    }

    public void onEventMainThread(MessageSendEvent event) {
        messageAdd(event.getGroupIds(), event.getMsgIdToGroupId());
    }

    /**
     * Send and receive events both route here. The group must appear in groupIds and each msgId's
     * mapped group must equal mGroupId; only stored messages that are circle team voice messages
     * are queued.
     */
    private void messageAdd(Set<String> groupIds, Map<String, String> msgIdToGroupId) {
        if (groupIds != null && groupIds.contains(mGroupId)) {
            if (msgIdToGroupId != null) {
                for (String msgId : msgIdToGroupId.keySet()) {
                    if (msgId != null) {
                        String groupId = msgIdToGroupId.get(msgId);
                        if (groupId != null && groupId.equals(mGroupId)) {
                            Message message = getAppHelper().getMessageData().getMessage(getUserId(), msgId);
                            if (message != null && message.isCircleTeamVoiceMessage()) {
                                addMessageToPlayQueue(message);
                            }
                        }
                    }
                }
            }
        }
    }
}
