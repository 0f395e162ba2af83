/*
 * Edits a team's ordered list of pass points and uploads it to the app server; new passing points
 * are inserted ahead of the last entry. The group id and starting list arrive in the launching
 * intent, and loadData keeps a string snapshot of a non-empty starting list so later saves ask for
 * confirmation. mLocations is shared by reference with DestinationAdapter, so each add, remove or
 * edit here is followed by a notify call; a picked place comes back through onActivityResult and
 * updates an entry in place. updateSaveDataState enables the header save title only when the list
 * can be sent, and a successful save returns the sent list as the activity result.
 */
package cn.obnotra.iov.app.home.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class DestinationActivity extends BaseActivity {
    public static final int REQUEST_CODE_CHOOSE_LOCATION = 0x40;
    public static final int MAX_LOCATION_NUM = 9; // 最大地点数量

    @InjectView(R.id.destinations_list) PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.header_right_title)TextView mHeaderRightTv;

    private String mGroupId; // 车队ID
    private ArrayList<PassPointResJo> mLocations; // 存储地点数据
    private DestinationAdapter mAdapter = null;

    /**
     * Holds mLocations.toString() when the intent supplied points and stays null otherwise;
     * setSaveClick treats null as "no earlier route" and skips confirmation, and
     * updateSaveDataState uses it to allow saving a cleared list.
     */
    private String mInitLocationsStr = null;

    @Override
    public String[] getStatsPageInfo() {
        String[] pageInfo = {
                "1270004",
        };
        return pageInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(R.layout.activity_destination);
        bindHeaderView();
        // loadData must come after inject because it styles mHeaderRightTv, and the adapter is
        // built after loadData so it receives the same non-null list this activity later changes.
        ButterKnife.inject(this);

        loadData();
        setLeftTitleShowIcon(getString(R.string.cancle));
        setRightTitle(getString(R.string.save));

        mAdapter = new DestinationAdapter(mActivity, mLocations);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mLocations = IntentExtra.getPassPoints(intent);

        // An absent extra becomes an empty list, which then gets one blank destination, so the
        // screen always starts with at least one row.
        if (mLocations == null) {
            mLocations = new ArrayList<PassPointResJo>();
        }

        if (mLocations.size() > 0) {
            mInitLocationsStr = mLocations.toString();

            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
            mHeaderRightTv.setEnabled(true);

        } else {
            // 添加第一个目的地
            addDestinationView();

            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        }
    }

    @OnClick(R.id.header_right_title)
    void setSaveClick() {
        // A first save (no snapshot) with a non-blank list string goes straight to the server;
        // whenever a starting list existed, the user has to confirm first.
        String mod = mLocations.toString();
        if (mInitLocationsStr == null && MyTextUtils.isNotBlank(mod)) {
            saveData();
        } else {
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.text_prompt),
                    getString(R.string.whether_mod_location),
                    getString(R.string.text_cancel),
                    getString(R.string.text_determine),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The list is saved only when the dialog reports BUTTON_NEGATIVE; any
                            // other button just closes it.
                            if (DialogInterface.BUTTON_NEGATIVE == which) {
                                saveData();
                            }
                        }
                    }

            );
        }
    }

    /**
     * Appends a destination-type entry with no address or coordinates, so isInvalidLocation treats
     * it as not yet picked.
     */
    private void addDestinationView() {
        PassPointResJo obj = new PassPointResJo();
        obj.type = PassPointResJo.VALUE_TYPE_DESTINATION;
        mLocations.add(obj);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The position extra defaults to -1 when missing, and updateItem's range check rejects
        // that, as it does a null location.
        if (requestCode == REQUEST_CODE_CHOOSE_LOCATION && resultCode == RESULT_OK && data != null) {
            // 处理选择结果
            int pos = data.getIntExtra("choose_position_key", -1);
            PassPointResJo addr = (PassPointResJo) data.getSerializableExtra
                    ("destination_choose_location_key");
            updateItem(pos, addr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs again on resume so the save title reflects a place picked on the screen launched
        // from here.
        updateSaveDataState();
    }

    /**
     * Resets the route to a single blank destination; when a starting snapshot exists, save stays
     * enabled so the user can upload an empty route.
     */
    public void clearAll() {
        mLocations.clear();
        addDestinationView();
        mAdapter.notifyDataSetChanged();

        updateSaveDataState();
    }

    public void deleteLocation(int position) {
        if (position >= 0 && position < mLocations.size()) {
            mLocations.remove(position);
            mAdapter.notifyDataSetChanged();

            updateSaveDataState();
        }
    }

    /**
     * Inserts a blank passing point just before the last entry, e.g. [destination] becomes
     * [passing, destination]; the list must hold at least one entry, because an empty one gives
     * index -1. Save is disabled because the new point has no place yet.
     */
    public void addPathLocation() {
        PassPointResJo obj = new PassPointResJo();
        obj.type = PassPointResJo.VALUE_TYPE_PASSING_POINT;
        mLocations.add(mLocations.size() - 1, obj);
        mAdapter.notifyDataSetChanged();

        mHeaderRightTv.setEnabled(false);
        mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
    }

    /**
     * Copies only the coordinates and address fields into the existing entry, so its type and its
     * place in the route stay the same.
     */
    private void updateItem(int position, PassPointResJo newLocation) {
        if (position >= 0 && position < mLocations.size() && newLocation != null) {
            PassPointResJo obj = mLocations.get(position);
            obj.lat = newLocation.lat;
            obj.lng = newLocation.lng;
            obj.sub_address = newLocation.sub_address;
            obj.address = newLocation.address;
            mAdapter.notifyItemChanged(position);
        }
    }

    private void saveData() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "14010201");

        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();

        ArrayList<PassPointResJo> list;

        // A lone unpicked entry is sent as an empty list, so a cleared route empties the server's
        // pass points; savedList is final so the callback can return exactly what was sent.
        if (mLocations.size() == 1 && isInvalidLocation(mLocations.get(0))) {
            list = new ArrayList<>();
        } else {
            list = mLocations;
        }
        final ArrayList<PassPointResJo> savedList = list;

        UserWebService.getInstance().updatePassPoints(mGroupId, list, new MyAppServerTaskCallback
                <PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(final PassPointModTask.QueryParams params, final
            PassPointModTask.BodyJO bodyJO, AppServerResJO resJO) {
                // The block dialog shown before the request is dismissed on every outcome:
                // success, server failure and error.
                mBlockDialog.dismiss();

                Intent intent = new Intent();
                IntentExtra.setPassPoints(intent, savedList);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(final PassPointModTask.QueryParams params, final
            PassPointModTask.BodyJO bodyJO, AppServerResJO resJO) {
                mBlockDialog.dismiss();

                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(final Throwable e) {
                mBlockDialog.dismiss();

                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Three cases: with more than one entry, any unpicked entry disables save; a single unpicked
     * entry disables it only when no starting list was given; everything else enables it. For
     * example, start with [A] and call clearAll: one blank entry remains but a snapshot exists, so
     * save is enabled.
     */
    private void updateSaveDataState() {
        boolean canEdit = true;

        if (mLocations.size() > 1) {
            for (PassPointResJo obj : mLocations) {
                if (isInvalidLocation(obj)) {
                    canEdit = false;
                    break;
                }
            }
        }

        if (!canEdit) { // path location 未选取地点
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        } else if (mInitLocationsStr == null && mLocations.size() == 1 && isInvalidLocation(mLocations.get(0))) {
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_un_enabled));
        } else {
            mHeaderRightTv.setEnabled(true);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text));
        }
    }

    /**
     * An entry counts as unpicked when its address is blank or either coordinate is below 1, so a
     * location left at 0/0 always fails.
     */
    private boolean isInvalidLocation(PassPointResJo obj) {
        return MyTextUtils.isBlank(obj.address) || obj.lat < 1 || obj.lng < 1;
    }
}
