/*
 * Screen where the user sets gender, sort order, age and car filters for a car-owner search,
 * holding the choices in one FilterValue until confirmation. onCreate loads the saved
 * CarLooperFilter, or builds a fresh one, then paints the gender and sort highlights and the age
 * and car labels from it. Click handlers change mFilterValue directly. The age and car choices go
 * through reusable CommonActionDialogs that share mColorStrList, and the other-brand and
 * other-type rows hand off to another activity whose result returns in onActivityResult. The
 * header confirm button saves the filter to shared preferences, logs a stats event and finishes
 * with RESULT_OK.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class CarlooperFilterActivity extends BaseActivity {
    /**
     * Mode values passed to the brand-or-type chooser opened from car rows 3 and 4; they select
     * the brand list or the type list.
     */
    public static final int FILTER_OTHER_BRAND = 0;
    public static final int FILTER_OTHER_TYPE = 1;

    @InjectView(R.id.gender_not_limited_tv)
    TextView genderUnlimited;
    @InjectView(R.id.man_filter_layout)
    View manFilterLayout;
    @InjectView(R.id.man_filter_tv)
    TextView manFilterTv;
    @InjectView(R.id.woman_filter_layout)
    View womanFilterLayout;
    @InjectView(R.id.woman_filter_tv)
    TextView womanFilterTv;
    @InjectView(R.id.last_online_time)
    TextView lastOnlineTime;
    @InjectView(R.id.recent_distance)
    TextView recentDistance;
    @InjectView(R.id.filter_age_tv)
    TextView filterAgeTv;
    @InjectView(R.id.filter_car_tv)
    TextView filterCarTv;
    @InjectView(R.id.header_left_title)
    TextView mHeaderLeftTitle;
    /**
     * After getFilterData, mFilterValue is the same object as mCarLooperFilter.mValue, so edits
     * here also show in the loaded filter. onRightTextClick saves it inside a new CarLooperFilter.
     */
    private CarLooperFilter mCarLooperFilter;
    private CarLooperFilter.FilterValue mFilterValue;

    /**
     * Holds the rows of whichever dialog was opened last. Both dialogs' listeners read positions
     * from it, so it must be refilled before each show.
     */
    private List<ActionDialogAdapter.FontColor> mColorStrList = new ArrayList<>();
    private CommonActionDialog mAgeSelectDialog;
    private CommonActionDialog mCarModelDialog;

    @OnClick(R.id.gender_not_limited_tv)
    void anyGender() {
        // Age strings differ by gender (see setAgeTv), so any gender change resets age to 0 and
        // resets the label rather than keep an index from the other list.
        filterAgeTv.setText("不限");
        mFilterValue.sex = 0;
        mFilterValue.age = 0;
        setGenderColor(true, false, false);
    }

    @OnClick(R.id.man_filter_layout)
    void chooseMan() {
        filterAgeTv.setText("不限");
        mFilterValue.sex = 1;
        mFilterValue.age = 0;
        setGenderColor(false, true, false);
    }

    @OnClick(R.id.woman_filter_layout)
    void chooseWoman() {
        filterAgeTv.setText("不限");
        mFilterValue.sex = 2;
        mFilterValue.age = 0;
        setGenderColor(false, false, true);
    }

    @OnClick(R.id.last_online_time)
    void chooseTimeSort() {
        // order 2 marks last-online-time sorting and order 1 distance sorting, matching the switch
        // in setSortColor().
        mFilterValue.order = 2;
        setSortColor(true, false);
    }

    @OnClick(R.id.recent_distance)
    void chooseDistanceSort() {
        mFilterValue.order = 1;
        setSortColor(false, true);
    }

    /**
     * Highlights each option whose flag is true with a bg_cf3 background and left_orange text, and
     * resets the rest to white and gray. Every caller passes exactly one true flag, so one gender
     * option appears selected.
     */
    @SuppressWarnings("ResourceAsColor")
    private void setGenderColor(boolean genderUnlimitedSelected,
                                boolean manSleected, boolean womanSelected) {
        genderUnlimited.setBackgroundColor(genderUnlimitedSelected ? getResources()
                .getColor(R.color.bg_cf3) : getResources().getColor(R.color.white));
        genderUnlimited.setTextColor(genderUnlimitedSelected ? getResources().getColor(R.color
                .left_orange) : getResources().getColor(R.color.gray));
        manFilterLayout.setBackgroundColor(manSleected ? getResources().getColor(R.color
                .bg_cf3) : getResources().getColor(R.color.white));
        manFilterTv.setTextColor(manSleected ? getResources().getColor(R.color
                .left_orange) : getResources().getColor(R.color.gray));
        womanFilterLayout.setBackgroundColor(womanSelected ? getResources().getColor(R.color
                .bg_cf3) : getResources().getColor(R.color.white));
        womanFilterTv.setTextColor(womanSelected ? getResources().getColor(R.color
                .left_orange) : getResources().getColor(R.color.gray));
    }

    @SuppressWarnings("ResourceAsColor")
    private void setSortColor(boolean isTime, boolean isShort) {
        lastOnlineTime.setBackgroundColor(isTime ? getResources().getColor(R.color
                .bg_cf3) : getResources().getColor(R.color.white));
        lastOnlineTime.setTextColor(isTime ? getResources().getColor(R.color
                .left_orange) : getResources().getColor(R.color.gray));
        recentDistance.setBackgroundColor(isShort ? getResources().getColor(R.color
                .bg_cf3) : getResources().getColor(R.color.white));
        recentDistance.setTextColor(isShort ? getResources().getColor(R.color
                .left_orange) : getResources().getColor(R.color.gray));
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1500008"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before the header and ButterKnife.inject bind
        // views, and getFilterData must run before the paint calls because each of them reads
        // mFilterValue or mCarLooperFilter.
        setContentView(R.layout.search_carlooper_filter);
        bindHeaderView();
        ButterKnife.inject(this);

        setRightTitle(getString(R.string.confirm));
        setLeftTitleHideIcon(getString(R.string.text_cancel));
        getFilterData();
        setGenderColor();
        setSortColor();
        setAgeTv();
        setCarTv();
    }

    private void getFilterData() {
        // A missing stored filter, or one without a value, is replaced by a new filter whose
        // mValue is the new FilterValue, so mFilterValue is non-null afterwards.
        mCarLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if (mCarLooperFilter == null || mCarLooperFilter.mValue == null) {
            mCarLooperFilter = new CarLooperFilter();
            mFilterValue = new CarLooperFilter.FilterValue();
            mCarLooperFilter.mValue = mFilterValue;
        } else {
            mFilterValue = mCarLooperFilter.mValue;
        }
    }

    private void setCarTv() {
        // Shows the car name saved with the last confirmed filter; a blank name falls back to the
        // fixed '不限' text.
        if (MyTextUtils.isBlank(mCarLooperFilter.mBrandOrTypeName)) {
            filterCarTv.setText("不限");
        } else {
            filterCarTv.setText(mCarLooperFilter.mBrandOrTypeName);
        }
    }

    private void setAgeTv() {
        String[] mManAgeStr = getResources().getStringArray(R.array.car_looper_age_man);
        String[] mWomanAgeStr = getResources().getStringArray(R.array.car_looper_age_woman);
        // age 1 to 4 indexes both string arrays directly, so each array needs at least five
        // entries. sex 1 picks the man list and any other sex picks the woman list; for example,
        // sex 2 with age 3 shows car_looper_age_woman[3]. Any other age leaves the label as the
        // layout set it.
        switch (mFilterValue.age) {
            case 0: {
                filterAgeTv.setText("不限");
            }
            break;
            case 1: {
                filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[1] : mWomanAgeStr[1]);
            }
            break;
            case 2: {
                filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[2] : mWomanAgeStr[2]);
            }
            break;
            case 3: {
                filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[3] : mWomanAgeStr[3]);
            }
            break;
            case 4: {
                filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[4] : mWomanAgeStr[4]);
            }
            break;
        }
    }

    private void setGenderColor() {
        // Maps sex 0, 1 and 2 to the not-limited, man and woman highlights; any other value leaves
        // all three at their layout colours.
        switch (mFilterValue.sex) {
            case 0: {
                setGenderColor(true, false, false);
            }
            break;
            case 1: {
                setGenderColor(false, true, false);
            }
            break;
            case 2: {
                setGenderColor(false, false, true);
            }
            break;
        }
    }

    private void setSortColor() {
        // Only order 1 and order 2 are painted; any other order leaves both options unhighlighted.
        switch (mFilterValue.order) {
            case 1:
                setSortColor(false, true);
                break;
            case 2:
                setSortColor(true, false);
                break;
        }
    }

    @OnClick(R.id.choose_age)
    void startChooseAge() {
        // The age lists depend on gender, so with sex 0 an alert is shown instead of the dialog.
        if (mFilterValue.sex == 0) {
            DialogUtils.showAlertDialog(mActivity, "请先选择车友性别", "", "知道了", null);
        } else {
            showChooseAgeDialog(mFilterValue.sex);
        }
    }

    private void showChooseAgeDialog(int sex) {
        // Rebuilds the shared row list from the array for this gender: sex 1 uses the man array
        // and anything else uses the woman array.
        mColorStrList.clear();
        if (sex == 1) {
            String[] currentAgeStr = getResources().getStringArray(R.array.car_looper_age_man);
            for (int i = 0; i < currentAgeStr.length; i++) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(currentAgeStr[i]);
                mColorStrList.add(fontColor);
            }
        } else {
            String[] currentAgeStr = getResources().getStringArray(R.array.car_looper_age_woman);
            for (int i = 0; i < currentAgeStr.length; i++) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(currentAgeStr[i]);
                mColorStrList.add(fontColor);
            }
        }
        // The dialog and its listener are created once and reused. The listener reads
        // mColorStrList at click time, so it sees the rows added by the current call.
        if (mAgeSelectDialog == null) {
            mAgeSelectDialog = new CommonActionDialog(mActivity);
            mAgeSelectDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mAgeSelectDialog.isShowing()) {
                        mAgeSelectDialog.dismiss();
                    }
                    filterAgeTv.setText(mColorStrList.get(position).content);
                    // The row position becomes the age index directly, so rows 0 to 4 line up with
                    // the indexes setAgeTv reads back. Row 0 gives the same 0 that the gender
                    // handlers reset to.
                    switch (position) {
                        case 0:
                            mFilterValue.age = 0;
                            break;
                        case 1:
                            mFilterValue.age = 1;
                            break;
                        case 2:
                            mFilterValue.age = 2;
                            break;
                        case 3:
                            mFilterValue.age = 3;
                            break;
                        case 4:
                            mFilterValue.age = 4;
                            break;
                    }
                }
            });
        }
        mAgeSelectDialog.addDialogContent(mColorStrList);
        mAgeSelectDialog.show();

    }

    @OnClick(R.id.choose_car)
    void startChooseCar() {
        mColorStrList.clear();
        String[] tempCarStr = getResources().getStringArray(R.array.car_model_array);
        // When the current pick is an other-brand result (3) or an other-type result (4), that
        // row's text is replaced with a prefix plus the chosen name from filterCarTv, so the
        // dialog shows the earlier choice. The array must have at least five entries.
        if (mFilterValue.typeorbrand == 3) {
            tempCarStr[3] = "其他品牌—" + filterCarTv.getText().toString();
            for (int i = 0; i < tempCarStr.length; i++) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(tempCarStr[i]);
                mColorStrList.add(fontColor);
            }
        } else if (mFilterValue.typeorbrand == 4) {
            tempCarStr[4] = "其他车型—" + filterCarTv.getText().toString();
            for (int i = 0; i < tempCarStr.length; i++) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(tempCarStr[i]);
                mColorStrList.add(fontColor);
            }
        } else {
            for (int i = 0; i < tempCarStr.length; i++) {
                ActionDialogAdapter.FontColor fontColor = new ActionDialogAdapter.FontColor(tempCarStr[i]);
                mColorStrList.add(fontColor);
            }
        }
        if (mCarModelDialog == null) {
            mCarModelDialog = new CommonActionDialog(mActivity);
            mCarModelDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    if (mCarModelDialog.isShowing()) {
                        mCarModelDialog.dismiss();
                    }
                    // Rows 0 to 2 are picked in place: the label takes the row text and the id is
                    // cleared. Rows 3 and 4 open the brand or type chooser and change nothing
                    // here; the state is set in onActivityResult only if that screen returns
                    // RESULT_OK.
                    switch (position) {
                        case 0:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 0;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 1:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 1;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 2:
                            filterCarTv.setText(mColorStrList.get(position).content);
                            mFilterValue.typeorbrand = 2;
                            mFilterValue.typeorbrandid = "";
                            break;
                        case 3: {
                            ActivityNav.car().startFilterCarBrandOrType(mActivity, ActivityRequestCode.REQUEST_CODE_FILTER_CAR_BRAND_CHOOSE, mPageInfo, FILTER_OTHER_BRAND);
                        }
                        break;
                        case 4: {
                            ActivityNav.car().startFilterCarBrandOrType(mActivity, ActivityRequestCode.REQUEST_CODE_FILTER_CAR_TYPE_CHOOSE, mPageInfo, FILTER_OTHER_TYPE);
                        }
                        break;
                    }
                }

            });
        }
        mCarModelDialog.addDialogContent(mColorStrList);
        mCarModelDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the choosers opened from car rows 3 and 4. A brand result sets typeorbrand to 3
        // and a type result sets it to 4, showing the name in filterCarTv and storing the id. A
        // result other than RESULT_OK keeps the previous choice.
        switch (requestCode) {
            case ActivityRequestCode.REQUEST_CODE_FILTER_CAR_BRAND_CHOOSE:
                if (resultCode == RESULT_OK) {
                    mFilterValue.typeorbrand = 3;
                    filterCarTv.setText(IntentExtra.getFilterCarBrandName(data));
                    mFilterValue.typeorbrandid = IntentExtra.getFilterCarBrandId(data);
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_FILTER_CAR_TYPE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    mFilterValue.typeorbrand = 4;
                    filterCarTv.setText(IntentExtra.getTypeName(data));
                    mFilterValue.typeorbrandid = IntentExtra.getTypeId(data);
                }
                break;
        }
    }

    @OnClick(R.id.header_right_title)
    void onRightTextClick() {
        // A new CarLooperFilter of type MORE wraps the current mFilterValue and the displayed car
        // text, which setCarTv reads back the next time the screen opens.
        CarLooperFilter carLooperFilter = new CarLooperFilter();
        carLooperFilter.mType = CarLooperFilter.CarlooperSearchType.MORE;
        carLooperFilter.mBrandOrTypeName = filterCarTv.getText().toString();
        carLooperFilter.mValue = mFilterValue;
        SharedPreferencesUtils.saveCarLooperFilter(mActivity, carLooperFilter);

        // The reported age folds gender into one number: 0 for sex 0, the index itself for sex 1,
        // and the index plus 5 otherwise. For example, sex 2 with age 3 reports 8.
        int age;
        if (mFilterValue.sex == 0) {
            age = 0;
        } else if (1 == mFilterValue.sex) {
            age = mFilterValue.age;
        } else {
            age = mFilterValue.age + 5;
        }

        String txt = filterCarTv.getText().toString();
        // The tag is "0" when the car label is empty or equals R.string.any, otherwise "1".
        String tag = TextUtils.isEmpty(txt) || getString(R.string.any).equals(txt) ? "0" : "1";

        PeldenoStatsCommonAgent.onEvent(mActivity, "220703", String.valueOf
                (mFilterValue
                .sex), String
                .valueOf(mFilterValue.order), String.valueOf(age), tag);
        // No data intent is set; the saved filter is reached through shared preferences.
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timed event that onStop ends, so each resume-to-stop span is timed as one
        // pair.
        PeldenoStatsCommonAgent.onStartTimeEvent("220702");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "220702");
    }
}
