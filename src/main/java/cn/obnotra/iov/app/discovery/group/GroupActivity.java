/*
 * Shows a pull-to-refresh list of groups, filtered by a search tag and loaded page by page.
 * onCreate binds the views, then init reads the tag, sets up the tip module and starts the first
 * load, and initView attaches the adapter. loadDate is the single path to GroupWebService.
 * Pull-down, retry and a new tag from the sifting screen reload from the start. Pull-up appends
 * the next page, using the param token the server returned last. The fields searchTag, param and
 * mInfoEntities are shared by all of these paths and carry state from one request to the next.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupAdapter;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity implements
                                         PullToRefreshBase.OnRefreshListener2{
    /**
     * Tag filter sent with every list request and handed to the sifting screen. It is read from
     * the launching intent, then replaced when sifting returns RESULT_OK.
     */
    private String searchTag;
    private GroupAdapter mAdapter;
    public static final int NOT_RECORDE_JUMP_TYPE = -1;
    public static final int GROUP_ACTIVITY = 103;
    @InjectView(R.id.group_list)
    PullToRefreshRecyclerView mRecyclerView;
    /**
     * Rows gathered across pages. They are cleared only when a refresh-from-start returns a
     * non-empty page, so a failed or empty refresh keeps the old rows.
     */
    private ArrayList<GroupInfoEntity> mInfoEntities = new ArrayList<GroupInfoEntity>();
    /**
     * Paging token copied from result.param after each non-empty page and sent back with the next
     * request. It is null on the first load and reset to "" whenever the list restarts.
     */
    private String param;
    @InjectView(R.id.main_layout) RelativeLayout mDateView;
    private ViewTipModule mViewTipModule;
    private BlockDialog mBlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity);
        bindHeaderView();
        // Injection must come before init, because ViewTipModule and the first loadDate use
        // mDateView and mRecyclerView.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.group_sifting));
        init();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500009"};
    }

    /**
     * Logs a stats event and opens the tag picker under REQUEST_CODE_SEARCH_LABEL. The chosen tag
     * comes back through onActivityResult.
     */
    @OnClick(R.id.header_right_title) void startSifting(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "1500010001");
        ActivityNavDiscovery.getInstance().startGroupSiftingTagActivity(mActivity,
                mPageInfo, ActivityRequestCode.REQUEST_CODE_SEARCH_LABEL, searchTag);
    }

    private void init(){
        Intent intent = getIntent();
        searchTag = IntentExtra.getSearchTag(intent);

        // The tip module switches among the loading, success, empty and fail states of these
        // views. Its retry callback reloads from the first page.
        mViewTipModule = new ViewTipModule(mActivity, mDateView, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadDate(true);
            }
        });
        mViewTipModule.showLodingState();

        mBlockDialog = new BlockDialog(mActivity);
        loadDate(true);

    }

    private void initView() {
        mAdapter = new GroupAdapter(mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // BOTH turns on pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
    }

    private void loadDate(final boolean isUpRefresh){
        // The flag becomes the first argument. For example, a pull-up sends 0 together with the
        // current param to get the following page, while any restart sends 1.
        GroupWebService.getInstance().getGroupsList(isUpRefresh? 1:0, searchTag, param, new MyAppServerGetTaskCallback<GroupsListTask.QueryParams, GroupsListTask.ResJO>() {
            @Override
            public void onSuccess(GroupsListTask.QueryParams queryParams, Void aVoid, GroupsListTask.ResJO resJO) {
                // Every callback closes the blocking dialog and ends the refresh animation first,
                // so the list never stays stuck in its refreshing state.
                if (mBlockDialog.isShowing()){
                    mBlockDialog.dismiss();
                }
                mRecyclerView.onRefreshComplete();
                // A non-empty page is converted row by row with revertData, skipping null entries.
                // On a refresh it replaces the list; otherwise it is appended.
                if(resJO.result != null && resJO.result.grouplist != null && resJO.result.grouplist.size() > 0){
                    mViewTipModule.showSuccessState();
                    if (isUpRefresh) {
                        mInfoEntities.clear();
                    }
                    for(int i = 0; i < resJO.result.grouplist.size(); i++){
                        if(resJO.result.grouplist.get(i) != null){
                            GroupInfoEntity min = resJO.result.grouplist.get(i).revertData();
                            mInfoEntities.add(min);
                        }
                    }
                    param = resJO.result.param;
                    // The adapter is always given the whole accumulated list, not just the new
                    // page.
                    mAdapter.setDate(mInfoEntities);
                } else if ((resJO.result == null || resJO.result.grouplist == null || resJO.result.grouplist.size() == 0) && isUpRefresh) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_sweat,
                            getString(R.string.empty_data_suggest1));
                }
            }
            @Override
            public void onFailure(GroupsListTask.QueryParams queryParams, Void aVoid, GroupsListTask.ResJO resJO) {
                if (mBlockDialog.isShowing()){
                    mBlockDialog.dismiss();
                }
                mRecyclerView.onRefreshComplete();
                ToastUtils.showFailure(mActivity, resJO);
                // The fail state replaces the view only while the adapter has no rows. With rows
                // already shown, a failure just shows a toast. The two handlers pass different
                // codes.
                if (mAdapter.getItemCount() == 0){
                    mViewTipModule.showFailState("1001");
                }

            }
            @Override
            public void onError(Throwable throwable) {
                if (mBlockDialog.isShowing()){
                    mBlockDialog.dismiss();
                }
                mRecyclerView.onRefreshComplete();
                ToastUtils.showError(mActivity);
                if (mAdapter.getItemCount() == 0){
                    mViewTipModule.showFailState("1002");
                }
            }

            @Override
            public boolean acceptResp() {
                // Responses are dropped once the activity reports itself destroyed, so the
                // callbacks never touch views of a finished screen.
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_SEARCH_LABEL:
                if (resultCode == RESULT_OK) {
                    // A new tag restarts paging by clearing param, and shows the blocking dialog,
                    // since no pull gesture is animating.
                    searchTag = IntentExtra.getContent(data);
                    param = "";
                    mBlockDialog.show();
                    loadDate(true);
                    Log.v("search", searchTag);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing param makes the server start over from the first page. loadDate(true) then
        // replaces the rows on success.
        param = "";
        loadDate(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadDate(false);
    }
}
