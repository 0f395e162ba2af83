/*
 * Lets the user pick one sift label from a server-provided list and hands its id back to the
 * calling screen. onCreate inflates the layout, injects views and then runs init, which takes any
 * preselected id from the launch intent and attaches the label adapter and a tip module whose
 * retry reruns loadDate. A successful load stores the label groups, defaults the selection to the
 * first label of the first group when none was given, and redraws with the selected id; tapping a
 * label changes the id and redraws the same way. The header's confirm title returns the id with
 * RESULT_OK and closes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.adapter.GroupSiftLabelAdapter;
import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.discovery.group.widjet.GroupSiftLabelHolder;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.task.GroupSiftingLabelTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class GroupSiftingActivity extends BaseActivity {
    @InjectView(R.id.group_sifting_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mLayout;
    private ViewTipModule mViewTipModule;
    private GroupSiftLabelAdapter mSiftTagAdapter;
    private String siftId;
    private ArrayList<GroupSiftLabel> mSiftLabels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_sifting_activity);
        bindHeaderView();
        // Must run after setContentView and before init, since init uses mRecyclerView and
        // mLayout.
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.group_sifting));
        setRightTitle(getString(R.string.confirm));
        setLeftTitle();
        init();
    }

    @OnClick(R.id.header_right_title)
    void GoGroupList() {
        // With no id chosen yet, for example before any load has finished, confirm does nothing
        // and the screen stays open.
        if (MyTextUtils.isNotEmpty(siftId)) {
            Intent intent = new Intent();
            IntentExtra.setContent(intent, siftId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void init() {
        Intent intent = getIntent();
        siftId = IntentExtra.getSearchTag(intent);
        LinearLayoutManager m = new LinearLayoutManager(GroupSiftingActivity.this);
        mSiftTagAdapter = new GroupSiftLabelAdapter(GroupSiftingActivity.this, new GroupSiftLabelHolder.OnSiftLabelClickListener() {
            @Override
            public void OnSiftClick(LabelResJo label) {
                siftId = label.id;
                // Passes the whole label set again with the new id so the adapter can redraw which
                // label is selected.
                mSiftTagAdapter.setData(mSiftLabels, siftId);
            }
        });
        mRecyclerView.setLayoutManager(m);
        mRecyclerView.setAdapter(mSiftTagAdapter);
        // Built before the first loadDate call because every load callback reports its state
        // through this module.
        mViewTipModule = new ViewTipModule(mActivity, mLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadDate();
            }
        });
        loadDate();
    }

    private void loadDate() {
        GroupWebService.getInstance().getGroupsSiftLabel(true, new MyAppServerGetTaskCallback<GroupSiftingLabelTask.QueryParams, GroupSiftingLabelTask.ResJO>() {
            @Override
            public void onSuccess(GroupSiftingLabelTask.QueryParams queryParams, Void aVoid, GroupSiftingLabelTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                if (resJO.result != null) {
                    mSiftLabels = resJO.result;
                    // Only fills in a default when nothing was preselected; with result groups
                    // [[a,b],[c]] and no id, a's id is chosen.
                    if (TextUtils.isEmpty(siftId) && !mSiftLabels.isEmpty()
                            && !mSiftLabels.get(0).labels.isEmpty())
                        siftId = mSiftLabels.get(0).labels.get(0).id;
                    mSiftTagAdapter.setData(mSiftLabels, siftId);
                }
            }

            @Override
            public void onFailure(GroupSiftingLabelTask.QueryParams queryParams, Void aVoid, GroupSiftingLabelTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, letting the web layer skip these
                // callbacks for a closed screen.
                return !isDestroyedCompat();
            }
        });
    }
}
