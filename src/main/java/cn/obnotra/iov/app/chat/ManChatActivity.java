/*
 * Runs a one-to-one chat screen: onCreate inflates the layout, injects views, reads the group id
 * and type from the launching Intent and then configures the input fragment and message list with
 * them. onStart refreshes group data each time the screen becomes visible and titles it with the
 * friend's remark or nickname. The input fragment's panel is hidden whenever the user touches the
 * list, presses back or taps the header back button. Keyboard resizes re-anchor the list to its
 * newest end.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ManChatActivity extends ChatBaseFragment {

    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    @InjectView(R.id.chat_recycle_view)
    PullToRefreshRecyclerView mRefreshView;

    /**
     * Looked up from the fragment manager in initView and null until then, which the back handlers
     * guard against.
     */
    private FriendChatInputFragment mChatInputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife.inject. getData must run
        // before initView, because initView hands mGroupId and mGroupType to the input fragment.
        setContentView(R.layout.man_chat_activity);

        bindHeaderView();
        ButterKnife.inject(this);
        getData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1110001"};
    }

    private void initView() {
        setLeftTitle();
        setRightIcon(R.drawable.friend_chat_head_detail_btn);
        mChatInputFragment = (FriendChatInputFragment) getFragmentManager()
                .findFragmentById(R.id.friend_chat_input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.initExpression();

        mBlockDialog = new BlockDialog(mActivity);
        addViewListener();
        initChatBaseFragmentAndGetMeg(mRefreshView);
    }

    private void getData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateGroupInfoAndMember();
        UserInfo userInfo = getAppHelper().getGroupData().getUserInfoInPersonToPersonGroup(mUserId, mGroupId);
        // An empty or null remark falls back to the nickname; for example, remark "" with nickname
        // "Sam" shows "Sam".
        setHeaderTitle(TextUtils.isEmpty(userInfo.getFriendRemark()) ? userInfo.getNickname() :
                userInfo.getFriendRemark());
    }

    @Override
    public boolean messageCanPlay() {
        return false;
    }

    @Override
    public void onMessageCompete(Message message) {
        //暂不需要实现
    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int keyBoardState) {
                // Delayed 50 ms so the list has been laid out at its new size before it is stacked
                // from the end again.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50L);
            }
        });
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false leaves the event unconsumed, so the list still scrolls normally.
                return false;
            }
        });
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

    @OnClick(R.id.header_right_icon)
    public void setDetailBtn() {
        ActivityNav.chat().startFriendChatSetting(mActivity, mGroupId, mGroupType, ((BaseActivity) mActivity)
                .getPageInfo());
    }
}
