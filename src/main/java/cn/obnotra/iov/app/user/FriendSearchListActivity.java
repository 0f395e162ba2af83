/*
 * Shows paged results for the search text passed in the intent. initView builds an empty adapter
 * and requests page 1. It also hooks pull-up and the tip module's retry so that each requests the
 * page held in mPages. loadFriendList appends each non-empty page to friendList, hands the whole
 * list to the adapter and advances mPages. An empty page shows the no-data state if nothing is
 * loaded yet, or a toast otherwise. Tapping a row opens that user's home page for a result, and on
 * RESULT_OK the tapped item's friend flag is updated in place and the list redrawn.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FriendSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.friend_search_list)
    PullToRefreshListView mListView;
    @InjectView(R.id.friend_search_main_layout)
    RelativeLayout mMainLayout;

    private String mSearchContent;
    /**
     * Every row received so far, in page order; its size tells the callbacks whether any results
     * are already on screen.
     */
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> friendList;
    private FriendSearchListAdapter mAdapter;
    ViewTipModule mViewTipModule;
    /**
     * Next page to request, starting at 1. Only a non-empty successful response advances it, so
     * after a failed or empty response the next pull or retry asks for the same page.
     */
    private int mPages = 1;
    /**
     * Position of the last tapped row, read back in onActivityResult to find the same item.
     */
    private int mPosition;

    private static final int FRIEND_HOME_REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_list_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.search_result));
        setPageInfoStatic();

        mListView.setOnItemClickListener(this);
        friendList = new ArrayList<>();
        // Starts with no rows; the adapter keeps the search text for highlighting matches.
        mAdapter = new FriendSearchListAdapter(mActivity, null, mSearchContent);
        mListView.setAdapter(mAdapter);
        loadFriendList(mPages);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading more is allowed only once at least one row is present; otherwise the
                // refresh indicator is stopped straight away.
                if (friendList != null && friendList.size() >= 1) {
                    loadFriendList(mPages);
                } else {
                    mListView.onRefreshComplete();
                }
            }

        });
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout,
                mListView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadFriendList(mPages);
            }
        });
    }

    private void loadFriendList(final int pages) {
        UserWebService.getInstance().getFriendSearchList(true, mSearchContent, pages,
                new MyAppServerGetTaskCallback<GetFriendSearchListTask.QueryParams, GetFriendSearchListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetFriendSearchListTask.QueryParams params,
                                          Void aVoid, GetFriendSearchListTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        // The pull indicator is stopped on every outcome, including failure and
                        // error.
                        mListView.onRefreshComplete();

                        ArrayList<GetFriendSearchListTask.ResJO.ResultItem> list = resJO.result;
                        if (list != null && list.size() > 0) {
                            ViewUtils.visible(mListView);
                            // The adapter copies friendList in setData, so the full accumulated
                            // list is passed each time. Example: pages of 20 and then 15 rows give
                            // 35 rows and mPages 3.
                            friendList.addAll(list);
                            mAdapter.setData(friendList);
                            mPages++;
                        } else if (friendList.size() == 0) {
                            ViewUtils.gone(mListView);
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.tip_no_data_cry,
                                    getResources().getString(R.string.empty_data_suggest15));
                        } else {
                            // An empty later page keeps the loaded rows and only reports that
                            // there is no more data.
                            ToastUtils.show(mActivity, getString(R.string.no_more_data));
                        }
                    }

                    @Override
                    public void onFailure(GetFriendSearchListTask.QueryParams requestBody, Void result,
                                          GetFriendSearchListTask.ResJO resJO) {
                        mListView.onRefreshComplete();
                        // After some rows are loaded, a failure leaves them visible. The fail
                        // state, with one code for failure and another for error, replaces only an
                        // empty list.
                        if (friendList.size() == 0) {
                            mViewTipModule.showFailState(("1001"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mListView.onRefreshComplete();
                        if (friendList.size() == 0) {
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so the response is no
                        // longer accepted from that point.
                        return !isDestroyedCompat();
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        GetFriendSearchListTask.ResJO.ResultItem resultItem = (GetFriendSearchListTask.ResJO.ResultItem) parent.getItemAtPosition(position);
        ActivityNav.user().startFriendHomeForResult(mActivity, resultItem.uid, resultItem.nickname,
                FRIEND_HOME_REQUESTCODE, mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FRIEND_HOME_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // The adapter's list holds the same ResultItem objects as friendList, so
                    // setting friend here changes the row it draws. 1 is shown as added and 2 as
                    // not added.
                    GetFriendSearchListTask.ResJO.ResultItem resultItem = (GetFriendSearchListTask.ResJO.ResultItem) mListView.getRefreshableView().getItemAtPosition(mPosition);
                    boolean isFriend = IntentExtra.getIsFriend(data);
                    if (resultItem != null) {
                        resultItem.friend = isFriend ? 1 : 2;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
