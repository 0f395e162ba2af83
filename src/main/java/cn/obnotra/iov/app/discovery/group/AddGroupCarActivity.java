/*
 * Lets the user pick one car and add it to a group. init loads the candidate cars for the group id
 * taken from the intent and moves entries with status "1" to the end. It then hands the list and
 * the boundary index to AddGroupCarAdapter, which tracks the single selection. Tapping the
 * header's confirm title sends the selected car's id to the server as one member. On success the
 * group info is refreshed, the permission screen for that car opens and this screen closes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.PeldenoContactForAddMember;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;

public class AddGroupCarActivity extends BaseActivity {
    public static final String TAG = AddGroupCarActivity.class.getName();

    @InjectView(R.id.add_car_list)
    RecyclerView                 mRecyclerView;

    private AddGroupCarAdapter   addGroupCarAdapter;
    private String               mGroupId;
    private ArrayList<PeldenoContactForAddMember> mMyCarList = new ArrayList<PeldenoContactForAddMember>();
    /**
     * Number of selectable rows, set by resortCars; rows at or after it are shown as not
     * selectable. It stays -1 until init runs.
     */
    private int                  index                      = -1;
    private final int            MEMBER_TYPE           = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_car_activity);
        bindHeaderView();
        // Injection must come before init, which uses mRecyclerView.
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] { "1120008" };
    }

    private void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        // resortCars reorders this list and removes its status "1" entries.
        ArrayList<PeldenoContactForAddMember> mMyContactList = getAppHelper().getContactData()
                .getPeldenoContactListForAddMember(getUserId_2(), mGroupId, true);
        resortCars(mMyContactList);
        LinearLayoutManager manager = new LinearLayoutManager(AddGroupCarActivity.this);
        addGroupCarAdapter = new AddGroupCarAdapter(new AddGroupCarHolder.OnCheckListener() {

            @Override
            public void OnChecked(String cid, int position) {
                // Selection state lives in the adapter, so the cid argument is not used here;
                // getCid is read when the user confirms.
                addGroupCarAdapter.clickPosition(position);
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(addGroupCarAdapter);
        mRecyclerView.setHasFixedSize(true);
        addGroupCarAdapter.setData(mMyCarList, index);
    }

    // 状态不为"1"的条目排在前面，index 为其余条目的起始位置
    private void resortCars(ArrayList<PeldenoContactForAddMember> MyDataList) {
        // Walks backwards so that removing entry i never shifts an entry not yet visited. Status
        // "1" entries are appended in reverse input order: for A(1), B(2), C(1), D(2), mMyCarList
        // becomes [C, A], then the rest is prepended to give [B, D, C, A] with index 2. Because it
        // appends, it relies on mMyCarList being empty, as it is on the single call from init.
        for (int i = MyDataList.size() - 1; i >= 0; i--) {
            if ("1".equals(MyDataList.get(i).contactStatus)) {
                mMyCarList.add(MyDataList.get(i));
                MyDataList.remove(i);
            }
        }
        mMyCarList.addAll(0, MyDataList);
        index = MyDataList.size();
    }

    @OnClick(R.id.header_right_title)
    void startAddSuccess() {
        // This is null before any selection and empty after the selected row is tapped again.
        // Otherwise it is the selected car's contactId.
        String cid = addGroupCarAdapter.getCid();
        if (MyTextUtils.isNotEmpty(cid)) {
            ArrayList<RequestMembers> requestMemberses = new ArrayList<RequestMembers>();
            RequestMembers members = new RequestMembers();
            members.mid = cid;
            members.mtype = MEMBER_TYPE;
            requestMemberses.add(members);
            addGroupCar(requestMemberses, cid);
        } else {
            ToastUtils.show(mActivity, getString(R.string.group_add_car_tips));
        }
    }

    private void addGroupCar(ArrayList<RequestMembers> requestMemberses, final String cid) {
        GroupWebService.getInstance().AddCarGroup(true, mGroupId, requestMemberses,
                new MyAppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the response should still be handled; it returns false
                        // once this activity is destroyed.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(AddCarsGroupTask.QueryParams requestParams, AddCarsGroupTask.Body requestBody, AppServerResJO responseJO) {
                        // Requests fresh group info and members. That result goes to a separate
                        // callback rather than to this screen, which finishes right after.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                                new GetGroupInfoAndMemberTaskCallback());
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, responseJO.getMsg());
                        // Passes the added car's id and the group id, with this screen's TAG and
                        // page info as the source.
                        ActivityNav.chat().startCircleCarPermission(mActivity, cid, mGroupId, TAG,
                                ((BaseActivity)mActivity).getPageInfo());
                        finish();
                    }

                    @Override
                    public void onFailure(AddCarsGroupTask.QueryParams requestParams, AddCarsGroupTask.Body requestBody, AppServerResJO responseJO) {
                        // The dialog is dismissed on every outcome: success, server failure and
                        // error.
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, responseJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
