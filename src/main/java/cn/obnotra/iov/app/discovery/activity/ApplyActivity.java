/*
 * Lets a user sign up for an activity with a phone number, a greeting of up to 60 characters and,
 * optionally, one of their cars, sent with the last saved location through DiscoveryWebService.
 * onCreate reads the activity id, type and matching car ids from the intent built by newIntent,
 * prefills the phone from the user's info and picks a default car. When the type is 2, the car
 * choice is narrowed to the listed ids. mCarId is shared by setCarInfo, chooseCar,
 * onActivityResult and the submit request. A server reply ends the screen with RESULT_OK, or with
 * RESULT_FIRST_USER and a message.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ApplyActivityTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the greeting field's TextWatcher in onCreate and removed in onDestroy.
 * onTextChanged truncates and counts the text, and afterTextChanged shows the count.
 */
public class ApplyActivity extends BaseActivity implements TextWatcher {

    /**
     * Counted in String length units, so a 61-character greeting is cut back to 60.
     */
    private static final int WORDS_MAX_LENGTH = 60;

    /**
     * These fields are filled by ApplyActivity$$ViewInjector when ButterKnife.inject runs, so they
     * stay null until then.
     */
    @InjectView(R.id.et_telephone)
    EditText mTelEt;
    @InjectView(R.id.et_greet_words)
    EditText mGreetWordsEt;
    @InjectView(R.id.tv_greet_words_length)
    TextView mWordsLenTv;
    @InjectView(R.id.tv_car_plat_num)
    TextView mCarPlatNumTv;
    @InjectView(R.id.car_style_tv)
    TextView mCarStyleTv;
    @InjectView(R.id.car_style_layout)
    RelativeLayout mCarStyleLayout;
    @InjectView(R.id.car_displacement_tv)
    TextView mCarDisplacementTv;
    @InjectView(R.id.car_displacement_layout)
    RelativeLayout mCarDisplacementLayout;
    @InjectView(R.id.car_title_tv)
    TextView mCarTitleTv;
    @InjectView(R.id.car_avator_iv)
    CircularImage mCarAvatorIv;
    @InjectView(R.id.car_layout)
    LinearLayout mCarLayout;

    /**
     * Written in onTextChanged and read in afterTextChanged, which runs after it for the same
     * edit.
     */
    private int mWordsLen = 0;

    private String mTelephone = null;

    /**
     * Id of the car currently shown, or null when none is shown; it goes into the sign-up request
     * and must be set when the type is 2.
     */
    private String mCarId;
    /**
     * The user's cars from the local database, sorted by add time in onCreate.
     */
    List<CarInfo> mCars = null;

    private static final String INTENT_KEY_ACTIVITY_ID = "intent_key_activity_id"; // 活动id
    private static final String INTENT_KEY_ACTIVITY_TYPE = "intent_key_activity_type"; // 活动类型
    private static final String INTENT_KEY_CARS_ID = "intent_key_cars_id"; // 车id
    private long mActivityId = 0;
    private int mActivityType;

    /**
     * After onCreate, this list is rewritten in place to hold only ids that matched the user's
     * cars, in display order; ChooseCarActivity receives it.
     */
    private ArrayList<String> mCarsId; // 接口返回的匹配车的carId(活动参加才有)
    private List<CarInfo> mSupportCars = null; // 用户所有的适配车辆列表

