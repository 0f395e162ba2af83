/*
 * Shows one public-helper conversation as a pull-to-refresh list and keeps it current. While
 * resumed, a loop executor polls the web service for messages newer than the last shown one, or
 * for the latest batch when the list is empty. A pull from the top asks for messages older than
 * the first one. The shown list is rebuilt from the local message store only when an event-bus
 * event reports a change. Voice events queue at most one matching message, and the proximity
 * sensor switches playback between the music and call players. The bus, polling and sensor are
 * active between onResume and onPause; the voice callback is registered between onStart and
 * onStop.
 */
package cn.obnotra.iov.app.publics.helper;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageLatestEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageNewEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageOldEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.execute.HandlerLoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopExecutor;
import cn.obnotra.iov.app.util.execute.LoopRunnable;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePublicHelperMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceivePublicHelperMessageTask;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublicHelperChatActivity extends BaseActivity implements VoicePlayUtils.VoicePlayCallback, SensorEventListener {
    /**
     * Interval given to mGetMessageLoopExecutor; the loop continues only when a reply callback
     * calls next().
     */
    private static final long GET_MESSAGE_INTERVAL = 3000;

    @InjectView(R.id.chat_lv)
    PullToRefreshRecyclerView mRefreshView;
    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;

    private ChatAdapter mChatAdapter;

    /**
     * Backing list shared with ChatAdapter; updateMsg clears and refills this same instance rather
     * than replacing it, so the adapter keeps showing it. getFirstMsgTime reads index 0 to page
     * back for older messages, and getLastMsgTime reads the last index to poll for newer ones.
     */
    private List<Message> mChatBeanList = new ArrayList<>();
    private PublicHeplerChatInputFragment mChatInputFragment;

    private String mPublicId;
    private String mGroupId;

    /**
     * Stays true until the first poll reply of any kind arrives and is never set back, so the poll
     * callbacks toast at most one failure or error per screen instance instead of one every poll.
     */
    private boolean isFirstLoadMsg = true;

    /**
     * Starts as the music (speaker) player; onSensorChanged may replace it with the call instance,
     * so callbacks must be registered on whatever this field currently holds.
     */
    private VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    /**
     * Holds at most one message, because every voice event clears it before adding the single
     * match.
     */
    private LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    /**
     * Message being played or last attempted; null makes onSensorChanged ignore sensor readings.
     */
    private Message mCurVoiceMsg;

    private SensorManager mSensorManager;
    private Sensor mSensor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_helper_chat_activity);
        bindHeaderView();
        // Injection must follow setContentView, because the injector requires the ids to exist in
        // the inflated layout.
        ButterKnife.inject(PublicHelperChatActivity.this);
        mPublicId = IntentExtra.getMerchantId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        setLeftTitle();
        setHeaderTitle(IntentExtra.getDisplayName(getIntent()));
        // The input fragment comes from the layout, so it exists only after setContentView; it
        // needs the group and sender ids before initExpression runs.
        mChatInputFragment = (PublicHeplerChatInputFragment) getFragmentManager().findFragmentById(R.id.input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setSenderId(mPublicId);
        mChatInputFragment.initExpression();
        addViewListener();
        initListView();
        getAppHelper().getPublicHelperMessageController().setMessageLocalStatusHidden(getUserId_2(), mGroupId);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Only looked up here; listening starts in onResume and stops in onPause.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                // The 50 ms delay lets the list take its new height after the keyboard opens or
                // closes before stack-from-end is evaluated again.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false leaves the touch to the list so scrolling still works; hiding
                // the input panel is only a side effect.
                return false;
            }
        });
    }

    private void initListView() {
        // The adapter holds mChatBeanList itself, so later changes to that list need only
        // notifyDataSetChanged.
        mChatAdapter = new ChatAdapter(mChatBeanList, mActivity, mPublicId, "8");
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mChatAdapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pages back from the oldest shown message; an empty list gives 0, which falls
                // back to the latest batch. Both requests use moreCallback, which ends the refresh
                // animation.
                long msgTime = getFirstMsgTime();
                if (msgTime > 0) {
                    PublicHelperWebService.getInstance().GetPublicHelperMessagesForOld(true, mPublicId, mGroupId, msgTime, moreCallback);
                } else {
                    PublicHelperWebService.getInstance().GetPublicHelperMessagesForLatest(true, mPublicId, mGroupId, moreCallback);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVoicePlayUtils.registerCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Polling runs only while the screen is resumed; onPause stops it before unregistering
        // from the bus.
        mGetMessageLoopExecutor.start();
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGetMessageLoopExecutor.stop();
        EventBus.getDefault().unregister(this);
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped while the callback is still registered and the callback is removed
        // afterwards, so voice does not keep playing after the screen is hidden.
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        mVoicePlayUtils.unregisterCallback(this);
    }

    @Override
    public void onBackPressed() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBtnClick() {
        if (mChatInputFragment != null) {
            mChatInputFragment.hidePanle();
        }
        super.onBackBtnClick();
    }

    private long getFirstMsgTime() {
        // Returns 0 for an empty list, which both callers read as nothing loaded yet and answer by
        // requesting the latest messages.
        return (mChatBeanList == null || mChatBeanList.size() < 1) ? 0 : mChatBeanList.get(0).msgSendTime;
    }

    private long getLastMsgTime() {
        return (mChatBeanList == null || mChatBeanList.size() < 1) ? 0 : mChatBeanList.get(mChatBeanList.size() - 1).msgSendTime;

    }

    private void onMoreloadFinish() {
        // The 400 ms delay keeps the refresh header visible briefly even when the reply comes back
        // at once.
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshView.onRefreshComplete();
            }
        }, 400);
    }

    /**
     * Callback for pull-to-refresh requests: every outcome ends the refresh animation, and
     * failures and errors also show a toast.
     */
    ReceivePublicHelperMessageTaskCallback moreCallback = new ReceivePublicHelperMessageTaskCallback() {
        @Override
        public void onSuccess(ReceivePublicHelperMessageTask.QueryParams params, Void resBodyJO, ReceivePublicHelperMessageTask.ResJO resFullJO) {
            super.onSuccess(params, resBodyJO, resFullJO);
            onMoreloadFinish();
        }

        @Override
        public void onFailure(ReceivePublicHelperMessageTask.QueryParams params, Void resBodyJO, ReceivePublicHelperMessageTask.ResJO resFullJO) {
            super.onFailure(params, resBodyJO, resFullJO);
            onMoreloadFinish();
            ToastUtils.showFailure(mActivity, resFullJO);
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            onMoreloadFinish();
            ToastUtils.showError(mActivity);
        }

        @Override
        public boolean acceptResp() {
            return !isDestroyedCompat();
        }
    };

    /**
     * Reloads the whole conversation for sessionId from the local message store into the shared
     * list. With isSetSelection and 12 messages it scrolls to position 11. The delayed
     * setStackFromEnd then checks again whether the items fill the screen.
     */
    private void updateMsg(boolean isSetSelection, String sessionId) {
        List<Message> list = AppHelper.getInstance().getPublicHelperMessageData().getMessageList(getUserId_2(), sessionId);
        mChatBeanList.clear();
        mChatBeanList.addAll(list);
        mChatAdapter.notifyDataSetChanged();
        if (mChatBeanList.size() > 0 && isSetSelection) {
            mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - 1);
        }
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStackFromEnd();
            }
        }, 50);
    }

    /**
     * Keeps short conversations top-aligned and long ones bottom-aligned. If item 0 and the last
     * item are both fully visible, everything fits and stack-from-end is turned off; otherwise it
     * is turned on. With 5 messages all on screen, positions 0 and 4 are visible, so stacking
     * stays off. While either position is still NO_POSITION, for example before layout, it retries
     * every 50 ms.
     */
    private void setStackFromEnd() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
        int fristPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int postion = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (fristPosition != RecyclerView.NO_POSITION && postion != RecyclerView.NO_POSITION) {
            if (fristPosition == 0 && postion == mChatBeanList.size() - 1) {
                mLayoutManager.setStackFromEnd(false);
            } else {
                mLayoutManager.setStackFromEnd(true);
            }
        } else {
            mRefreshView.getRefreshableView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    public void onEventMainThread(PublicHelperMessageChangeEvent ev) {
        updateMsg(false, mGroupId);
    }

    /**
     * The last-visible check runs before the reload against the old size. The view auto-scrolls
     * only if the user was already at the last item, so reading older messages is not interrupted.
     */
    public void onEventMainThread(PublicHelperMessageNewEvent ev) {
        boolean isSetSelection = false;
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
        if (mLayoutManager.findLastCompletelyVisibleItemPosition() == mChatBeanList.size() - 1) {
            isSetSelection = true;
        }
        updateMsg(isSetSelection, mGroupId);
    }

    public void onEventMainThread(PublicHelperMessageOldEvent ev) {
        updateMsg(false, mGroupId);
    }

    public void onEventMainThread(PublicHelperMessageLatestEvent ev) {
        updateMsg(false, mGroupId);
    }

    /**
     * Stops any playback first, then queues the message with this id only if its msgType is "2". A
     * null id returns before playVoice. An unknown id or another type leaves the queue empty, and
     * playVoice then just clears mCurVoiceMsg.
     */
    public void onEventMainThread(VoicePlayStart ev) {
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = ev.getMessageId();
        if (msgId == null) {
            return;
        }
        for (int i = 0; i < mChatBeanList.size(); i++) {
            Message temp = mChatBeanList.get(i);
            if (msgId.equals(temp.msgId)) {
                if ("2".equals(temp.msgType)) {
                    mVoicePlayQueue.add(temp);
                }
                break;
            }
        }
        playVoice();
    }

    /**
     * Handled exactly like a start: stop, clear, queue the same message again and play it.
     */
    public void onEventMainThread(VoicePlayRestart ev) {
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();

        String msgId = ev.getMessageId();
        if (msgId == null) {
            return;
        }
        for (int i = 0; i < mChatBeanList.size(); i++) {
            Message temp = mChatBeanList.get(i);
            if (msgId.equals(temp.msgId)) {
                if ("2".equals(temp.msgType)) {
                    mVoicePlayQueue.add(temp);
                }
                break;
            }
        }
        playVoice();
    }

    public void onEventMainThread(VoicePlayStop event) {
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    /**
     * Plays the queue head without removing it, so the sensor handler can call this again to
     * replay the same message on the other output. Playback needs msgExtraStatus "10" and a
     * non-empty local uri; otherwise a toast is shown and mCurVoiceMsg stays set. The message's id
     * is cast to int as the voice id.
     */
    private void playVoice() {
        if (mVoicePlayQueue.size() == 0) {
            mCurVoiceMsg = null;
            return;
        } else {
            mCurVoiceMsg = mVoicePlayQueue.get(0);
            if (mCurVoiceMsg != null && "10".equals(mCurVoiceMsg.msgExtraStatus)
                    && mCurVoiceMsg.msgExtraLocalUri != null && mCurVoiceMsg.msgExtraLocalUri.length() > 0) {
                mVoicePlayUtils.play(mActivity, mCurVoiceMsg.msgExtraLocalUri, (int)mCurVoiceMsg.getId());
            } else {
                ToastUtils.show(mActivity, getString(R.string.unable_play_voice));
            }
        }
    }

    @Override
    public void onPlayStart(int voiceId) {
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * The queue holds only one message, so any completion ends voice playback for this screen; the
     * adapter is redrawn afterwards.
     */
    @Override
    public void onPlayComplete(int voiceId, int result) {
        mCurVoiceMsg = null;
        mVoicePlayQueue.clear();
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * Each poll asks for messages after the newest shown time, or for the latest batch when
     * nothing is shown. It does not reschedule itself; every branch of mLoopGetMessageCallback
     * calls next(), so a reply of any kind continues the loop. cancel has nothing to undo, and
     * stop() in onPause ends the loop.
     */
    private final LoopExecutor mGetMessageLoopExecutor = new HandlerLoopExecutor(new LoopRunnable() {
        @Override
        public void run(LoopExecutor executor) {
            long msgTime = getLastMsgTime();
            if (msgTime > 0) {
                PublicHelperWebService.getInstance().GetPublicHelperMessagesForNew(true, mPublicId, mGroupId, msgTime, mLoopGetMessageCallback);
            } else {
                PublicHelperWebService.getInstance().GetPublicHelperMessagesForLatest(true, mPublicId, mGroupId, mLoopGetMessageCallback);
            }
        }

        @Override
        public void cancel(LoopExecutor executor) {

        }
    }, GET_MESSAGE_INTERVAL);

    private final ReceivePublicHelperMessageTaskCallback mLoopGetMessageCallback = new ReceivePublicHelperMessageTaskCallback() {
        @Override
        public void onSuccess(ReceivePublicHelperMessageTask.QueryParams params, Void resBodyJO, ReceivePublicHelperMessageTask.ResJO resFullJO) {
            super.onSuccess(params, resBodyJO, resFullJO);
            isFirstLoadMsg = false;
            mGetMessageLoopExecutor.next();
        }

        @Override
        public void onFailure(ReceivePublicHelperMessageTask.QueryParams params, Void resBodyJO, ReceivePublicHelperMessageTask.ResJO resFullJO) {
            super.onFailure(params, resBodyJO, resFullJO);
            if (isFirstLoadMsg) { // 仅首次提示错误信息
                ToastUtils.showFailure(mActivity, resFullJO);
            }
            isFirstLoadMsg = false;
            mGetMessageLoopExecutor.next();
        }

        @Override
        public void onError(Throwable error) {
            super.onError(error);
            if (isFirstLoadMsg) { // 仅首次提示错误信息
                ToastUtils.showError(mActivity);
            }
            isFirstLoadMsg = false;
            mGetMessageLoopExecutor.next();
        }

        @Override
        public boolean acceptResp() {
            // Same destroyed check as moreCallback, so a late poll reply neither updates the flag
            // nor continues the loop through next().
            return !isDestroyedCompat();
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mCurVoiceMsg == null) {
            return;
        }
        // A reading equal to the sensor's maximum range means nothing is near, so playback moves
        // to the music player; any closer value moves it to the call player. A switch happens only
        // when the current player is of the other type. It stops that player, moves the callback
        // registration to the new instance and replays the queue head through playVoice.
        if (event.values[0] == mSensor.getMaximumRange()) {
            // 扬声器
            if (mVoicePlayUtils.isCallType()) {
                mVoicePlayUtils.unregisterCallback(PublicHelperChatActivity.this);
                mVoicePlayUtils.stopPlay();
                mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
                mVoicePlayUtils.registerCallback(PublicHelperChatActivity.this);
                playVoice();
            }
        } else {
            // 听筒
            if (mVoicePlayUtils.isMusciType()) {
                mVoicePlayUtils.unregisterCallback(PublicHelperChatActivity.this);
                mVoicePlayUtils.stopPlay();
                mVoicePlayUtils = VoicePlayUtils.getInstanceForCall();
                mVoicePlayUtils.registerCallback(PublicHelperChatActivity.this);
                playVoice();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
