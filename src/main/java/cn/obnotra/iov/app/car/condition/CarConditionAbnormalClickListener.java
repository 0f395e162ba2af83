/*
 * Routes a tap on a car-condition abnormal entry to the screen for that entry. An entry with a
 * non-blank url opens that url. Otherwise the code switches on the type string, sets the shared
 * PageInfo's color status, parses entity.data into the shape that screen takes, and starts it
 * through the navigation helpers. Every deal_ case sets ERROR. The notice_ cases set WARN, except
 * notice_insurance_complete_info and notice_violation_complete_info, which leave the status
 * unchanged. Unlisted types show a dialog about an unsupported function.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

public class CarConditionAbnormalClickListener {

    /**
     * 车况检测的异常点击事件
     */
    public static void onConditionItemClick(Context mContext, PageInfo mPageInfo,
                                            String mCid, CarDetectionAbnormalEntity entity) {
        String title = entity.title;
        String type = entity.type;
        String des = entity.des;
        String url = entity.url;
        // The url wins over the type. An entry with type deal_crash and a url opens the url and
        // never reaches the switch. A blank or whitespace-only url falls through.
        if (MyTextUtils.isNotBlank(url)) {
            PeldenoDataUtils.openUrl(mContext, url, "jump_mode_normal");
        } else {
            // A null type throws NullPointerException here, because a String switch hashes its
            // value.
            switch (type) {
                case "deal_fault":
                    // The status is set on the same PageInfo object that is handed to the started
                    // screen.
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    // deal_fault and notice_fault share this parser and screen. They differ only
                    // in status and in the type passed on.
                    ActivityNav.car().startCondotionFault(mContext, mCid,
                            type, title, des,
                            GetCarConditionTask.DealAndNoticeFault.parse(entity.data), mPageInfo);
                    break;
                case "notice_fault":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCondotionFault(mContext, mCid,
                            type, title, des,
                            GetCarConditionTask.DealAndNoticeFault.parse(entity.data), mPageInfo);
                    break;
                case "deal_fault_v2":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    // The v2 fault types pass entity.data as a JSON string instead of a parsed
                    // object.
                    ActivityNav.car().startCondotionFaultV2(mContext, mCid,
                            type, title, des, MyJsonUtils.beanToJson(entity.data), mPageInfo);
                    break;
                case "notice_fault_v2":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCondotionFaultV2(mContext, mCid,
                            type, title, des, MyJsonUtils.beanToJson(entity.data), mPageInfo);
                    break;
                case "notice_obd":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    // Unlike the fault screens, this one gets no car id.
                    ActivityNav.car().startCarBreakdown(mContext,
                            title, des,
                            GetCarConditionTask.NoticeObd.parse(entity.data), mPageInfo);
                    break;
                case "notice_obd_v2":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    // The data goes through JSON into OBDData. If parsing yields null, nothing
                    // opens, though WARN has already been set.
                    GetCarConditionTask.CommonData.OBDData data = GetCarConditionTask.CommonData.OBDData.parse(MyJsonUtils.beanToJson(entity.data));
                    if (data != null) {
                        ActivityNav.car().startDetectionCommonNormal(mContext,
                                type, title, des,
                                "abnormal", data, mPageInfo);
                    }
                    break;
                // These four expiry and overdue types fall through to one screen with ERROR
                // status.
                case "deal_maint_over":
                case "deal_inspection_expire":
                case "deal_insurance_expire":
                case "deal_license_expire":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startCommonDetection(mContext, mCid,
                            type, title, des,
                            GetCarConditionTask.NowAndLimitData.parse(entity.data), mPageInfo);
                    break;
                // The notice counterparts use the same screen with WARN. There is no
                // notice_license_expire case, so that type reaches default.
                case "notice_inspection_expire":
                case "notice_insurance_expire":
                case "notice_maint_over":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCommonDetection(mContext, mCid,
                            type, title, des,
                            GetCarConditionTask.NowAndLimitData.parse(entity.data), mPageInfo);
                    break;
                case "deal_license_clear_violation":
                case "deal_inspection_expire_violation":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    // Argument order differs here: the car id comes after des.
                    ActivityNav.car().startConditionBreakrules(mContext, type, title, des,
                            mCid, GetCarConditionTask.LicenseAndInspectionData.parse(entity.data), mPageInfo);
                    break;
                case "deal_illegal_fire":
                case "deal_tow":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startConditionDealIllegalFireTowActivity
                            (mContext, mCid, type, title, des,
                                    GetCarConditionTask.
                                            IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                    break;
                case "deal_illegal_open_door":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startConditionOpenDoorActivity(mContext, mCid, type, title,
                            des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                    break;
                case "deal_crash":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startConditionCrashActivity(mContext, mCid, type,
                            8, title, des,
                            GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                    break;
                case "notice_illegal_fire":
                case "notice_tow":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    // The car id comes after des here as well.
                    ActivityNav.car().startNoticeIllegalFireTowActivity(mContext,
                            type, title, des, mCid,
                            GetCarConditionTask.NoticeIllegalFireTowData.parse(entity.data), mPageInfo);
                    break;
                case "notice_crash":
                case "notice_illegal_open_door":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCrashIllegalOpenDoorActivity(mContext,
                            mCid, type, title, des,
                            GetCarConditionTask.NoticeCrashIllegalOpenDoorData.parse(entity.data), mPageInfo);
                    break;
                case "deal_security":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startDealSecurityDataActivity(
                            mContext, mCid, type, title, des,
                            GetCarConditionTask.DealSecurityData.parse(entity.data), mPageInfo);
                    break;
                case "notice_security":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startNoticeSecurity(mContext, mCid,
                            type, title, des,
                            GetCarConditionTask.NoticeSecurity.parse(entity.data), mPageInfo);
                    break;
                case "notice_safe_driving":
                case "notice_care_driving":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().
                            startNoticeSafeAndCareDrivingActivity(mContext,
                                    mCid, type, title, des,
                                    GetCarConditionTask.NoticeSafeAndCareDrivingData.parse(entity.data), mPageInfo);
                    break;
                case "notice_violation_untreated":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    // The car id follows the parsed data in this call.
                    ActivityNav.car().startBreakRulesNotice(mContext,
                            type, title, des,
                            GetCarConditionTask.NoticeViolationUntreatedData.parse(entity.data), mCid, mPageInfo);
                    break;
                case "notice_maint_complete_info": //完善保养信息
                    // The stats event is recorded before navigating.
                    StatisticsUtils.onEvent(mContext, "main_check_miles");
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCompleteMaintainInfoActivity(mContext, mCid, false, mPageInfo);
                    break;
                case "notice_inspection_complete_info": //完善年检信息
                    StatisticsUtils.onEvent(mContext, "main_check_limited");
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startCompleteAnnualInfoActivity(mContext, mCid, mPageInfo);
                    break;
                case "notice_insurance_complete_info": //完善保险信息
                    // No status is set; PageInfo is passed on as received.
                    ActivityNav.car().startEvetInsureEditActivity(mContext, mCid, mPageInfo);
                    break;
                case "notice_license_complete_info": //完善驾照信息
                    StatisticsUtils.onEvent(mContext, "main_check_license");
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.user().startUpdateDriverLicense(mContext, mPageInfo);
                    break;
                case "notice_violation_complete_info":
                    // Goes through ActivityNavCar.getInstance() rather than ActivityNav.car(),
                    // sets no status, and passes "1".
                    ActivityNavCar.getInstance().startCarBreakRule(mContext, mCid, mPageInfo, "1");
                    break;
                case "deal_oil":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    // deal_oil and notice_oil open the same screen; only the status and the type
                    // passed differ.
                    ActivityNav.car().startConditionResidualOil(mContext, mCid, type, title, des, mPageInfo);
                    break;
                case "notice_oil":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startConditionResidualOil(mContext, mCid, type, title, des, mPageInfo);
                    break;
                case "notice_unbound":
                    mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                    ActivityNav.car().startBindCarDeviceGuide(mContext,
                            5, mCid, mPageInfo);
                    break;
                case "deal_never_online":
                    mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                    ActivityNav.car().startCondotionDealNeverOnline(mContext, type, title, des, mPageInfo);
                    break;
                default:
                    // Requires mContext to be an Activity; any other Context throws
                    // ClassCastException at this cast.
                    CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                    break;
            }
        }
    }
}
