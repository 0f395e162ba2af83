/*
 * Base screen for a group chat. It loads the group's stored messages on a background task and
 * shows them in a pull-to-refresh list, reloading whenever event-bus events report a sent,
 * received, changed or deleted message in this group. Received messages can also go to a
 * text-to-speech player. Voice messages play one at a time from a queue, and the proximity sensor
 * switches between music-stream and call-stream playback. A subclass must set mGroupId and call
 * initChatBaseFragmentAndGetMeg before onStart's reload finishes, because the load's result
 * callback uses the list view and adapter.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.chat.ChatAdapterHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.ITtsPlayer;
import cn.obnotra.iov.app.messages.voice.msc.synthesizer.MscTtsMessagePlayer;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class ChatBaseFragment extends BaseActivity
        implements VoicePlayUtils.VoicePlayCallback, SensorEventListener, MscTtsMessagePlayer.TtsPlayCallback {

    /**
     * Set by the subclass; it selects which events this screen reacts to and which messages are
     * loaded.
     */
    protected String mGroupId;
    protected String mGroupType;
    protected String mUserId;
    /**
     * The adapter holds this same list object, so each reload clears and refills it in place
     * rather than replacing it.
     */
    protected List<Message> mChatBeanList = new ArrayList<>();

    private PullToRefreshRecyclerView mRefreshView;
    private ChatAdapter mChatAdapter;
    /**
     * Tracks the last scroll state so that only a real scroll, not the initial layout, can start
     * an automatic pull-refresh.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Starts on the music-stream instance; onSensorChanged swaps this reference between the music
     * and call instances.
     */
    private VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Non-null only while a queued voice message is playing; onSensorChanged acts only in that
     * case.
     */
    private Message mCurVoiceMsg;
    public ITtsPlayer mMessagePlayer;

    //Voice play
    private static final int VOICE_QUEUE_MULTI = 2;
    /**
     * MULTI means newly received voice messages are appended to the running queue, SINGLE means
     * one replayed message, and NONE means idle.
     */
    private static final int VOICE_QUEUE_SINGLE = 1;
    private static final int VOICE_QUEUE_NONE = 4;
    private LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    private int mVoiceQueueStatus = VOICE_QUEUE_NONE;


    /**
     * The fixed type passed to the adapter and to every isSameSender check that filters out the
     * user's own messages.
     */
    private String getSenderType() {
        return "1";
    }

    private String getSenderId() {
        return mUserId;
    }

    /**
     * Only the first load reads the dividing message id; updateMsg clears this flag after starting
     * that task.
     */
    private boolean isFirst = true;//是否第一次拉取消息
    /**
     * Stays -1 (no divider) until the first background load sets it from stored data.
     */
    private int splitId = -1;//分割线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getUserId_2();
        // 初始化
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Listened to only between onResume and onPause.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Receives this screen as its TtsPlayCallback.
        mMessagePlayer = new MscTtsMessagePlayer(mActivity, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on each return to the foreground without scrolling, so the list and adapter must
        // already exist.
        onMegChange(false, 0, mGroupId);
        // The check avoids registering the same subscriber twice when onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mVoicePlayUtils.registerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground drops every queued and current voice message and stops both
        // playback and text-to-speech.
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        mVoicePlayUtils.unregisterCallback(this);
        cancelTtsControl();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void cancelTtsControl() {
        if (mMessagePlayer != null && mMessagePlayer.isPlaying()) {
            mMessagePlayer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMessagePlayer != null) {
            mMessagePlayer.destroy();
        }
    }

    protected void updateGroupInfoAndMember() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
    }

    /**
     * Wires the list and adapter, then does the first load with scrolling to the newest message.
     */
    protected void initChatBaseFragmentAndGetMeg(PullToRefreshRecyclerView refreshView) {
        mRefreshView = refreshView;
        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, getSenderId(), getSenderType());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(mLayoutManager);
        mRefreshView.setAdapter(mChatAdapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling loads a larger page that includes older messages: 40 items shown
                // requests 80.
                updateMsg(mChatBeanList.size() + Constans.CHAT_PAGING_NUM, false, mGroupId);
            }
        });
        mRefreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Starts the pull-refresh itself when the user scrolls to the top, but only while
                // pulling is enabled, that is, while older messages may remain.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE && mRefreshView.isReadyForPullStart()) {
                    if (mRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        mRefreshView.setRefreshing();
                    }
                }
            }
        });
        onMegChange(true, 0, mGroupId);
    }

    /**
     * The limit is the current count plus new messages, never below CHAT_PAGING_NUM. For example,
     * 10 shown plus 2 new gives 12, raised to 40; 50 plus 3 gives 53.
     */
    private void onMegChange(boolean shouldSetSelection, int newMegCount, String groupId) {
        int newListItemCount = mChatBeanList.size() + newMegCount;
        long num = newListItemCount < Constans.CHAT_PAGING_NUM ? Constans.CHAT_PAGING_NUM : newListItemCount;
        updateMsg(num, shouldSetSelection, groupId);
    }

    private void updateMsg(long limit, boolean shouldSetSelection, String groupId) {
        new MoreTask(isFirst, limit, shouldSetSelection, groupId).execute();
        // Cleared after the task is built, so later tasks skip reading the divider.
        isFirst = false;
    }

    /**
     * Stacks from the top when every item fits fully on screen, otherwise from the end. Positions
     * are -1 before layout has run, so it retries every 50 ms until they are known.
     */
    protected void setStackFromEnd() {
        RecyclerView recyclerView = (RecyclerView) (mRefreshView.getRefreshableView());
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int fristPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPostion = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (fristPosition != -1 && lastPostion != -1) {
            if (fristPosition == 0 && lastPostion == mChatBeanList.size() - 1) {
                mLayoutManager.setStackFromEnd(false);
            } else {
                mLayoutManager.setStackFromEnd(true);
            }
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    /**
     * Loads up to limit messages for a group off the main thread, then replaces the list contents
     * and sets paging and scroll position on the main thread.
     */
    private class MoreTask extends AsyncTask<Void, Void, List<Message>> {

        private long limit;
        private boolean shouldSetSelection;
        private String groupId;
        private boolean isFirstRefresh = false;

        public MoreTask(boolean isFirst, long limit, boolean shouldSetSelection, String groupId) {
            super();
            this.limit = limit;
            this.shouldSetSelection = shouldSetSelection;
            this.groupId = groupId;
            isFirstRefresh = isFirst;
        }

        @Override
        protected List<Message> doInBackground(Void... params) {
            if (isFirstRefresh) {
                splitId = AppHelper.getInstance().getMessageData().getDividingMsgId(getUserId_2(), groupId);
            }
            // Marks the group read before loading, so the list reflects the updated read state.
            AppHelper.getInstance().getMessageController().setGroupMessageRead(getUserId_2(), groupId);
            List<Message> list = AppHelper.getInstance().getMessageData().getGroupMessageList(getUserId_2(), groupId, limit);
            // The divider is added after the limit is applied, so the returned list can be one
            // longer than limit.
            insertDividingMessage(list, splitId);
            return list;
        }

        @Override
        protected void onPostExecute(List<Message> list) {
            // Read before onRefreshComplete, which ends the refreshing state.
            boolean isRefresh = mRefreshView.isRefreshing();
            mRefreshView.onRefreshComplete();
            // The old count is used to keep the view in place after older messages are prepended.
            // With 40 shown and 80 loaded, it scrolls to position 40, the previously first item.
            int selection = mChatBeanList.size();
            mChatBeanList.clear();
            mChatBeanList.addAll(list);
            mChatAdapter.notifyDataSetChanged();
            // A short page means nothing older is left, so pulling is disabled until a full page
            // comes back.
            if (list.size() < limit) {
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (mChatBeanList.size() > 0) {
                if (isRefresh) {
                    ((RecyclerView) mRefreshView.getRefreshableView()).scrollToPosition(mChatBeanList.size() - selection);
                } else if (shouldSetSelection) {
                    ((RecyclerView) mRefreshView.getRefreshableView()).scrollToPosition(mChatBeanList.size() - 1);
                }
            }
            // Delayed so the new items are laid out before the visible positions are checked.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        if (message != null && message.groupId != null && message.groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    public void onEventMainThread(MessageReceiverEvent event) {
        if (event == null) {
            return;
        }
        Set<String> groupIds = event.getGroupIds();
        if (groupIds == null || !groupIds.contains(mGroupId)) {
            return;
        }
        boolean isShowLatest = false;
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
        // Jumps to the newest message only if the user was already looking at the last item.
        if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mChatBeanList.size() - 1) {
            isShowLatest = true;
        }
        // The number of new messages raises the limit, so older messages already shown stay in the
        // list.
        onMegChange(isShowLatest, event.getMsgIdToGroupId().size(), mGroupId);
        // During continuous playback, new unread voice messages from others that meet the same
        // checks as in VoicePlayStart are appended, so playback continues into them.
        if (mVoiceQueueStatus == VOICE_QUEUE_MULTI) {
            Set<String> keys = event.getMsgIdToGroupId().keySet();
            for (String key : keys) {
                Message message = AppHelper.getInstance().getMessageData().getMessage(mUserId, key);
                if (!message.isEmptyContent()
                        && "2".equals(message.msgType)
                        && "2".equals(message.msgSource)
                        && !ChatAdapterHelper.isSameSender(getSenderId(), getSenderType(), message.senderId, message.senderType)
                        && "10".equals(message.msgReadStatus)) {
                    mVoicePlayQueue.add(message);
                }
            }
        }
        // 文字转语音
        if (null == event.getMsgIdToGroupId() || null == event.getMsgIdToGroupId().keySet()) {
            return;
        }
        Set<String> keys = event.getMsgIdToGroupId().keySet();
        for (String key : keys) {
            Message message = AppHelper.getInstance().getMessageData().getMessage(mUserId, key);
            // Each received message is offered to text-to-speech separately from the voice queue
            // above.
            dealPlayMessage(message);
        }
    }

    /**
     * 语音播放
     */
    public void dealPlayMessage(Message message) {
        // 是否能播放
        if (!isMessageValid(message)) {
            // Own messages, empty messages and messages whose source is not "2" are never spoken.
            return;
        }
        // 判断是否能播放
        if (message.isPlayable()) {
            // 判断是否抑制当前的语音播放
            if (messageCanPlay()) {
                if (message.msgBody != null) {
                    // Queued first, then playback starts only if the player is idle, so a burst of
                    // messages is spoken in order.
                    addTtsMessage(message);
                    playTSSVoice();
                }
            }
        } else {
            // Messages that cannot be played are handed to the subclass instead.
            onMessageCompete(message);
        }
    }

    /**
     * Lets the subclass suppress speech, for example depending on its own state.
     */
    public abstract boolean messageCanPlay();

    public abstract void onMessageCompete(Message message);

    public boolean isMessageValid(Message message) {
        if (message == null || message.isEmptyContent()
                || !"2".equals(message.msgSource)
                || ChatAdapterHelper.isSameSender(getSenderId(), getSenderType(),
                message.senderId, message.senderType)) {
            return false;
        }
        return true;
    }

    /**
     * Sending always scrolls to the bottom; the sent count raises the limit.
     */
    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            onMegChange(true, event.getMsgIdToGroupId().size(), mGroupId);
        }
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        String groupId = event.getGroupId();
        if (groupId != null && groupId.equals(mGroupId)) {
            onMegChange(false, 0, mGroupId);
        }
    }

    /**
     * 语音播放开始
     */
    public void onEventMainThread(VoicePlayStart event) {
        // Any earlier queue and playback are discarded before building a new one.
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = event.getMessageId();
        if (msgId != null) {
            // If the id is not found, the position stays past the end, the queue stays empty, and
            // playVoice just resets to NONE.
            int position = Integer.MAX_VALUE;
            for (int i = 0; i < mChatBeanList.size(); i++) {
                Message message = mChatBeanList.get(i);
                if (msgId.equals(message.msgId)) {
                    position = i;
                    break;
                }
            }
            // Queues the tapped message and every later message meeting the same type, source,
            // sender and read-status checks, in list order.
            for (int i = position; i < mChatBeanList.size(); i++) {
                Message message = mChatBeanList.get(i);
                if ("2".equals(message.msgType)
                        && "2".equals(message.msgSource)
                        && !ChatAdapterHelper.isSameSender(getSenderId(), getSenderType(), message.senderId, message.senderType)
                        && "10".equals(message.msgReadStatus)) {
                    mVoicePlayQueue.add(message);
                }
            }
            mVoiceQueueStatus = VOICE_QUEUE_MULTI;
            playVoice();
        }
    }

    /**
     * 语音播放重新开始
     */
    public void onEventMainThread(VoicePlayRestart event) {
        // Replays exactly one message, if it is found with type "2".
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = event.getMessageId();
        if (msgId != null) {
            for (int i = 0; i < mChatBeanList.size(); i++) {
                Message message = mChatBeanList.get(i);
                if (msgId.equals(message.msgId)) {
                    if ("2".equals(message.msgType)) {
                        mVoicePlayQueue.add(message);
                    }
                    break;
                }
            }
            mVoiceQueueStatus = VOICE_QUEUE_SINGLE;
            playVoice();
        }
    }

    /**
     * 语音播放结束
     */
    public void onEventMainThread(VoicePlayStop event) {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    /**
     * Takes the head of the queue. Plays it if its extra status is "10" and a local file path
     * exists, and marks it opened. Otherwise it shows a toast and recurses to the next message,
     * once per consecutive unplayable message.
     */
    private void playVoice() {
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            mVoiceQueueStatus = VOICE_QUEUE_NONE;
        } else {
            mCurVoiceMsg = mVoicePlayQueue.get(0);
            mVoicePlayQueue.remove(0);
            if (mCurVoiceMsg != null && "10".equals(mCurVoiceMsg.msgExtraStatus)
                    && mCurVoiceMsg.msgExtraLocalUri != null && mCurVoiceMsg.msgExtraLocalUri.length() > 0) {
                // The local row id, cast to int, identifies this playback in callbacks.
                mVoicePlayUtils.play(mActivity, mCurVoiceMsg.msgExtraLocalUri, (int) mCurVoiceMsg.getId());
                AppHelper.getInstance().getMessageController().setMessageOpened(getUserId_2(), mCurVoiceMsg.msgId, true);
            } else {
                ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
                playVoice();
            }
        }
    }

    @Override
    public void onPlayStart(int messageId) {

    }

    @Override
    public void onPlayComplete(int messageId, int error) {
        // Refreshes items so played and opened state updates, then advances the queue.
        mChatAdapter.notifyDataSetChanged();
        playVoice();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mCurVoiceMsg != null) {
            // A reading equal to the sensor's maximum range is treated as far: switch back to the
            // music instance. Any smaller reading switches to the call instance.
            if ((event.values[0] == mSensor.getMaximumRange())) {
                if (mVoicePlayUtils.isCallType()) {
                    mVoicePlayUtils.unregisterCallback(this);
                    mVoicePlayUtils.stopPlay();
                    // The interrupted message goes back to the head of the queue, so playVoice
                    // restarts it from the beginning on the new instance.
                    mVoicePlayQueue.add(0, mCurVoiceMsg);

                    mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
                    mVoicePlayUtils.registerCallback(this);
                    playVoice();
                }
            } else {
                if (mVoicePlayUtils.isMusciType()) {
                    mVoicePlayUtils.unregisterCallback(this);
                    mVoicePlayUtils.stopPlay();
                    mVoicePlayQueue.add(0, mCurVoiceMsg);

                    mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
                    mVoicePlayUtils.registerCallback(this);
                    playVoice();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    public void addTtsMessage(Message message) {
        if (mMessagePlayer != null) {
            mMessagePlayer.addQueue(message);
        }
    }

    /**
     * Starts the player only when idle; messages added while it plays wait in its own queue.
     */
    public void playTSSVoice() {
        if (mMessagePlayer != null) {
            if (!mMessagePlayer.isPlaying()) {
                mMessagePlayer.play();
            }
        }
    }

    /*
   * 插入分割线
   * */
    private void insertDividingMessage(List<Message> list, int splitId) {
        // -1 means no divider was stored for this group.
        if (list == null || splitId == -1) {
            return;
        }
        //遍历寻找角标
        int index = -1;
        int size = list.size();
        // Scans from the newest end for the last message whose id is below splitId, then puts the
        // divider right after it. With ids 5, 6, 7, 8 and splitId 7, index 1 is found and the
        // divider goes before 7. If no id is smaller, no divider is added.
        for (int i = size - 1; i >= 0; i--) {
            Message msg = list.get(i);
            if (msg != null && splitId > msg.getId()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // When the match is the last item, the divider is appended at the end.
            if (index >= size - 1) {
                list.add(getDividingMessage());
            } else {
                list.add(index + 1, getDividingMessage());
            }
        }
    }

    /**
     * A new local divider message built for this user, group and group type.
     */
    private Message getDividingMessage() {
        return new OutgoingMessageFactory(getUserId_2(), mGroupId, mGroupType).createChatDividingMessage();
    }

}
