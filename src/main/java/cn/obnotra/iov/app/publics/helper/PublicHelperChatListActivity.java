/*
 * Shows the list of public-helper conversations. onCreate inflates the layout, binds the
 * RecyclerView, and creates the adapter and a refresh controller that reports back to this
 * activity. Between onStart and onStop the controller is asked to fetch message info. Each
 * successful result reaches onSuccess and replaces the adapter's data.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class PublicHelperChatListActivity extends BaseActivity implements PublicHelperListRefreshController.Callback {

    @InjectView(R.id.list)
    RecyclerView mListView;

    private PublicHelperListAdapter mAdapter;
    private PublicHelperListRefreshController mRefreshController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_helper_chat_list);
        bindHeaderView();
        // Injection must come after setContentView so the view with id list exists.
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.public_account_list));
        setPageInfoStatic();
        setLeftTitle();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing follows visibility: it starts on every onStart and stops on onStop.
        startRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefresh();
    }

    private void initData() {
        mListView.setHasFixedSize(true);
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new PublicHelperListAdapter(this);
        mListView.setAdapter(mAdapter);
        // onSuccess writes into mAdapter, so the adapter is set up before the controller that
        // reports to it.
        mRefreshController = new PublicHelperListRefreshController(this);
    }

    @Override
    public void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> result) {
        // Each result replaces the whole list rather than appending to it.
        mAdapter.resetData(result);
    }

    private void startRefresh() {
        // The null check only matters if onStart could run before initData has created the
        // controller.
        if (mRefreshController != null) {
            mRefreshController.startGetPublicHelperMessageInfo();
        }
    }

    private void stopRefresh() {
        if (mRefreshController != null) {
            mRefreshController.stopGetPublicHelperMessageInfo();
        }
    }
}
