/*
 * Runs the chat screen for one public account, taking the group ID, merchant ID and merchant name
 * from the launching intent. In onCreate it checks the cached PublicInfo. When dataLoadStatus is
 * "0" it blocks the screen, fetches the account's service types, and builds the input panel only
 * once mTaskCallback reports an outcome. Otherwise it builds the panel at once, and onStart
 * refreshes the same data with no callback. isNeedUpdateData links the two paths, and the
 * keyboard, list-touch and back handlers all act on the input fragment's panel.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPubSearchCategoryTask;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicAccountChatActivity extends ChatBaseFragment {

    @InjectView(R.id.chat_lv)
    PullToRefreshRecyclerView mRefreshView;

    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;// 动态改变父容器的大小

    private PublicAccountChatInputFragment mChatInputFragment;

    /**
     * Cleared in onCreate when the blocking load is sent. Because onStart always follows onCreate,
     * this stops onStart from sending a second request for the same data.
     */
    private boolean isNeedUpdateData = true;
    private String mMerchantId;
    private String mMerchantName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_chat_activity);
        bindHeaderView();
        // Runs after setContentView, because the views are looked up in the content view that was
        // just set.
        ButterKnife.inject(this);

        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = "8";
        mMerchantId = IntentExtra.getMerchantId(getIntent());
        mMerchantName = IntentExtra.getMerchantName(getIntent());

        setHeaderTitle(mMerchantName);// 标题栏 显示公众号名称
        setLeftTitle();
        setRightIcon(R.drawable.friend_chat_head_detail_btn);
        addViewListener();
        initChatBaseFragmentAndGetMeg(mRefreshView);

        mChatInputFragment = (PublicAccountChatInputFragment) getFragmentManager()
                .findFragmentById(R.id.input_fragment);
        // Created before the status check, because the blocking branch shows it straight away.
        mBlockDialog = new BlockDialog(mActivity);

        // 判断是否需要请求接口 该字段的状态为0时先请求接口再初始化输入面板
        PublicInfo publicInfo = getAppHelper().getPublicData()
                .getPublicInfo(getUserId_2(), mMerchantId);
        // The constant comes first, so a null dataLoadStatus counts as not "0" and the panel is
        // built directly.
        if ("0".equals(publicInfo.dataLoadStatus)) {
            isNeedUpdateData = false;
            mBlockDialog.show();
            loadServiceData(mTaskCallback);
        } else {
            initInputFragment();
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1130004", mMerchantId};
    }

    private void addViewListener() {
        // 监听键盘状态变 事件
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                // 当键盘弹出或收起时 让recyclerView滚动到底部
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });

        // 点击列表 收起面板
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // refreshes as usual.
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateGroupInfoAndMember();

        if (isNeedUpdateData) {
            // Null callback: this refresh shows no dialog and does not rebuild the input panel,
            // which was already built in onCreate on this path.
            loadServiceData(null);
        }
    }

    @Override
    public boolean messageCanPlay() {
        return false;
    }

    @Override
    public void onMessageCompete(final Message message) {

    }

    private void initInputFragment() {
        // Group type is passed as the literal "8", the same value that onCreate puts in
        // mGroupType.
        mChatInputFragment.initFragmentView(mGroupId, "8",
                mMerchantId, mMerchantName);
    }

    private void loadServiceData(final MyAppServerTaskCallback taskCallback) {
        PublicWebService.getInstance()
                .getPublicServiceType(true, mMerchantId, mGroupType, taskCallback);
    }

    /**
     * Declared as a field initializer, so it already exists when onCreate uses it, even though it
     * appears further down. Success, failure and error all go to responseProcessor, so the dialog
     * is dismissed and the input panel is built whatever the server returns.
     */
    private MyAppServerTaskCallback<GetPubSearchCategoryTask.QueryParams, Void, GetPubSearchCategoryTask.ResJO> mTaskCallback
            = new MyAppServerTaskCallback<GetPubSearchCategoryTask.QueryParams,
                                            Void, GetPubSearchCategoryTask.ResJO>() {

        @Override
        public void onSuccess(final GetPubSearchCategoryTask.QueryParams queryParams,
                final Void aVoid, final GetPubSearchCategoryTask.ResJO resJO) {
            responseProcessor();
        }

        @Override
        public void onFailure(final GetPubSearchCategoryTask.QueryParams queryParams,
                final Void aVoid, final GetPubSearchCategoryTask.ResJO resJO) {
            responseProcessor();
        }

        @Override
        public void onError(final Throwable error) {
            responseProcessor();
        }

        @Override
        public boolean acceptResp() {
            // Reports false once the activity is destroyed.
            return !isDestroyedCompat();
        }
    };

    @Override
    public void onBackPressed() {

        // Hides the panel before super, which may leave the screen. The null check covers a
        // fragment that was not found in the layout.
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

    /**
     * 跳转到详情界面
     */
    @OnClick(R.id.header_right_icon)
    public void setHeaderRightBtn() {
        // Passes the merchant ID, the merchant name and the host's page info. mActivity must be a
        // BaseActivity, or the cast throws.
        ActivityNav.publicAccount()
                .startPublicDetailActivity(mActivity, mMerchantId, mMerchantName,
                        ((BaseActivity) mActivity).getPageInfo());
    }

    private void responseProcessor() {
        if (mBlockDialog != null) {
            mBlockDialog.dismiss();
        }
        initInputFragment();
    }
}
