/*
 * Shows one car reminder (maintenance, inspection, insurance or licence) as a two-row
 * current-versus-limit panel plus a tip, and opens a matching DayReportNotifySkip dialog when the
 * handle button is pressed. onCreate sets the layout, binds the header and injects views, then
 * reads type, data, title, subtitle and car id from the launching Intent before initView uses
 * them. The type string selects the branch in both initView and handle, so the case keys in the
 * two switches must match.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.peldeno3.R;

/**
 * detailsType:
 *  deal_maint_over：保养（已超出）
 *  notice_maint_over：保养（预警）
 *  deal_inspection_expire：年审（已超出）
 *  notice_inspection_expire：年审（预警）
 *  deal_insurance_expire：保险（已超出）
 *  notice_insurance_expire：保险（预警）
 *  deal_license_expire：驾照（已超出有效期）
 */

@Deprecated
public class CommonDetectionActivity extends BaseDetectActivity {

    @InjectView(R.id.current_text)
    TextView mCommonCurText;
    @InjectView(R.id.current_value)
    TextView mCommonCurValue;
    @InjectView(R.id.end_text)
    TextView mCommonEndText;
    @InjectView(R.id.end_value)
    TextView mCommonEndValue;
    @InjectView(R.id.common_tip)
    TextView mCommonTip;

    /**
     * Detection type key; the same value picks the branch in initView and in handle.
     */
    private String mType;
    /**
     * Holds the now and limit strings shown in the value views; when null, initView fills nothing
     * beyond the header.
     */
    private GetCarConditionTask.NowAndLimitData mData;
    private String mSubtitle;
    private String mTitle;
    /**
     * Car id passed to each dialog in handle.
     */
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before bindHeaderView and ButterKnife.inject, since both
        // look up views in it.
        setContentView(R.layout.testing_maintain);
        bindHeaderView();
        ButterKnife.inject(this);
        // Intent values are read before initView because initView depends on mType, mData, mTitle
        // and mSubtitle.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mType = IntentExtra.getDetectionType(intent);
        mData = IntentExtra.getNowAndLimitData(intent);
        mSubtitle = IntentExtra.getDetectionDes(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        // An empty type, a null mData or a type matching no case leaves the panel and tip at their
        // layout defaults, with only the header set.
        if (MyTextUtils.isNotEmpty(mType) && (mData != null)) {
            switch (mType) {
                case "deal_maint_over":
                    setDetectTitle(mSubtitle);
                    // Each deal_ and notice_ pair shares the same two labels and differs only in
                    // the tip resource; the labels are literals here rather than string resources.
                    setViewData("\u5f53\u524d\u91cc\u7a0b", mData.now, "\u4fdd\u517b\u91cc\u7a0b", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_maintain));
                    break;
                case "notice_maint_over":
                    setDetectTitle(mSubtitle);
                    setViewData("\u5f53\u524d\u91cc\u7a0b", mData.now, "\u4fdd\u517b\u91cc\u7a0b", mData.limit);
                    mCommonTip.setText(getString(R.string.notice_maintain));
                    break;
                case "deal_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("\u5f53\u524d\u65f6\u95f4", mData.now, "\u5e74\u5ba1\u65f6\u95f4", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_inspection));
                    break;
                case "notice_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("\u5f53\u524d\u65f6\u95f4", mData.now, "\u5e74\u5ba1\u65f6\u95f4", mData.limit);
                    mCommonTip.setText(getString(R.string.notice_inspection));
                    break;
                case "deal_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("\u5f53\u524d\u65f6\u95f4", mData.now, "\u7eed\u4fdd\u65f6\u95f4", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_insurance));
                    break;
                case "notice_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("\u5f53\u524d\u65f6\u95f4", mData.now, "\u7eed\u4fdd\u65f6\u95f4", mData.limit);
                    mCommonTip.setText(getString(R.string.notice_insurance));
                    break;
                case "deal_license_expire":
                    setDetectTitle(mSubtitle);
                    setViewData("\u5f53\u524d\u65f6\u95f4", mData.now, "\u6709\u6548\u671f\u81f3", mData.limit);
                    mCommonTip.setText(getString(R.string.deal_license));
                    break;
            }
        }
    }

    /**
     * Fills the panel in the order current label, current value, limit label, limit value.
     */
    private void setViewData(String curText, String curValue, String endText, String endValue) {
        mCommonCurText.setText(curText);
        mCommonCurValue.setText(curValue);
        mCommonEndText.setText(endText);
        mCommonEndValue.setText(endValue);
    }

    /**
     * Bound to handle_btn by the injector. Both the deal_ and notice_ variants of a category open
     * the same dialog, and mData is not needed here, so the button still acts when the panel was
     * left empty. The trailing 8 is passed unchanged to every dialog.
     */
    @OnClick(R.id.handle_btn)
    void handle() {
        if (MyTextUtils.isNotEmpty(mType)) {
            switch (mType) {
                case "deal_maint_over":
                case "notice_maint_over":
                    DayReportNotifySkip.showMaintainDialog(mActivity, mCarId, 8);
                    break;
                case "deal_inspection_expire":
                case "notice_inspection_expire":
                    // Unlike the other dialogs, this call takes an extra argument before the car
                    // id, passed here as null.
                    DayReportNotifySkip.showAnualBreakRuleDialog(mActivity, null, mCarId, 8);
                    break;
                case "deal_insurance_expire":
                case "notice_insurance_expire":
                    DayReportNotifySkip.showInsuranceDialog(mActivity, mCarId, 8);
                    break;
                case "deal_license_expire":
                    DayReportNotifySkip.showLicenseDialog(mActivity, mCarId, 8);
                    break;
            }
        }
    }
}