    /**
     * The extra keys must match the ones onCreate reads. carsId may be null, in which case
     * onCreate skips the car filtering.
     */
    public static Intent newIntent(Context context, long activityId, int activityType, ArrayList<String> carsId, PageInfo pageInfo) {
        Intent in = new Intent(context, ApplyActivity.class);
        in.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        in.putExtra(INTENT_KEY_ACTIVITY_TYPE, activityType);
        in.putStringArrayListExtra(INTENT_KEY_CARS_ID, carsId);
        in.putExtra("pageInfo", pageInfo);

        return in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves the id and the type at 0, so the type-2 rows and checks stay off.
        mActivityId = getIntent().getLongExtra(INTENT_KEY_ACTIVITY_ID, 0);
        mActivityType = getIntent().getIntExtra(INTENT_KEY_ACTIVITY_TYPE, 0);
        mCarsId = getIntent().getStringArrayListExtra(INTENT_KEY_CARS_ID);

        Log.d(tag, "onCreate() CarsId=" + mCarId);

        // The order matters. The layout must be inflated before the injector can find views in it,
        // and the text listener can only be added after inject has set mGreetWordsEt.
        setContentView(R.layout.activity_apply_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        setLeftTitle();
        setPageInfoStatic();
        mGreetWordsEt.addTextChangedListener(this);

        // Prefills the phone and puts the cursor after the last digit.
        mTelephone = getAppHelper().getUserInfoData().getMyInfo(getUserId_2()).getMobileNum();
        if (MyTextUtils.isNotEmpty(mTelephone)) {
            mTelEt.setText(mTelephone);
            mTelEt.setSelection(mTelephone.length());
        }

        if (mActivityType == 2) {
            mCarTitleTv.setText(R.string.participation_car);
            ViewUtils.visible(mCarStyleLayout, mCarDisplacementLayout);
        }

        // 取车
        mCars = DbHelperCarInfo.getMyCarList(getUserId_2());
        // With no cars the car section is hidden and mCarId stays null, so signUp refuses a type-2
        // sign-up.
        if (mCars == null || mCars.isEmpty()) {
            ViewUtils.gone(mCarLayout);
        } else {

            // Sorting first makes get(0) in chooseDefaultCar the first car by add time.
            ListSortUtils.sort(mCars, new CarInfo.CarAddTimeComparator());

            CarInfo car = chooseDefaultCar(mCars);

            if (mActivityType == 2) {
                // Keeps, for each listed id in order, the first user car with that id; ids with no
                // match are dropped. Example: ids [B, X, A] with cars [A, B] give [B, A], which is
                // then re-sorted by add time. With a null or empty id list, the default from all
                // cars is kept.
                if (mCarsId != null && !mCarsId.isEmpty()) {

                    mSupportCars = new ArrayList<>();
                    for (String carId : mCarsId) {
                        for (CarInfo carInfo : mCars) {
                            if (carInfo.carId.equals(carId)) {
                                mSupportCars.add(carInfo);
                                break;
                            }
                        }
                    }

                    ListSortUtils.sort(mSupportCars, new CarInfo.CarAddTimeComparator());
                    // The empty check is needed because chooseDefaultCar reads get(0); with no
                    // match car is null and setCarInfo hides the type-2 rows.
                    car = mSupportCars.isEmpty() ? null : chooseDefaultCar(mSupportCars);

                    // Replaces the intent's ids with the matched ones in display order for later
                    // use by chooseCar.
                    mCarsId.clear();
                    for (CarInfo carinfo : mSupportCars) {
                        mCarsId.add(carinfo.carId);
                    }

                }

            }

            setCarInfo(car);

        }

    }

    /**
     * Prefers the car from the last successful sign-up, stored per user. Expects a non-empty list.
     * When no id is saved, it returns the first of cars.
     */
    private CarInfo chooseDefaultCar(List<CarInfo> cars) {
        CarInfo result = null;
        // The key is a fixed prefix plus the user id, the same key onSuccess writes after a
        // successful sign-up.
        String sp_last_choose_car_id = SharedPreferencesUtils.getString(mActivity, "key_last_choose_car_id" + getUserId_2());
        if (!TextUtils.isEmpty(sp_last_choose_car_id)) {
            for (CarInfo carInfo : cars) {
                if (carInfo.carId.equals(sp_last_choose_car_id)) {
                    result = carInfo;
                    break;
                }
            }
            // A saved id that is not in cars, for example one dropped by the type-2 filter, also
            // falls back to the first car.
            if (result == null) {
                result = cars.get(0);
            }
        } else {
            result = cars.get(0);
        }
        return result;
    }

    /**
     * Shows the given car, or clears every car field and mCarId when carInfo is null. For type 2
     * it also shows or hides the style and displacement rows to match.
     */
    private void setCarInfo(CarInfo carInfo) {
        if (carInfo != null) {
            if (mActivityType == 2) {
                ViewUtils.visible(mCarStyleLayout, mCarDisplacementLayout);
            }
            mCarId = carInfo.carId;
            mCarPlatNumTv.setText(carInfo.plateNum);
            // Avoids repeating the type name. For example, typename "Focus" with modelname "Focus
            // 1.6" shows "Focus 1.6", while "Sedan" with "X" shows "Sedan X".
            if (MyTextUtils.isAllNotBlank(carInfo.typename, carInfo.modelname)
                    && carInfo.modelname.startsWith(carInfo.typename)) {
                mCarStyleTv.setText(carInfo.modelname);
            } else {
                mCarStyleTv.setText(carInfo.typename + " " + carInfo.modelname);
            }

            // The displacement is followed by "L", so 1.6 shows as "1.6L".
            mCarDisplacementTv.setText(carInfo.displacement + "L");
            ImageLoaderHelper.displayCarAppearanceImage(carInfo.avatarPath, mCarAvatorIv);
        } else {
            if (mActivityType == 2) {
                ViewUtils.gone(mCarStyleLayout, mCarDisplacementLayout);
            }
            mCarId = null;
            mCarPlatNumTv.setText("");
            mCarStyleTv.setText("");
            mCarDisplacementTv.setText("");
            mCarAvatorIv.setImageBitmap(null);
        }
    }

    @OnClick(R.id.choose_car_layout)
    public void chooseCar() {
        // Sends the matched ids and the current car; request code 16 is the one onActivityResult
        // checks for.
        startActivityForResult(ChooseCarActivity.newIntent(mActivity, mCarsId, mCarId, getPageInfo()), 16);
    }

    @OnClick(R.id.btn_sign_up)
    public void signUp() {
        // The checks run in order: blank phone, invalid phone format, then a missing car when the
        // type is 2. The first one that fails shows a toast, and nothing is sent.
        String telephone = mTelEt.getText().toString().trim();
        if (MyTextUtils.isBlank(telephone)) {
            ToastUtils.show(mActivity, getString(R.string.hint_input_telephone));
        } else if (!MyRegExUtils.checkMobile(telephone)) {
            ToastUtils.show(mActivity, getString(R.string.tip_input_correct_telephone));
        } else if (mActivityType == 2 && TextUtils.isEmpty(mCarId)) {
            ToastUtils.show(mActivity, getString(R.string.tip_input_choose_match_car));
        } else {
            applyActivity();
        }
    }

    /**
     * 报名活动
     */
    private void applyActivity() {
        StatisticsUtils.onEvent(mActivity, "find_activity_enroll_submit");

        //新统计sdk
        PeldenoStatsCommonAgent.onEvent(mActivity, "050811");
        // Without saved location data, both coordinates are sent as 0.
        double lon = 0d;
        double lat = 0d;
        GeoCodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(mActivity);
        if (addressDO != null) {
            lat = addressDO.lat;
            lon = addressDO.lng;
        }
        // The phone is re-read and trimmed here, while the greeting is sent untrimmed.
        DiscoveryWebService.getInstance().applyActivity(true, mActivityId, mCarId, mTelEt.getText().toString().trim(), mGreetWordsEt.getText().toString(), lat, lon, new MyAppServerTaskCallback<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO>() {

            @Override
            public void onSuccess(ApplyActivityTask.QueryParams queryParams, ApplyActivityTask.BodyJO requestBodyData, AppServerResJO responseJO) {
                // Saving mCarId under the per-user key makes this car the default the next time
                // chooseDefaultCar runs.
                if (responseJO.isSuccess()) {
                    // 报名成功保存carId
                    SharedPreferencesUtils.putString(mActivity, "key_last_choose_car_id" + getUserId_2(), mCarId);

                    //新统计sdk，报名成功
                    PeldenoStatsCommonAgent.onEvent(mActivity, "050911");
                    setResult(RESULT_OK);
                } else {

                    // A rejected sign-up returns the server message in the "message" extra for the
                    // caller to show.
                    setResult(RESULT_FIRST_USER, new Intent().putExtra("message", responseJO.getMsg()));

                }
                finish();
            }

            @Override
            public void onFailure(ApplyActivityTask.QueryParams queryParams, ApplyActivityTask.BodyJO requestBodyData, AppServerResJO responseJO) {

                // A failed request ends the screen the same way as a server rejection.
                setResult(RESULT_FIRST_USER, new Intent().putExtra("message", responseJO.getMsg()));
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // Only a toast is shown here; the activity stays open so the user can submit
                // again.
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, which is the only condition
                // checked here before replies are handled.
                return !isDestroyedCompat();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data from the request-code-16 call to chooseCar is used. The
        // single CarInfo arrives under the "cars" key; if that extra is missing, car is null and
        // the car fields are cleared.
        if (requestCode == 16
                && resultCode == RESULT_OK
                && data != null) {
            CarInfo car = (CarInfo) data.getSerializableExtra("cars");
            Log.d(tag, "onActivityResult() carInfo=" + car);
            setCarInfo(car);
        }
    }

    /**
     * Left empty; TextWatcher requires this method.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reads the field directly and ignores the callback arguments. setText notifies this watcher
     * again before returning, so the nested call sets mWordsLen to 60 and the count then shows
     * "60/60".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = mGreetWordsEt.getText();
        mWordsLen = editable.toString().length();
        if (mWordsLen > WORDS_MAX_LENGTH) {
            // setText moves the cursor, so the old end position is kept and then clamped. Pasting
            // to 65 characters with the cursor at 65 puts it at 60; a cursor at 10 stays at 10.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, WORDS_MAX_LENGTH);
            mGreetWordsEt.setText(newStr);
            editable = mGreetWordsEt.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the count against the limit, for example "12/60".
        mWordsLenTv.setText(mWordsLen + "/" + WORDS_MAX_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the watcher stops further text callbacks from reaching this destroyed activity.
        if (mGreetWordsEt != null) {
            mGreetWordsEt.removeTextChangedListener(this);
        }
    }
}
