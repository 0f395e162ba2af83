/*
 * Shows the data items that a public service can be given, lets the user tick items and pick a
 * car, and sends the service request message with the chosen data. onCreate reads the ids from the
 * intent, then init fetches the items through getPublicDetail, which fills authItems and authMap
 * and hands them to the adapter. On confirm, getRequestData splits the ticked items into personal
 * and car JSON. If neither has any items, the message is sent at once; otherwise the detail
 * fragment renders the selection and its shot callback sends the message with the image path.
 * Values edited in other screens come back through onActivityResult and are written into the items
 * found in authMap.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicEmpowerTask;
import cn.mitenix.peldeno3.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the list state shared by the fetch, the adapter and the send path: authItems is the row
 * list in display order, authMap finds rows by string key for results from other screens, and
 * personal and car carry the last selection built by getRequestData.
 */
public class AuthorizationListActivity extends BaseActivity {
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.data_list_view)
    ListView mDataListView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.confirm_btn)
    Button mConfirmBtn;

    /**
     * Found in init from the layout; it renders the selection and reports back through its shot
     * listener.
     */
    AuthorizationListDetailFragment mDetailFragment;

    private String mMerchantid;
    private String mServiceId;
    private String mGroupId;
    private String mGroupType;
    private String mRequestMsgStr;

    private String mServiceName;

    private String mServiceContent;

    /**
     * Set once the header view is added, so later refetches do not add a second header to the
     * list.
     */
    private boolean isHeaderEdit;

    /**
     * Created in init; its carId is sent with every fetch, and its id and plate are replaced when
     * a car is picked under request code 2021.
     */
    private CarInfo mCarInfo;

    private ViewTipModule mViewTipModule;

    ArrayList<AuthItem> authItems = new ArrayList<AuthItem>();

    ArrayList<AuthItem> selectAuthItems = new ArrayList<AuthItem>();

    /**
     * Keys are strings such as "10001" that onActivityResult uses to find the item a returned
     * value belongs to.
     */
    Map<String, AuthItem> authMap = new HashMap<String, AuthItem>();

    MineAdapter<AuthItem> mAuthItemQuickAdapter;

    /**
     * Set by getRequestData to the ticked personal items, or to null when none are ticked; read by
     * doSendMsg and by the shot callback.
     */
    public JsonArray personal;

    /**
     * Same as personal but for ticked car items, together with the current car id and plate, or
     * null when no car item is ticked.
     */
    public GetPublicEmpowerTask.ResJO.Result.Car car;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_detail_list);
        bindHeaderView();
        // Must come after setContentView, because injection looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.service_authorization_data));
        setPageInfoStatic();
        // Runs before init, because the first fetch in init sends mMerchantid and mServiceId.
        getIntentExtra();
        init();
    }

    void init() {
        mCarInfo = new CarInfo();
        // The tip module is told the outcome of each fetch; its getData callback runs
        // getPublicDetail again.
        mViewTipModule = new ViewTipModule(mActivity,
                mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getPublicDetail();
            }
        });

        mDetailFragment = (AuthorizationListDetailFragment) getFragmentManager()
                .findFragmentById(R.id.detail_fragment);
        // The fragment calls this after shot() with the path of its image; the message is then
        // sent with the same personal and car values that doSendMsg handed to the fragment.
        mDetailFragment.setShotListener(new AuthorizationListDetailFragment.ShotListener() {
            @Override
            public void getShotImagePath(String imgPath) {
                String personalDataString = null;
                if (personal != null) {
                    personalDataString = personal.toString();
                }
                String carDataString = null;
                if (car != null) {
                    carDataString = MyJsonUtils.beanToJson(car);
                }
                final boolean result = MessageUtils.sendPublicRequestServiceMessage(mActivity,
                        mGroupId,
                        mGroupType,
                        mRequestMsgStr,
                        mMerchantid,
                        mServiceId,
                        imgPath,
                        personalDataString,
                        carDataString);
                // Success closes the screen; failure enables again the confirm button that
                // doSendMsg disabled.
                if (result) {
                    finish();
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    mConfirmBtn.setEnabled(true);
                }
            }
        });
        getPublicDetail();

    }


    private void getIntentExtra() {
        Intent intent = getIntent();
        mMerchantid = IntentExtra.getPublicId(intent);
        mServiceId = IntentExtra.getPublicServiceId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mRequestMsgStr = IntentExtra.getRequestMsg(intent);
        mServiceName = IntentExtra.getRequestServiceName(intent);
        mServiceContent = IntentExtra.getRequestServiceDes(intent);
    }

    /**
     * Fetches the items for this merchant, service and car. On success both collections are
     * cleared before PublicUtils.getDataMap refills them, so a fetch after picking another car
     * replaces the old rows instead of adding to them.
     */
    void getPublicDetail() {
        PublicWebService.getInstance().getPublicEmpower(
                true, mMerchantid, mServiceId, mCarInfo.carId,
                new MyAppServerGetTaskCallback<GetPublicEmpowerTask.QueryParams,
                        GetPublicEmpowerTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicEmpowerTask.QueryParams queryParams, Void aVoid,
                            GetPublicEmpowerTask.ResJO resJO) {
                        authItems.clear();
                        authMap.clear();
                        PublicUtils.getDataMap(resJO.result, mCarInfo, authItems, authMap, true);
                        setAdapter();
                        mViewTipModule.showSuccessState();

                    }

                    @Override
                    public void onFailure(GetPublicEmpowerTask.QueryParams queryParams, Void aVoid,
                            GetPublicEmpowerTask.ResJO resJO) {
                        // Failure and error report different codes to the tip module, and only
                        // failure passes the response on to the toast.
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mViewTipModule.showFailState("1002");
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so
                        // the callbacks do not touch views of a finished screen.
                        return !isDestroyedCompat();
                    }
                });

    }

    @OnClick(R.id.confirm_btn)
    void doSendMsg() {
        // The selection is rebuilt first; if that throws, nothing is sent and a client error is
        // shown.
        final boolean requestResult = getRequestData();
        if (!requestResult) {
            ToastUtils.showClientError(mActivity);
        } else {
            // Disabled to block a second send while one is under way; it is enabled again only
            // when a send fails, and the screen finishes when one succeeds.
            mConfirmBtn.setEnabled(false);
            // With nothing ticked, the message goes out with no image and no data, and the
            // fragment is not used.
            if (null == personal && null == car) {
                final boolean result = MessageUtils.sendPublicRequestServiceMessage(mActivity,
                        mGroupId,
                        mGroupType,
                        mRequestMsgStr,
                        mMerchantid,
                        mServiceId,
                        null,
                        null,
                        null);
                if (result) {
                    finish();
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.sending_failure));
                    mConfirmBtn.setEnabled(true);
                }
            } else {
                // Otherwise the selection is put into one Result object and serialised for the
                // fragment; shot() then leads to getShotImagePath in init, which does the sending.
                GetPublicEmpowerTask.ResJO.Result selectData = new GetPublicEmpowerTask.ResJO.Result();
                selectData.personal = personal;
                selectData.car = car;
                String selectDataStr = MyJsonUtils.beanToJson(selectData);
                mDetailFragment.setAuthList(selectDataStr);
                mDetailFragment.shot();
            }
        }
    }

    @OnClick(R.id.cancel_btn)
    void docCancel() {
        finish();
    }

    /**
     * Rebuilds personal and car from the ticked rows on every call, so items unticked since an
     * earlier attempt are dropped. Header rows match neither branch and are skipped. Example: rows
     * [personal header, personal ticked, car header, car ticked, car unticked] give personal with
     * one element and car.items with one element. Returns false only when an exception is thrown
     * during the loop or the assignments.
     */
    boolean getRequestData() {
        boolean isSuccess = false;
        try {
            personal = new JsonArray();
            car = new GetPublicEmpowerTask.ResJO.Result.Car();
            JsonParser parser = new JsonParser();
            JsonArray carItems = new JsonArray();
            int len = authItems.size();
            for (int i = 0; i < len; i++) {
                AuthItem authItem = authItems.get(i);
                // dataType 3: personal data item, 4: car data item
                if (authItem.dataType == AuthItem.PERSONAL_DATA_ITEM &&
                        authItem.isChoose) {
                    // The item data is serialised with the app's JSON helper and parsed back, so
                    // it can be added as a JsonElement.
                    personal.add(parser.parse(MyJsonUtils.beanToJson(authItem.data)));
                } else if (authItem.dataType == AuthItem.CAR_DATA_ITEM &&
                        authItem.isChoose) {
                    carItems.add(parser.parse(MyJsonUtils.beanToJson(authItem.data)));
                }
            }
            // The car id and plate come from the car currently picked, not from the items.
            car.cid = mCarInfo.carId;
            car.plate = mCarInfo.plateNum;
            car.items = carItems;
            // An empty selection becomes null, so doSendMsg can detect "nothing chosen" with a
            // null check.
            if (0 == personal.size()) {
                personal = null;
            }
            if (0 == car.items.size()) {
                car = null;
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Called after each successful fetch. The adapter is created once, with authItems as its list,
     * and is set on the list view again on every call.
     */
    void setAdapter() {

        if (null == mAuthItemQuickAdapter) {
            mAuthItemQuickAdapter = new MineAdapter<AuthItem>(mActivity,
                    R.layout.authorization_detail_list_item, authItems);
        }
        mAuthItemQuickAdapter.addAll(authItems);


        // The header is built only on the first call; the intro block in it is shown only when
        // both the service name and the service content are non-empty.
        if (!isHeaderEdit) {
            View headerLayout = LayoutInflater.from(mActivity).inflate(
                    R.layout.authorization_detail_list_header, null);
            if (TextUtils.isEmpty(mServiceName) || TextUtils.isEmpty(mServiceContent)) {
                headerLayout.findViewById(R.id.auth_intro_layout).setVisibility(View.GONE);
            } else {
                headerLayout.findViewById(R.id.auth_intro_layout).setVisibility(View.VISIBLE);
                ((TextView) headerLayout.findViewById(R.id.auth_type_tv)).setText(mServiceName);
                ((TextView) headerLayout.findViewById(R.id.auth_content_tv)).setText(mServiceContent);
            }
            mDataListView.addHeaderView(headerLayout);
            isHeaderEdit = true;
        }
        mDataListView.setAdapter(mAuthItemQuickAdapter);
    }

    /**
     * Every row uses one layout with three blocks, personal header, car header and data item;
     * adapterItemViewProcess shows the block for the item's dataType and hides the other two.
     */
    public class MineAdapter<T> extends CommonAdapter<AuthItem> {
        private MineAdapter(Context context, int layoutId, List listData) {
            super(context, layoutId, listData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView fills the shared layout first; the type-specific work is done on the
            // view it returns.
            View convert = super.getView(position, convertView, parent);
            AuthItem authItem = getItem(position);
            if (authItem != null) {
                adapterItemViewProcess(convert, authItem);
            }
            return convert;
        }

        void adapterItemViewProcess(View convertView, final AuthItem authItem) {
            LinearLayout linPerson = ViewHolder.get(convertView, R.id.authorization_list_personal_header_layout);
            LinearLayout linCar = ViewHolder.get(convertView, R.id.authorization_list_car_header_layout);
            LinearLayout linDataItem = ViewHolder.get(convertView, R.id.authorization_list_data_item_layout);
            TextView textCarInfo = ViewHolder.get(convertView, R.id.authorization_list_car_info_tv);
            TextView textDataName = ViewHolder.get(convertView, R.id.authorization_list_data_item_name_text);
            TextView textDataVal = ViewHolder.get(convertView, R.id.authorization_list_data_item_val_text);
            View textDataArrow = ViewHolder.get(convertView, R.id.authorization_list_data_item_arrow_view);
            View checkView = ViewHolder.get(convertView, R.id.authorization_list_data_item_check);

            // dataType 1: personal header, 2: car header, 3/4: data items
            if (authItem.dataType == AuthItem.PERSONAL_HEADER) {
                ViewUtils.visible(linPerson);
                ViewUtils.gone(linCar, linDataItem);
            } else if (authItem.dataType == AuthItem.CAR_HEADER) {
                ViewUtils.visible(linCar);
                ViewUtils.gone(linPerson, linDataItem);
                linCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 2021 is handled in onActivityResult by storing the new car
                        // and fetching the rows for it.
                        ActivityNav.publicAccount().startPublicSelectCarActivity(mActivity,
                                2021, mPageInfo);
                    }
                });
                textCarInfo.setText(mCarInfo.plateNum);
            } else if (authItem.dataType == AuthItem.PERSONAL_DATA_ITEM ||
                    authItem.dataType == AuthItem.CAR_DATA_ITEM) {
                ViewUtils.visible(linDataItem);
                ViewUtils.gone(linCar, linPerson);
                if (authItem.isChoose) {
                    checkView.setBackgroundResource(R.drawable.multiple_checked_normal);
                } else {
                    checkView.setBackgroundResource(R.drawable.multiple_no_check_normal);
                }
                checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tick is stored on the item itself, which is what getRequestData
                        // reads; notifyDataSetChanged redraws the check box.
                        authItem.isChoose = !authItem.isChoose;
                        mAuthItemQuickAdapter.notifyDataSetChanged();
                    }
                });
                textDataName.setText(authItem.data.name);
                textDataVal.setText(authItem.data.getShowDesc());
                // The arrow is shown only for editable data, matching the row tap below, which
                // does nothing for other items.
                ViewUtils.setVisible(textDataArrow, authItem.data.isEnableEdit());
                linDataItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (authItem.data.isEnableEdit()) {
                            PublicUtils.eventPross(mActivity, mCarInfo, authItem, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * Cancelled results and results without data are ignored. Request codes map to authMap keys:
     * for example 2015 writes the returned content into the item under "10001", 2017 and 2019
     * update the coordinates of an address item instead, and 2021 changes the car.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 2015:
                    update("10001", data);
                    break;
                case 2016:
                    update("10002", data);
                    break;
                case 2017:
                    updateList("10004", data);
                    break;
                case 2018:
                    update("10003", data);
                    break;
                case 2019:
                    updateList("20007", data);
                    break;
                case 2020:
                    update("20013", data);
                    break;
                case 2021:
                    mCarInfo.carId = IntentExtra.getCarId(data);
                    mCarInfo.plateNum = IntentExtra.getCarPlate(data);
                    // The list shows the loading state while the rows for the newly picked car are
                    // fetched.
                    mViewTipModule.showLodingState();
                    getPublicDetail();
                    break;
            }
        }
    }

    /**
     * Writes the returned content into the val of the item found under the key, then redraws the
     * list.
     */
    private void update(String intentExtra, Intent intent) {
        authMap.get(intentExtra).data.val = IntentExtra.getContent(intent);
        mAuthItemQuickAdapter.notifyDataSetChanged();
    }

    private void updateList(String intentExtra, Intent intent) {
        // Here the item's val is used as an Address and changed in place: the coordinates are
        // stored as strings and the status is set to the "already" label.
        AuthorizationParseHelper.Address address = (AuthorizationParseHelper.Address) authMap.get(intentExtra).data.val;
        address.lat = String.valueOf(IntentExtra.getPositionLat(intent));
        address.lng = String.valueOf(IntentExtra.getPositionLng(intent));
        System.out.println("result===lat============" + address.lat);
        System.out.println("result===lng============" + address.lng);
        address.status = getString(R.string.already_label);
        mAuthItemQuickAdapter.notifyDataSetChanged();
    }

}
