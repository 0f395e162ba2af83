/*
 * Shows one user's feed of topics and activities in a pull-to-refresh list that pages through the
 * server with a cursor. onCreate reads the user id from the intent and loads the first page.
 * Pulling down reloads from scratch and pulling up fetches the next page; both go through
 * getLatestData, whose results accumulate in mDataList and are copied into the adapter by
 * refreshView. Item clicks index mDataList by adapter position, so every edit the event-bus
 * handlers make to the adapter is mirrored here at the same index. The bus registration in
 * onCreate is paired with unregistering in onDestroy.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新动态
 */
public class LatestNewsActivity extends BaseActivity {

    private Context mContext;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.id_news_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;

    private CommonActionDialog chooseDialog;

    private LatestNewsAdapter mAdapter;
    /**
     * Local mirror of the adapter's rows, in the same order. The item click handler reads it by
     * adapter position, so it must change whenever the adapter's list does.
     */
    private List<Object> mDataList = new ArrayList<>();

    private String mUserId;

    /**
     * Paging cursor returned by the server. Null asks for the first page, and the cursor is
     * advanced only when a page brings items.
     */
    private String mRequestParam;

    private ViewTipModule mViewTipModule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_latest_news_layout);
        bindHeaderView();
        // Injection must follow setContentView. The tip module below needs the injected layout and
        // list, so it is built after this call; its retry callback reloads from the first page.
        ButterKnife.inject(this);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getLatestData(true);
                    }
                }
        );
        initRecycler();
        // The user id has to be read before the first request, since getLatestData compares it
        // with the signed-in user.
        getIntentData();
        getLatestData(true);
        setHeaderTitle(R.string.latest_news_title);
        setLeftTitle();
        setPageInfoStatic();

        // The publish action in the header appears only when the feed belongs to the signed-in
        // user.
        if (getUserId_2().equals(mUserId)) {
            setRightTitle(getString(R.string.latest_news_issuance));
        }
        EventBusManager.global().register(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mUserId = IntentExtra.getUserId(intent);
    }

    /**
     * A tap on the header publish title records a stats event and opens the photo or album
     * chooser.
     */
    @OnClick(R.id.header_right_title)
    void publishImage() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1920003001");
        showUploadImageDialog();

    }

    /**
     * A long press skips the chooser and opens the topic editor with type 0, instead of the 1 or 2
     * the chooser passes. Returning true consumes the press so no tap follows.
     */
    @OnLongClick(R.id.header_right_title)
    boolean publishText() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "040911");
        StatisticsUtils.onEvent(mActivity, "find_topic_long_press");
        ActivityNav.discovery().startPublishTopic(mActivity, null, 0, getPageInfo());

        return true;
    }

    private void showUploadImageDialog() {
        // The dialog is built once on first use and then reused. Its rows are the take-photo label
        // at position 0 and the album label at position 1.
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);

            List<ActionDialogAdapter.FontColor> fontColorList = new ArrayList<>();
            ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(getString(R.string.takephoto));
            fontColorList.add(fontColor);
            ActionDialogAdapter.FontColor fontColor2 = new ActionDialogAdapter.FontColor(getString(R.string.album));
            fontColorList.add(fontColor2);
            chooseDialog.addDialogContent(fontColorList);
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    PeldenoStatsCommonAgent.onEvent(mActivity, "040811");
                    StatisticsUtils.onEvent(mActivity, "find_topic_publish");
                    // Position 0 (take photo) opens the editor with type 1 and position 1 (album)
                    // with type 2; other positions do nothing.
                    switch (position) {
                        case 0:
                            ActivityNav.discovery().startPublishTopic(mActivity, null, 1,
                                    ((BaseActivity) mActivity).getPageInfo());
                            break;
                        case 1:
                            ActivityNav.discovery().startPublishTopic(mActivity, null, 2,
                                    ((BaseActivity) mActivity).getPageInfo());
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        chooseDialog.show();
    }

    private void initRecycler() {
        // The adapter gets 5 as its current-act value, and TopicInfoEvent updates carrying that
        // same value are skipped below. A click casts the row's mDataList entry to ActivityResJo,
        // so a non-activity entry or a stale position throws and is caught, and the click has no
        // effect.
        mAdapter = new LatestNewsAdapter((BaseActivity) mActivity, 5, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                try {
                    ActivityResJo entity = (ActivityResJo) mDataList.get(position);
                    ActivityNav.discovery().startActivityIntro(mContext, entity.actid, entity.acttype, getPageInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH enables pull-up paging. An empty page narrows this to pull-down only, and the
        // pull-down handler restores BOTH after starting a reload.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLatestData(true);
                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getLatestData(false);
            }
        });
    }

    /**
     * With isAllNotify true the cursor is cleared so the server returns the first page, and the
     * old rows are dropped only once the response arrives. With false the stored cursor continues
     * from the last page. The user argument is null for the signed-in user's own feed and that
     * user's id otherwise.
     */
    public void getLatestData(boolean isAllNotify) {
        if (isAllNotify) {
            mRequestParam = null;
        }
        DiscoveryWebService.getInstance().getLatestNews(
                true,
                (getUserId_2().equals(mUserId)) ? null : mUserId,
                mRequestParam,
                new MyAppServerGetTaskCallback<GetLatestTask.QueryParams, GetLatestTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetLatestTask.QueryParams params, Void rawResult,
                                          GetLatestTask.ResJO resJO) {
                        try {

                            if (isAllNotify) {
                                mDataList.clear();
                            }

                            // Each dynamic contributes its subject if it has one, else its
                            // activity; one with neither adds nothing. For example, a page of
                            // subject, activity and an empty dynamic gives two new rows.
                            List<GetLatestTask.Dynamics> list = resJO.result.dynamiclist;
                            if (list != null && list.size() > 0) {
                                for (GetLatestTask.Dynamics di : list) {
                                    if (di.subject != null) {
                                        mDataList.add(di.subject);
                                    } else if (di.activity != null) {
                                        mDataList.add(di.activity);
                                    }
                                }
                                mRequestParam = resJO.result.param;
                            } else {
                                // An empty page means no more data, so pull-up is switched off and
                                // the cursor is left as it was.
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when the parsing above threw, so the list still repaints and
                        // the refresh indicator stops.
                        refreshView(resJO.result.userinfo);
                    }

                    @Override
                    public void onFailure(GetLatestTask.QueryParams params, Void rawResult,
                                          GetLatestTask.ResJO resJO) {
                        // A server failure and a transport error show the same failure view, with
                        // different codes.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewTipModule.showFailState("1002");
                    }
                });
    }

    private void refreshView(UserInfoCommonResJo mountPrivacyUserInfo) {
        // The adapter copies the whole list rather than appending to it, so its contents equal
        // mDataList after this call.
        mAdapter.setData(mDataList, mountPrivacyUserInfo);
        mPullRecyclerView.onRefreshComplete();
        if (mDataList.size() > 0) {
            mViewTipModule.showSuccessState();
        } else {
            // An empty result shows the same "1001" state as a server failure.
            mViewTipModule.showFailState("1001");
        }
    }

    public void onEventMainThread(TopicInfoEvent evt) {
        if (evt == null) {
            return;
        }
        // Type 1 updates the like and count fields of a topic, type 2 deletes a topic and type 3
        // prepends a newly published one. Any other type is ignored.
        switch (evt.getType()) {
            case 1:
                if (evt.getCurrentAct() != 5) {
                    mAdapter.updateData(evt.getId(), evt.getPraise(), evt.getPraiseNum(), evt.getCommentNum());
                }
                break;
            case 2:
                mAdapter.deleteTopicData(evt.getId());
                // This mirrors the adapter removal of the first topic with that id, so click
                // positions keep matching.
                for (int i = 0; i < mDataList.size(); i++) {
                    Object object = mDataList.get(i);
                    if (object instanceof TopicResJo && MyTextUtils.isNotEmpty(evt.getId())
                            && evt.getId().equals(((TopicResJo) object).subid)) {
                        mDataList.remove(i);
                        break;
                    }
                }
                break;
            case 3:
                mAdapter.addData(evt.getTopicInfo(), evt.getTopicInfo().userinfo);
                // The new topic is inserted at index 0 in both lists, so positions stay aligned,
                // and the list scrolls to show it.
                mPullRecyclerView.getRefreshableView().scrollToPosition(0);
                mDataList.add(0, evt.getTopicInfo());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ApplyActivityEvent event) {
        if (event == null || mDataList == null || mDataList.size() == 0) {
            return;
        }
        // Only act type 1 is handled. The first ActivityEntity whose actid matches is removed from
        // mDataList and then from the adapter at the same index.
        if (1 == event.getActType()) {
            for (int i = 0; i < mDataList.size(); i++) {
                Object object = mDataList.get(i);
                if (object != null && object instanceof ActivityEntity) {
                    if (event.getActivityId() == ((ActivityEntity) object).actid) {
                        mDataList.remove(i);
                        mAdapter.deleteByPosition(i);
                        break;
                    }
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching this instance once it is
        // destroyed.
        EventBusManager.global().unregister(this);
    }

    @Override
    public String[] getStatsPageInfo() {
        // The stats page id differs between the user's own feed and someone else's.
        return getUserId_2().equals(mUserId) ? new String[]{
                "1920003"} : new String[]{"1920004"};
    }

}
