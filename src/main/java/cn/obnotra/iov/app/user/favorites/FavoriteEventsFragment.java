/*
 * Lists the events the user has favorited in a pull-to-refresh list and keeps it in step with the
 * server. onCreateView injects views, registers for sticky bus events, picks the city from saved
 * preferences, then builds the tip module and the list, and building the list starts the first
 * load. Every load goes through refreshMyFavoriteData, which refills mEventDataList in place;
 * refreshView then redraws the adapter that shares that same list. Bus events either reload after
 * a favorite change or open an options dialog for one item, and that dialog's cancel-favorite path
 * calls the server and then reloads.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.EventTopArrowEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteEventsFragment extends BaseFragment implements RecyclerItemClickListener {

    @InjectView(R.id.id_favorite_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    /**
     * Set in onCreate from getActivity; used for the layout manager, the operate dialog and
     * toasts.
     */
    private Context mContext;
    /**
     * Default city used when preferences hold no non-blank last city; it is converted to a city
     * code on every request.
     */
    private String mActivityCity = "重庆";
    /**
     * The adapter is built over this same instance, so the list is cleared and refilled in place
     * rather than reassigned.
     */
    private List<Object> mEventDataList = new ArrayList<>();
    private ActivityAdapter mAdapter;
    /**
     * Switches the container between list, empty and failure states; its retry callback runs a
     * full reload.
     */
    private ViewTipModule mViewTipModule;
    /**
     * Modal dialog shown while a cancel-favorite request is pending and dismissed in each of its
     * three result callbacks.
     */
    private BlockDialog mBlockDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.favorite_recycler_layout, container, false);
        ButterKnife.inject(this, view);
        // Sticky registration, so an event already posted is still delivered. It is
        // unregistered in onDestroyView.
        EventBusManager.global().registerSticky(this);
        mBlockDialog = new BlockDialog(mActivity);
        String lastActivityCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        if (MyTextUtils.isNotBlank(lastActivityCity)) {
            mActivityCity = lastActivityCity;
        }
        // Must exist before initRecycler, because the load that method starts reports its result
        // through this module.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refreshMyFavoriteData();
            }
        });
        initRecycler();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusManager.global().unregister(this);
    }

    private void initRecycler() {
        mAdapter = new ActivityAdapter(mActivity, mEventDataList, this);
        mPullRecyclerView.setAdapter(mAdapter);

        // Pull-from-start is the only mode ever set here, so the list can be refreshed but has no
        // pull-up paging.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新
                refreshMyFavoriteData();
            }
        });
        // Initial load; the same method also serves pull-down, retry and the CollectActivityEvent
        // handler.
        refreshMyFavoriteData();
    }

    /**
     * Redraws the adapter from the shared list, stops the refresh spinner, and picks the success
     * or empty state from the list size.
     */
    private void refreshView() {
        mAdapter.notifyDataSetChanged();
        mPullRecyclerView.onRefreshComplete();
        if (mEventDataList != null && mEventDataList.size() != 0) {
            mViewTipModule.showSuccessState();
        } else {
            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
        }
    }

    /**
     * Opens the detail page for the tapped item. Positions past the end are ignored: with 3 items,
     * position 3 is rejected because 3 > 2.
     */
    @Override
    public void onRecyclerItemClick(int position) {
        //跳到活动详情页
        if (mEventDataList == null || position > mEventDataList.size() - 1) {
            return;
        }
        Object object = mEventDataList.get(position);
        // Only ActivityResJo entries open a detail page; any other object in the list is ignored.
        if (object != null && object instanceof ActivityResJo) {
            ActivityResJo mEntity = (ActivityResJo) object;
            ActivityNav.discovery().startActivityIntro(mActivity, mEntity.actid, mEntity.acttype
                    , ((BaseActivity) mActivity).getPageInfo());
        }
    }

    private void refreshMyFavoriteData() {
        // Converts mActivityCity through CityData into the code sent with the request.
        String cityCode = CityData.getInstance(mActivity).getCityCodeForNetworkRequest(mActivityCity);
        // One request per refresh, with no page or cursor kept between calls, so each call fetches
        // the list again from the start.
        DiscoveryWebService.getInstance().getActivityList(true, cityCode, 0, null, null, null, null, 100, null,
                new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        // Stops the pull spinner before either branch below runs.
                        mPullRecyclerView.onRefreshComplete();
                        // A missing or empty result shows the empty state and returns without
                        // clearing mEventDataList, so items from an earlier load stay in the list.
                        if (resJO.result == null || resJO.result.activitylists == null || resJO.result.activitylists.size() <= 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.empty_data_suggest1));
                            return;
                        }
                        mViewTipModule.showSuccessState();
                        // Clearing and then adding keeps the list instance the adapter was built
                        // with.
                        mEventDataList.clear();
                        mEventDataList.addAll(resJO.result.activitylists);
                        refreshView();
                    }

                    @Override
                    public void onFailure(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                        // Failure and error both show the fail state, with 1001 for a failure
                        // response and 1002 for a thrown error.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are handled only while isDestroyedCompat returns false.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Any favorite change posted on the bus reloads the whole list.
     */
    public void onEventMainThread(CollectActivityEvent msg) {
        refreshMyFavoriteData();
    }

    public void onEventMainThread(EventTopArrowEvent msg) {
        // Ignores null messages and positions past the end. The event carries a list position, not
        // an item id, so it relies on the current list order.
        if (msg == null || mEventDataList == null || msg.getPosition() > mEventDataList.size()
                - 1) {
            return;
        }
        Object object = mEventDataList.get(msg.getPosition());
        if (object instanceof ActivityResJo) {
            ActivityResJo mEntity = (ActivityResJo) object;
            operateImgArraw(mEntity);
        }
    }

    /**
     * Opens the shared operate dialog with the flags true and false. Its callbacks either cancel
     * this favorite or open the report screen for it.
     */
    private void operateImgArraw(final ActivityResJo mEntity) {
        if (mEntity == null) {
            return;
        }
        TopicDataUtil.showOperateBtnDialog(mContext, true, false, new TopicDataUtil.TopicOperateCallBack() {
            @Override
            public void cancelCollect() {
                //取消收藏
                mBlockDialog.show();
                // The block dialog stays up until the server answers; on success the list is
                // reloaded so that the removed event drops out.
                DiscoveryWebService.getInstance().cancelCollectActivity(true, mEntity.actid, new MyAppServerTaskCallback<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(CancelCollectActivityTask.QueryParams queryParams, CancelCollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        refreshMyFavoriteData();

                    }

                    @Override
                    public void onFailure(CancelCollectActivityTask.QueryParams queryParams, CancelCollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        // A failure response is shown in a toast built from the server reply,
                        // while a thrown error shows a generic toast.
                        ToastUtils.showFailure(mContext, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
            }

            // Opens the report screen for this event, passing its id as a string.
            @Override
            public void deleteOrReportOperate() {
                //举报
                ActivityNavDiscovery.getInstance().startDiscoveryInformActivity(mActivity, "1",
                        String.valueOf(mEntity.actid), ((BaseActivity) mActivity).getPageInfo());
            }
        });
    }
}
