/*
 * Shows groups found on the server for a search string passed in the intent. onCreate injects
 * views, sets the title and edit row from the intent's show type, starts the search request and
 * wires a RecyclerView adapter whose clicks open the group's detail page. The request's callback
 * fills the adapter or switches ViewTipModule to an empty or failed state, and the tip module can
 * issue the same request again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.group.bean.GroupInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class GroupSearchActivity extends BaseActivity {
    @InjectView(R.id.search_result_list)
    RecyclerView mListView;
    @InjectView(R.id.search_input)
    EditText mSearchInput;
    @InjectView(R.id.group_search_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.group_search_date_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.edit_view)
    LinearLayout editView;

    /**
     * Show-type values from the intent; only SHOW_EDIT_VIEW is compared, so any other value hides
     * the edit row.
     */
    public static final String HIDDEN_EDIT_VIEW = "0";
    public static final String SHOW_EDIT_VIEW = "1";
    private ViewTipModule mViewTipModule;

    private GroupSearchResultAdapter mAdapter;
    private String mSearchContent;
    private String isShowEditView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Replaced by the server items on success; mGroupInfos gets one GroupInfo per item, in the
     * same order, for the adapter.
     */
    private ArrayList<GetGroupListSearchTask.ResJO.Items> mList = new ArrayList<>();
    private ArrayList<GroupInfo> mGroupInfos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_search_group_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();//设置默认的返回
        initDate();
        setViewTipModule();
    }


    /**
     * 初始化数据
     */
    private void initDate() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
        isShowEditView = IntentExtra.getShowType(intent);
        // In show mode the box displays the query but takes no focus; tapping it finishes this
        // activity, returning to the previous screen.
        if (SHOW_EDIT_VIEW.equals(isShowEditView)) {
            mSearchInput.setText(mSearchContent);
            setHeaderTitle(getString(R.string.search_result));
            //改为单机的EditText
            mSearchInput.setFocusable(false);
            mSearchInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Without the edit row, the search string itself becomes the header title.
            ViewUtils.gone(editView);
            setHeaderTitle(mSearchContent);
        }
        getDateList();
        mAdapter = new GroupSearchResultAdapter(this, new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int positon) {
                // Rows are looked up in mList by position, so the adapter's rows must keep mList's
                // order.
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity,
                        mList.get(positon).gid,
                        mPageInfo);
            }
        });
        mListView.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(mLinearLayoutManager);

    }


    /**
     * 拉取内容列表
     */
    private void getDateList() {
        GroupWebService.getInstance().getGroupsListForSearch(true, mSearchContent, new MyAppServerTaskCallback<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupListSearchTask.QueryParams queryParams, GetGroupListSearchTask.Body body, GetGroupListSearchTask.ResJO resJO) {
                mList = resJO.result.items;
                // A null or empty item list shows the no-data tip instead of the results.
                if (mList != null && mList.size() > 0) {
                    for (GetGroupListSearchTask.ResJO.Items data : mList) {
                        GroupInfo groupInfo = new GroupInfo(data);
                        mGroupInfos.add(groupInfo);
                    }
                    mAdapter.setDate(mGroupInfos);
                    mViewTipModule.showSuccessState();
                } else {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry, getString(R.string.search_no_data));
                }
            }

            @Override
            public void onFailure(GetGroupListSearchTask.QueryParams queryParams, GetGroupListSearchTask.Body body, GetGroupListSearchTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                // Failure and error each show a toast and pass their own code to showFailState.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * 设置风火轮
     */
    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                // When the tip module asks for data, the same search for mSearchContent is sent
                // again.
                getDateList();
            }
        });
    }


}
