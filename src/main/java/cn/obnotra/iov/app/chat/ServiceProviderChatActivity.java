/*
 * Sets up the chat screen with one service provider on top of ChatBaseFragment's shared chat
 * logic. onCreate reads the group and merchant data from the intent, then passes them to the input
 * fragment declared in the layout, and finally starts the base message loading on the
 * pull-to-refresh list. The group info and member list are refreshed every time the screen comes
 * to the foreground.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * Chat screen with a service provider (4S shop). Group id and type, the merchant id and the
 * merchant name come from the launching intent; the title shows the merchant name.
 */
public class ServiceProviderChatActivity extends ChatBaseFragment {

    /**
     * The message list, shared with the base class through initChatBaseFragmentAndGetMeg.
     */
    private PullToRefreshRecyclerView mRefreshView;

    private ServiceProviderChatInputFragment mChatInputFragment;
    private String mMerchantId;
    private String mMerchantName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_service_provider_activity);

        bindHeaderView();
        mRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.chat_recycle_view);
        // getData must come before initView, which hands the ids to the input fragment.
        getData();
        initView();
    }

    private void getData() {
        Intent intent = getIntent();
        // mGroupId and mGroupType are fields of the base class, so the base chat logic sees the
        // same ids.
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mMerchantId = IntentExtra.getMerchantId(intent);
        mMerchantName = IntentExtra.getMerchantName(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mMerchantName);
        // The input fragment comes from the layout, so it already exists once setContentView has
        // run.
        mChatInputFragment = (ServiceProviderChatInputFragment) getFragmentManager()
                .findFragmentById(R.id.service_provider_chat_input_fragment);
        mChatInputFragment.setGroupId(mGroupId);
        mChatInputFragment.setGroupType(mGroupType);
        mChatInputFragment.setServiceProviderId(mMerchantId);
        mChatInputFragment.setMerchantName(mMerchantName);

        mBlockDialog = new BlockDialog(mActivity);
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the message list closes the input fragment's open panel.
                mChatInputFragment.hidePanleForTouch();
                // false keeps scrolling and pull-to-refresh working.
                return false;
            }
        });
        // Runs last, after the ids are set and the touch listener is attached.
        initChatBaseFragmentAndGetMeg(mRefreshView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, not only on first creation, so member changes made
        // elsewhere are picked up.
        updateGroupInfoAndMember();
    }

    @Override
    public boolean messageCanPlay() {
        // Returns false for every message on this screen.
        return false;
    }

    @Override
    public void onMessageCompete(Message message) {
    }
}
