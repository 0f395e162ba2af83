/*
 * Hosts a team map fragment and a chat fragment for one group, and flips the screen between them.
 * onCreate reads the group id, group type and start mode from the intent. The first onResume shows
 * the start mode at once. Later switches go through changeFragment, which turns the normal layout
 * edge-on with a 3D rotation, swaps the visible layout and header at the midpoint, then turns it
 * back and restarts the chosen fragment. isClickable blocks the header button for the whole
 * rotation. Each resume also refreshes the cached group info, the title and the chat team data.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.chat.anim.Rotate3DAnimation;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.mitenix.peldeno3.R;

public class CircleChatActivity extends BaseActivity {

    @InjectView(R.id.header_right_icon)
    ImageButton mHeaderRightBtn;
    @InjectView(R.id.header_fragment)
    LinearLayout mHeaderlayout;
    @InjectView(R.id.team_map_voice_header_layout)
    RelativeLayout mTeamMapVoiceHead;
    @InjectView(R.id.join_prompt_text)
    TextView mJoinPromptText;
    @InjectView(R.id.header_center_title)
    TextView mTitle;

    @InjectView(R.id.root_layout)
    ViewGroup mRootLayout;
    @InjectView(R.id.chat_layout)
    ViewGroup mChatLayout;
    @InjectView(R.id.map_layout)
    ViewGroup mMapLayout;
    @InjectView(R.id.normal_layout)
    ViewGroup mNormalLayout;

    /**
     * Becomes false when either half of a rotation starts, and true again only when the second
     * half ends.
     */
    private boolean isClickable = true;
    private String mGroupId;
    private String mGroupType;
    //标识是否从地图模式开始
    private boolean mIsStartMap;
    //标识是否第一次从地图模式进入群界面
    private boolean mIsFirstStartMap = true;
    //标识是否显示地图上方加入小队提示
    private boolean mIsShowClosePrompt;
    /**
     * Makes the instant, unanimated setup run only on the first onResume. Later resumes only
     * refresh the title and the group data.
     */
    private boolean isInitFragment = true;

    /**
     * The three fragments are declared in the layout and looked up by id in initView, not created
     * here.
     */
    private CircleChatFragment mCircleChatFragment;
    private TeamMapFragment mTeamMapFragment;
    private CircleTeamPlayVoiceFragment mPlayVoiceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_chat_activity);
        // Must follow setContentView, because the injected views come from the inflated layout.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mIsStartMap = IntentExtra.getIsStartMap(intent);

        initView();

    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1120001"};
    }

    private void initView() {
        setLeftTitle();

        mTeamMapFragment = (TeamMapFragment) getFragmentManager().findFragmentById(R.id.team_map_frag);

        mCircleChatFragment = (CircleChatFragment) getFragmentManager().findFragmentById(R.id.circle_chat_frag);

        mPlayVoiceFragment = (CircleTeamPlayVoiceFragment) getFragmentManager().findFragmentById(R.id.play_voice_fragment);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Passing isInitFragment (true here) selects the immediate branch of changeFragment, so
        // there is no rotation on first display.
        if (isInitFragment) {
            changeFragment(mIsStartMap, isInitFragment);
            isInitFragment = false;
        }

        updateTitle();
        updateGroupInfoAndMember();
    }

    //显示加入小队提示
    @Override
    protected void showPrompt(String promptTxt, String groupId) {
        // Only acts while the map header is set up (setTeamMapSet sets mIsShowClosePrompt), and
        // only for this screen's own group. A null mGroupId never matches.
        if (mIsShowClosePrompt && mGroupId != null && mGroupId.equals(groupId)) {
            mTeamMapFragment.showJoinPrompt(promptTxt, false);
        }
    }

    private void updateGroupInfoAndMember() {

        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void
                            bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);

                        // The response can arrive after the user has left. Once the activity is
                        // finishing, the title and fragment updates are skipped.
                        if (!isFinishing()) {
                            updateTitle();
                            mCircleChatFragment.updateTeamData();
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports that the response is still wanted only while the activity is not
                        // destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }


    public void onCircleCarHeaderLongClick(String carId) {
        mCircleChatFragment.onCircleCarHeaderLongClick(carId);
    }

    //改变Fragment
    public void changeFragment(boolean isShowMap, boolean isFirstOpenMap) {
        // The right header button is shown in both modes; setTeamMapSet and setChatFragmentSet
        // choose its icon.
        mHeaderRightBtn.setVisibility(View.VISIBLE);

        // Runs on every switch to the map, the first one included, with fixed arguments.
        if (isShowMap) {
            UserWebService.getInstance().sendPointsGrowUp(
                    3, "");
        }

        // The first open shows the target layout and starts its data at once. Otherwise only the
        // outgoing side is stopped here; the layout swap and the restart wait for the animation
        // listener.
        if (isFirstOpenMap) {
            if (isShowMap) {
                ViewUtils.gone(mChatLayout);
                ViewUtils.visible(mNormalLayout, mMapLayout);
                mTeamMapFragment.setTeamStatistics();
                mTeamMapFragment.resetStatusIsFrame();
                mTeamMapFragment.restartTeam();
                mTeamMapFragment.changeTitleText();
                mCircleChatFragment.stopChat();
                setTeamMapSet();
                // Inherited flag: false in map mode and true in chat mode, the same values
                // setEndDataStatus uses.
                closeDetectorFlag = false;
            } else {
                ViewUtils.gone(mMapLayout);
                ViewUtils.visible(mNormalLayout, mChatLayout);
                mCircleChatFragment.restartChat();
                mTeamMapFragment.stopTeam();
                stopScreenOn();
                setChatFragmentSet();
                closeDetectorFlag = true;
            }
        } else {
            if (isShowMap) {
                mTeamMapFragment.changeTitleText();
                mCircleChatFragment.stopChat();
                // Map: 0 to 90 degrees, then -90 to 0. Chat: 0 to -90, then 90 to 0. Either way
                // the layout keeps turning in one direction, edge-on at the midpoint where the
                // content swaps.
                setRotateAnimation(0, 90, new DisplayViewAnimation(isShowMap, false));
            } else {
                mTeamMapFragment.stopTeam();
                stopScreenOn();
                setRotateAnimation(0, -90, new DisplayViewAnimation(isShowMap, false));
            }
        }

    }

    /**
     * 停止屏幕常亮
     */
    private void stopScreenOn() {
        // Leaving map mode clears both window flags, so the screen can sleep and lock normally
        // again in chat mode.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }


    //设置地图模式header
    private void setTeamMapSet() {
        mHeaderRightBtn.setImageResource(R.drawable.header_invite_friend_selector);
        ViewUtils.gone(mTitle);
        ViewUtils.visible(mHeaderlayout);
        // Enables showPrompt; setChatFragmentSet turns it off again.
        mIsShowClosePrompt = true;
    }

    //设置聊天模式header
    private void setChatFragmentSet() {
        mHeaderRightBtn.setImageResource(R.drawable.circle_chat_head_detail_btn);
        ViewUtils.gone(mHeaderlayout);
        ViewUtils.visible(mTitle);
        mIsShowClosePrompt = false;
    }

    //设置3D动画
    private void setRotateAnimation(float fromDegree, float toDegree, Animation.AnimationListener animationListener) {
        // The pivot is the centre of the root layout. The division is integer, so a width of 1081
        // gives 540. The animation itself runs on mNormalLayout.
        float centerX = mRootLayout.getWidth() / 2;
        float centerY = mRootLayout.getHeight() / 2;
        Rotate3DAnimation rotate = new Rotate3DAnimation(fromDegree, toDegree, centerX,
                centerY, 0, true);
        rotate.setFillAfter(true);
        // Each half lasts 200 ms, so a full switch takes about 400 ms.
        rotate.setDuration(200);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener(animationListener);
        mNormalLayout.startAnimation(rotate);
    }

    //设置动画状态
    private void setEndAnimStatus(boolean isShowMapFragment) {
        // Both layouts are hidden first, so exactly one of map and chat is visible afterwards,
        // whatever the state before.
        ViewUtils.gone(mMapLayout, mChatLayout);
        if (isShowMapFragment) {
            ViewUtils.visible(mMapLayout);
            setTeamMapSet();
        } else {
            ViewUtils.visible(mChatLayout);
            setChatFragmentSet();
        }
    }

    //设置动画结束之后数据状态
    private void setEndDataStatus(boolean isShowMapFragment) {
        // Runs only after the second half, so the fragment restarts once the layout faces the user
        // again.
        if (isShowMapFragment) {
            mTeamMapFragment.setTeamStatistics();
            mTeamMapFragment.resetStatusIsFrame();
            mTeamMapFragment.restartTeam();
            closeDetectorFlag = false;
        } else {
            mCircleChatFragment.restartChat();
            closeDetectorFlag = true;
        }
    }

    //Header设置详情按钮
    @OnClick(R.id.header_right_icon)
    void setDetailBtn() {
        // Taps during a rotation are dropped. Otherwise the visible layout picks the action:
        // details in chat mode, share in map mode.
        if (isClickable) {
            if (ViewUtils.isVisible(mChatLayout)) {
                mCircleChatFragment.setDetailBtn();
            } else {
                mTeamMapFragment.shareToOuter();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    public void onBackBtnClick() {
        // The keyboard is hidden before finishing, and the slide transition is set after finish so
        // it replaces the default exit animation.
        ViewUtils.hideSoftInput(mActivity);
        mActivity.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fragments are stopped whatever mode is showing.
        mTeamMapFragment.stopTeam();
        mCircleChatFragment.stopChat();
    }

    public void updateTitle() {
        // Reads locally cached group data. With no entry yet, the title is left unchanged; the
        // refresh callback calls this method again once data arrives.
        GroupInfo groupInfo = GroupData.getInstance(mActivity).getGroupInfo(getUserId_2(),
                mGroupId);
        if (groupInfo != null) {
            setHeaderTitle(groupInfo.groupName);
        }
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupType() {
        return mGroupType;
    }

    public boolean getIsFirstStartMap() {
        return mIsFirstStartMap;
    }

    public void setIsFirstStartMap(boolean isFirstStartMap) {
        this.mIsFirstStartMap = isFirstStartMap;
    }

    public CircleTeamPlayVoiceFragment getCircleTeamPlayVoiceFragment() {
        return mPlayVoiceFragment;
    }

    public RelativeLayout getTeamMapVoiceHead() {
        return mTeamMapVoiceHead;
    }

    public TextView getJoinPromptText() {
        return mJoinPromptText;
    }

    /**
     * Map mode is known only from the map layout's visibility. During the first half of a rotation
     * this still reports the outgoing mode.
     */
    public boolean isMapViewShow() {
        return ViewUtils.isVisible(mMapLayout);
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void showNavActionSheetDialog(boolean isShowTackBtn, String type, PeldenoMapMarker
            mapMarker) {
        // Navigation dialogs are forwarded only while the map is on screen.
        if (mTeamMapFragment != null && isMapViewShow()) {
            mTeamMapFragment.showNavActionSheetDialog(isShowTackBtn, type, mapMarker);
        }
    }

    /**
     * One listener per rotation half. isAnimEnd is false for the first half, which swaps the
     * layouts and starts the second half, and true for the second half, which restarts the data
     * and re-enables taps.
     */
    private class DisplayViewAnimation implements Animation.AnimationListener {

        private boolean isShowMapFragment;
        private boolean isAnimEnd;

        public DisplayViewAnimation(boolean isShowMapFragment, boolean isAnimEnd) {
            this.isShowMapFragment = isShowMapFragment;
            this.isAnimEnd = isAnimEnd;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setEndAnimStatus(isShowMapFragment);
            if (!isAnimEnd) {
                // The second half starts from the opposite edge, -90 for the map and 90 for the
                // chat, and ends face-on at 0.
                setRotateAnimation(isShowMapFragment ? -90 : 90, 0, new
                        DisplayViewAnimation(isShowMapFragment, true));
            } else {
                setEndDataStatus(isShowMapFragment);
                // Taps are re-enabled only here, after both halves have run.
                isClickable = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Fires for both halves, so taps stay blocked through the whole switch.
            isClickable = false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are opposites, so a result goes only to the fragment whose mode is
        // showing, if that fragment exists.
        if (mTeamMapFragment != null && isMapViewShow()) {
            mTeamMapFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (mCircleChatFragment != null && !isMapViewShow()) {
            mCircleChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
