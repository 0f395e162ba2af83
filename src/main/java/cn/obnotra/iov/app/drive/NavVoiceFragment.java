/*
 * Runs a voice destination search: tapping the speak view starts iFlytek speech understanding, and
 * each result or error becomes a row in a chat-style RecyclerView. initAndStartVoice creates the
 * understander on first use, and its InitListener starts listening once init reports success,
 * while a handler timeout flags init as failed after SPEECH_TIME_OUT. onResult parses the JSON and
 * showEndStatus applies it 700 ms later, also appending each row's text to the static mVoiceRecord
 * joined by "@@@@@", a string that newInstance can take back to replay the rows. A found place
 * either opens the input-location page, when setToInputLocPage and setJumpData were called first,
 * or is posted on the global event bus.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.adapter.NavVoiceAdapter;
import cn.obnotra.iov.app.drive.data.NavDefaultEntity;
import cn.obnotra.iov.app.drive.data.NavNoResultEntity;
import cn.obnotra.iov.app.drive.data.NavSearchEntity;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PeldenoMapEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.obnotra.iov.app.widget.SpeakView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavVoiceFragment extends BaseFragment {

    /**
     * 已经开始，请说话到显示结束说话之间所需的时间
     */
    private static final long PLEASE_SPEAK_END_TIME = 1000;
    /**
     * 点击语音按钮在进入语音识别初始化完毕的过程中最长无反应时间, 大于这个时间就算失败
     */
    private static final long SPEECH_TIME_OUT = 3000;
    /**
     * Argument key for the "@@@@@"-joined history string read in onViewCreated.
     */
    private static final String NAV_VOICE_RECORD = "nav_voice_record";
    @InjectView(R.id.recording_des_tv)
    TextView mRecordingDesTv;

    @InjectView(R.id.voice_click_end_text)
    TextView mClickEndText;

    @InjectView(R.id.speak_view)
    SpeakView mSpeakView;

    @InjectView(R.id.chat_recycle_view)
    RecyclerView mChatRecycleView;

    /**
     * Both are reset to "" at the start of each onResult, so a field missing from the JSON leaves
     * an empty string rather than the previous result.
     */
    private String mSearchResult;
    private String mVoiceResult;
    /**
     * Set only by a successful InitListener callback, and cleared in onStop, where the
     * understander is destroyed, so the next start builds a new one.
     */
    private boolean mIsInitSuccess = false;

    private OnSwitchFragmentListener mCallback;
    private NavVoiceAdapter mAdapter = null;
    /**
     * Backs mAdapter; row 0 is the NavDefaultEntity from initVoiceData, and while listening the
     * last row is an empty NavSearchEntity placeholder.
     */
    private List<Object> mObjects = new ArrayList<>();
    /**
     * 录音内容默认为""
     */
    public static StringBuffer mVoiceRecord = new StringBuffer();

    /**
     * 语音识别对象
     */
    private SpeechUnderstander mSpeechUnderstander;
    /**
     * Every delayed step (tip text, init timeout, result display) is posted here, which lets
     * onStop, onDestroyView and hiding cancel them all at once.
     */
    private Handler mHandler = new Handler();

    public static NavVoiceFragment newInstance(String voiceRecord) {
        NavVoiceFragment fragment = new NavVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NAV_VOICE_RECORD, voiceRecord);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host activity must implement OnSwitchFragmentListener, since onClick uses it to close
     * this screen; any other activity fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnSwitchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSwitchFragmentListener!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_drive_mode_nav_voice, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public String[] getStatsPageInfo() {
        if (!ViewUtils.isPortrait(mActivity)) {
            return new String[]{"1200015"};
        } else {
            return new String[]{"1200005"};
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onStartTimeEvent(
                    "150401");

        } else {
            PeldenoStatsCommonAgent.onStartTimeEvent(
                    "20110201");
        }
    }

    /**
     * isUnderstanding is read before cancel, because after cancel it would no longer show that a
     * session was running; only then is the placeholder row removed and the pending delayed steps
     * dropped.
     */
    @Override
    public void onStop() {
        super.onStop();
        mIsInitSuccess = false;
        if (mSpeechUnderstander != null) {
            boolean wasUnderstanding = mSpeechUnderstander.isUnderstanding();
            mSpeechUnderstander.cancel();
            mSpeechUnderstander.destroy();
            if (wasUnderstanding && mSpeakView != null) {
                mHandler.removeCallbacksAndMessages(null);
                toSpeakAgainStatus();
            }
        }
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity,
                    "150401");
        } else {
            PeldenoStatsCommonAgent.onEndTimeEvent(mActivity,
                    "20110201");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChatRecycleView.addItemDecoration(new DividerItemDecoration(
                mActivity,
                1,
                R.drawable.recycler_view_20dp_divider_shape));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mChatRecycleView.setLayoutManager(layoutManager);
        mAdapter = new NavVoiceAdapter(mObjects);
        mChatRecycleView.setAdapter(mAdapter);

        // Must run after mAdapter is created, since it notifies the adapter.
        initVoiceData();

        String voiceRecord = getArguments().getString(NAV_VOICE_RECORD);
        // With no history, listening starts at once; with history, the understander is only
        // initialised and the stored rows are shown instead.
        if (TextUtils.isEmpty(voiceRecord)) {
            // 语音识别
            initAndStartVoice(true);
        } else {
            // 用历史记录代替语音识别假动画
            initAndStartVoice(false);
            mRecordingDesTv.setText(getResources().getString(R.string.speaking_again));
            Log.i("LIU", "NavVoiceFragment-voiceRecord = " + voiceRecord);
            // mVoiceRecord puts "@@@@@" before every entry, so the string starts with the
            // separator: "@@@@@A@@@@@B" splits to ["", "A", "B"], which is why the loop starts at
            // index 1.
            String[] records = voiceRecord.split("@@@@@");
            for (int i = 1; i < records.length; i++) {
                String str = records[i];
                // Entries equal to the no_speaking or no_result strings are rebuilt as no-result
                // rows, and anything else as a search row, mirroring how showEndStatus wrote them.
                if (getResources().getString(R.string.no_speaking).equals(str)) {
                    mObjects.add(new NavNoResultEntity(getResources().getString(R.string.no_speaking)));
                } else if (getResources().getString(R.string.no_result).equals(str)) {
                    mObjects.add(new NavNoResultEntity(getResources().getString(R.string.no_result)));
                } else {
                    mObjects.add(new NavSearchEntity(str));
                }
            }
            mAdapter.notifyDataSetChanged();
            scrollToLastPosition();
        }
    }

    /**
     * Adds the empty placeholder row that toSpeakAgainStatus later removes, and arms the init
     * timeout.
     */
    private void startVoiceAnim() {

        mSpeakView.startSpeaking();
        final int cPosition = mObjects.size();
        mObjects.add(new NavSearchEntity(""));
        mAdapter.notifyItemInserted(cPosition);
        scrollToLastPosition();

        // 点击语音按钮在进入语音识别初始化完毕的过程中最长无反应时间, 大于这个时间就算失败
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // If init has not succeeded within SPEECH_TIME_OUT, the error path runs, and
                // isProcessFail stops a late successful init from starting a session nobody is
                // waiting for.
                if (!mIsInitSuccess) {
                    showEndStatus(true, -1, "语音识别初始化失败");

                    isProcessFail = true;
                }
            }
        }, SPEECH_TIME_OUT);
    }

    /**
     * Shows please_speaking, then swaps to stop_speaking in the second text view after
     * PLEASE_SPEAK_END_TIME; record() checks for that stop_speaking text to decide whether a tap
     * ends the speech.
     */
    private void startTipText() {
        mRecordingDesTv.setText(getResources().getString(R.string.please_speaking));
        mClickEndText.setText("");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecordingDesTv.setText("");
                mClickEndText.setText(getResources().getString(R.string.stop_speaking));
            }
        }, PLEASE_SPEAK_END_TIME);
    }

    /**
     * With isStart false, the understander is only created and configured, with no animation and
     * no listening; this is the history-replay path.
     */
    private void initAndStartVoice(final boolean isStart) {
        if (mIsInitSuccess) {
            if (isStart) {
                startTipText();

                startVoiceAnim();

                startVoice();
            }
        } else {
            // Cleared before a new init so that a timeout from an earlier attempt does not block
            // this one.
            isProcessFail = false;

            if (isStart) {
                startTipText();

                startVoiceAnim();
            }

            // The UI animation starts before createUnderstander, and startVoice waits for onInit,
            // so listening begins only once the callback reports 0.
            mSpeechUnderstander = SpeechUnderstander.createUnderstander(mActivity, new InitListener() {
                @Override
                public void onInit(int i) {
                    if (i == 0) {
                        mIsInitSuccess = true;

                        if (isStart) {
                            if (!isProcessFail) {
                                startVoice();
                            }
                        }

                    } else {
                        // On a non-zero init code the screen goes back to speaking_again, so a
                        // later tap re-enters initAndStartVoice and tries init again.
                        mSpeakView.toNormalStatus();
                        mRecordingDesTv.setText(getResources().getString(R.string.speaking_again));
                        mClickEndText.setText("");
                        ToastUtils.show(mActivity, "讯飞语音初始化失败");
                    }
                }
            });
            // Parameters are set right after creation, ahead of any startUnderstanding call made
            // from onInit.
            mSpeechUnderstander.setParameter("language", "zh_cn");
            mSpeechUnderstander.setParameter("accent", "mandarin");
            mSpeechUnderstander.setParameter("result_type", "json");
            mSpeechUnderstander.setParameter("timeout", "10000");

        }
    }

    /**
     * Leaves exactly one default row; used on first view creation and each time the fragment is
     * shown again.
     */
    private void initVoiceData() {
        mObjects.clear();
        mObjects.add(new NavDefaultEntity());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 语音识别初始化超时失败标识
     */
    private boolean isProcessFail = false;

    /**
     * Any running session is cancelled first, so only one listener receives results.
     */
    private void startVoice() {
        if (mSpeechUnderstander.isUnderstanding()) {
            mSpeechUnderstander.cancel();
        }
        mSpeechUnderstander.startUnderstanding(new SpeechUnderstanderListener() {

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
            }

            //语音识别结束
            @Override
            public void onEndOfSpeech() {
                if (mSpeakView != null) {
                    mSpeakView.startDeal();
                    mRecordingDesTv.setText(getResources().getString(R.string.deal_ing));
                    mClickEndText.setText("");
                }
            }

            @Override
            public void onResult(UnderstanderResult understanderResult) {

                mVoiceResult = "";
                mSearchResult = "";
                try {
                    String resultJSon = understanderResult.getResultString();
                    JSONObject jsonObject = new JSONObject(resultJSon);
                    // getString and getJSONObject throw JSONException when a key is missing, so
                    // recognised text without a semantic endLoc poi keeps mVoiceResult and leaves
                    // mSearchResult as "".
                    mVoiceResult = jsonObject.getString("text");
                    mSearchResult = jsonObject
                            .getJSONObject("semantic")
                            .getJSONObject("slots")
                            .getJSONObject("endLoc")
                            .getString("poi");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showEndStatus(false, -1, null);
                Log.d(tag, understanderResult.getResultString());
            }

            //语音识别出错
            @Override
            public void onError(SpeechError speechError) {
                showEndStatus(true, speechError.getErrorCode(), speechError.getErrorDescription());
            }

            // 扩展用接口
            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                // tag is used here and in onResult without being declared in this class.
                Log.d(tag, "onEvent " + " i" + i + " i1:" + i1 + " i2:" + i2);
            }
        });
    }

    /** Back to "speak again" and drops the placeholder row that startVoiceAnim added last. */
    private void toSpeakAgainStatus() {
        mSpeakView.toNormalStatus();
        mRecordingDesTv.setText(getResources().getString(R.string.speaking_again));
        mClickEndText.setText("");
        // Removes whatever row is last, so each call must follow one startVoiceAnim that added the
        // placeholder.
        final int size = mObjects.size();
        mObjects.remove(size - 1);
        mAdapter.notifyItemRemoved(size - 1);
    }

    /**
     * The update runs 700 ms later on mHandler; if the views were reset in the meantime,
     * mSpeakView is null and nothing changes.
     */
    private void showEndStatus(final boolean isError, final int errorCode, final String errorDescription) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSpeakView != null) {
                    // 动态增加语音搜索结果
                    toSpeakAgainStatus();

                    if (isError) {
                        // Only error code 10118 becomes a no_speaking row that is also saved to
                        // history; any other code just shows its description as a toast.
                        if (10118 == errorCode) {
                            final int position = mObjects.size();
                            mObjects.add(new NavNoResultEntity(getResources().getString(R.string.no_speaking)));
                            mAdapter.notifyItemInserted(position);
                            scrollToLastPosition();
                            mVoiceRecord.append("@@@@@").append(getResources().getString(R.string.no_speaking));
                        } else {
                            ToastUtils.show(mActivity, errorDescription);
                        }
                    } else {
                        final int position = mObjects.size();
                        // The place name is preferred; with no poi, the raw recognised text is
                        // shown and recorded instead.
                        mObjects.add(new NavSearchEntity(TextUtils.isEmpty(mSearchResult) ? mVoiceResult : mSearchResult));
                        mAdapter.notifyItemInserted(position);
                        mVoiceRecord.append("@@@@@").append(TextUtils.isEmpty(mSearchResult) ? mVoiceResult : mSearchResult);
                        // An empty poi also adds a no_result row, so history gets two entries,
                        // e.g. "@@@@@hello@@@@@" followed by the no_result text.
                        if (TextUtils.isEmpty(mSearchResult)) {
                            final int cPosition = mObjects.size();
                            mObjects.add(new NavNoResultEntity(getResources().getString(R.string.no_result)));
                            mAdapter.notifyItemInserted(cPosition);
                            scrollToLastPosition();
                            mVoiceRecord.append("@@@@@").append(getResources().getString(R.string.no_result));
                        } else {

                            // The jump flag and data are cleared right after use, so later results
                            // post map events unless the caller sets them again.
                            if (mToInputLocPage) {
                                hideSelf();
                                ActivityNav.car().startNaviInputLoc(mActivity, mJumpType, mSetType, mCid, mSearchResult, "", null,
                                        ((BaseActivity) mActivity).getPageInfo());
                                setToInputLocPage(false).setJumpData(null, -1, -1);

                                if (mOnJumpListener != null)
                                    mOnJumpListener.onJump();

                            } else {
                                // Without a pending jump, the place name is handed to whichever
                                // map screen listens on the global bus.
                                EventBusManager.global().post(new PeldenoMapEvent(mSearchResult));
                            }
                        }

                    }
                }
            }
        }, 700);
    }

    /**
     * Shows the newest row after each insert.
     */
    private void scrollToLastPosition() {
        mChatRecycleView.scrollToPosition(mObjects.size() - 1);
    }

    /**
     * Pending delayed steps are removed here because they touch views that reset has just nulled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(tag, "onHiddenChanged()  hidden=" + hidden);
        // Each time it is shown again, the list is reset and listening starts; each time it is
        // hidden, pending steps stop and the static history starts over.
        if (!hidden) {
            initVoiceData();
            initAndStartVoice(true);
        } else {
            mHandler.removeCallbacksAndMessages(null);
            mVoiceRecord = new StringBuffer();
        }
    }

    /**
     * Cancels any running session, then leaves the screen: on DriveModeActivity by switching to
     * the map fragment, otherwise by hiding this fragment.
     */
    @OnClick(R.id.close_recording_btn)
    public void onClick() {
        if (mSpeechUnderstander.isUnderstanding()) {
            mSpeechUnderstander.cancel();
        }
        if (mCallback != null) {
            if (mActivity instanceof DriveModeActivity) {
                mCallback.switchToMapFragment();
            } else {
                mCallback.hideVoiceFragment();
            }

        }

    }

    /**
     * The current state is read from the on-screen texts: stop_speaking means "end the speech
     * now", and speaking_again means "start again".
     */
    @OnClick(R.id.speak_view)
    void record() {
        if (ViewUtils.isPortrait(mActivity)) {
            PeldenoStatsCommonAgent.onEvent(mActivity,
                    "1200005001");
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity,
                    "1200013001");
        }
        // A tap while listening sets deal_ing and calls stopUnderstanding, so the second check
        // below fails, because the description no longer reads speaking_again.
        if (mSpeechUnderstander.isUnderstanding() && getResources().getString(R.string.stop_speaking).equals(mClickEndText.getText().toString())) {
            mSpeakView.startDeal();
            mRecordingDesTv.setText(getResources().getString(R.string.deal_ing));
            mClickEndText.setText("");
            mSpeechUnderstander.stopUnderstanding();
        }
        if (!mSpeechUnderstander.isUnderstanding() && getResources().getString(R.string.speaking_again).equals(mRecordingDesTv.getText().toString())) {
            initAndStartVoice(true);
        }
    }


    /**
     * Jump settings for showEndStatus, set by the chained setters below before a result arrives.
     */
    private boolean mToInputLocPage = false;
    private int mJumpType;
    private int mSetType;
    private String mCid;

    public NavVoiceFragment setToInputLocPage(boolean jump) {
        mToInputLocPage = jump;
        return this;
    }

    public NavVoiceFragment setJumpData(String cid, int useType, int setType) {
        mCid = cid;
        mJumpType = useType;
        mSetType = setType;
        return this;
    }

    /**
     * Hides this fragment right away with its own transaction, before the input-location page
     * opens.
     */
    private void hideSelf() {
        FragmentTransaction fragmentTransaction = getFragmentManager().
                beginTransaction();
        fragmentTransaction.hide(this);
        fragmentTransaction.commit();
    }

    /**
     * Optional; notified after the jump to the input-location page.
     */
    private OnJumpListener mOnJumpListener;

    public NavVoiceFragment setOnJumpListener(OnJumpListener listener) {
        mOnJumpListener = listener;
        return this;
    }

    public interface OnJumpListener {
        void onJump();
    }
}
