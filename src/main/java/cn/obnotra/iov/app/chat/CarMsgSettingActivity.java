/*
 * Shows per-message notification switches for a car group and sends every switch state to the
 * server whenever one changes. The intent supplies carId, groupId and a Switch. Its root becomes
 * the title, and its chain of child nodes is flattened in order into the adapter's items. The
 * adapter calls back on each toggle, and updateMessageConfig then posts each item's id and status.
 * The server's answer is not acted on.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车群消息通知
 */
public class CarMsgSettingActivity extends BaseActivity {

    @InjectView(R.id.message_config_lv)
    ListView mMessageConfigLv;

    /**
     * Taken from the intent in getParameter. It must be non-null before setHeaderTitle and init
     * read it.
     */
    GetCarMessageConfigTask.ResJO.Result.Group.Switch mSwitch;
    String pCarId;
    String pGroupId;
    CarMsgSettingAdapter mCarMsgSettingAdapter;
    List<CarMsgSettingAdapter.Item> settingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_message_config);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        // getParameter must run before the title is set and before init, because both read
        // mSwitch.
        getParameter();
        setHeaderTitle(mSwitch.root);

        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        pCarId = IntentExtra.getCarId(intent);
        pGroupId = IntentExtra.getGroupId(intent);
        mSwitch = IntentExtra.getCarMsgSwitch(intent);
    }

    void init() {
        settingList = new ArrayList<CarMsgSettingAdapter.Item>();
        processData(mSwitch.child);

        mCarMsgSettingAdapter = new CarMsgSettingAdapter(mActivity, settingList);
        mCarMsgSettingAdapter.addCallBack(new CarMsgSettingAdapter.AdapterCallBack() {
            @Override
            public void requestUpdateConfig() {
                updateMessageConfig();
            }
        });
        mMessageConfigLv.setAdapter(mCarMsgSettingAdapter);
    }

    /**
     * Walks the linked child chain recursively and appends one item per node in chain order. For
     * example, child A whose child is B, whose child is null, yields items [A, B]. A null start
     * adds nothing.
     */
    void processData(GetCarMessageConfigTask.ResJO.Result.Group.Switch.Child child) {
        if (child != null) {
            CarMsgSettingAdapter.Item item = new CarMsgSettingAdapter.Item();
            item.msgId = child.mid;
            item.msgName = child.mna;
            item.msgDesc = child.des;
            item.status = child.status;
            settingList.add(item);

            processData(child.child);
        }
    }

    /**
     * Builds one Set of id and status per item from the adapter's list, which is the same object
     * as settingList. It then posts the full set for pCarId and pGroupId.
     */
    void updateMessageConfig() {
        ArrayList<SetCarMessageConfigTask.BodyJO.Set> configList
                = new ArrayList<>();
        List<CarMsgSettingAdapter.Item> itemList = mCarMsgSettingAdapter.getItemList();
        final int Len = itemList.size();
        for (int i = 0; i < Len; i++) {
            CarMsgSettingAdapter.Item item = itemList.get(i);
            SetCarMessageConfigTask.BodyJO.Set set =
                    new SetCarMessageConfigTask.BodyJO.Set();
            set.mid = item.msgId;
            set.status = item.status;
            configList.add(set);
        }

        CarWebService.getInstance().setCarMsgConfig(
                true, pCarId, pGroupId, configList,
                new MyAppServerTaskCallback<
                        SetCarMessageConfigTask.QueryParams,
                        SetCarMessageConfigTask.BodyJO,
                        AppServerResJO
                        >() {
                    @Override
                    public void onSuccess(SetCarMessageConfigTask.QueryParams qps,
                                          SetCarMessageConfigTask.BodyJO bodyJo,
                                          AppServerResJO resJO) {

                    }

                    @Override
                    public void onFailure(SetCarMessageConfigTask.QueryParams qps,
                                          SetCarMessageConfigTask.BodyJO bodyJo,
                                          AppServerResJO resJO) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }
}
