/*
 * Builds and fires Android Intents that open the car, track, report, condition-detection, licence,
 * event and navigation screens, writing each argument onto the Intent through IntentExtra setters,
 * usually together with a PageInfo. A single eagerly created instance is reached through
 * getInstance and keeps no state of its own between calls. Methods that take a request code, or
 * end in ForResult, mostly call startActivityForResult on an Activity so the caller's
 * onActivityResult gets the outcome, while the rest call startActivity. A few launchers first ask
 * the server (gesture-password status, break-rule configuration) behind a BlockDialog and choose
 * the destination screen from the reply. Several add, bind and unbind launchers send users for
 * whom AppHelper reports isLiBaoAppUser to the Libao variants of those screens instead.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.CarAppDetailActivity;
import cn.obnotra.iov.app.applicationopen.CarAppListActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.AddNewCarActivity;
import cn.obnotra.iov.app.car.BindCarDeviceActivity;
import cn.obnotra.iov.app.car.BindCarDeviceGuideActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRuleListActivity;
import cn.obnotra.iov.app.car.BreakRuleMapActivity;
import cn.obnotra.iov.app.car.BreakRuleOthersListActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryChooseCityActivity;
import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.CarLicenseCertifyActivity;
import cn.obnotra.iov.app.car.CarLicenseIntroActivity;
import cn.obnotra.iov.app.car.CarShapeActivity;
import cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity;
import cn.obnotra.iov.app.car.EditCarActivity;
import cn.obnotra.iov.app.car.EditCarBaseInfoActivity;
import cn.obnotra.iov.app.car.EditCarInsuranceInfoActivity;
import cn.obnotra.iov.app.car.EditCarLicenseActivity;
import cn.obnotra.iov.app.car.EditCarMaintainInfoActivity;
import cn.obnotra.iov.app.car.InsuranceCompanyActivity;
import cn.obnotra.iov.app.car.OtherCarHomeActivity;
import cn.obnotra.iov.app.car.UnBindCarDeviceActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.CarBreakdownActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesLicenseActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.car.condition.CarConditionCrashIllegalOpenDoorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDealNeverOnline;
import cn.obnotra.iov.app.car.condition.CarConditionDealSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDetailSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarConditionDriveBehaviorActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultActivity;
import cn.obnotra.iov.app.car.condition.CarConditionFaultWebviewActivity;
import cn.obnotra.iov.app.car.condition.CarConditionIllegalFireTowActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResidualOilActivity;
import cn.obnotra.iov.app.car.condition.CarConditionResultNormalActivity;
import cn.obnotra.iov.app.car.condition.CarConditionScoreModel;
import cn.obnotra.iov.app.car.condition.CarConditionSecurityActivity;
import cn.obnotra.iov.app.car.condition.CarConditionSecurityNormalActivity;
import cn.obnotra.iov.app.car.condition.CarConditionSnapshotActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionBreakRuleActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionResultActivity;
import cn.obnotra.iov.app.car.condition.CarSecurityStateActivity;
import cn.obnotra.iov.app.car.condition.CommonDetectionActivity;
import cn.obnotra.iov.app.car.condition.DetailInCarConditionActivity;
import cn.obnotra.iov.app.car.condition.DetectNormalMaintainActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.car.dynamic.RoutePlanActivity;
import cn.obnotra.iov.app.car.events.AlreadyAnnualActivity;
import cn.obnotra.iov.app.car.events.AlreadyInsureActivity;
import cn.obnotra.iov.app.car.events.AlreadyLicenseActivity;
import cn.obnotra.iov.app.car.events.AlreadyMaintainActivity;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.events.CommonItemEditForResultActivity;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.car.events.MedalListActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.events.MemorabiliaActivity;
import cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyInsureInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity;
import cn.obnotra.iov.app.car.libao.LiBaoBindCarDeviceActivity;
import cn.obnotra.iov.app.car.libao.LibaoAddNewCarActivity;
import cn.obnotra.iov.app.car.libao.LibaoUnBindCarDeviceActivity;
import cn.obnotra.iov.app.car.track.DeleteTrackActivity;
import cn.obnotra.iov.app.car.track.EditTrackNameActivity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.SearchResultActivity;
import cn.obnotra.iov.app.car.track.SearchTrackActivity;
import cn.obnotra.iov.app.car.track.SelectMergeTrackSearchResultActivity;
import cn.obnotra.iov.app.car.track.SelectTrackActivity;
import cn.obnotra.iov.app.car.track.TrackActionViewActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity.StartType;
import cn.obnotra.iov.app.car.track.TrackPrivateDeclareActivity;
import cn.obnotra.iov.app.car.track.TrackRealTimeActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.car.typechoose.CarTypeChooseActivity;
import cn.obnotra.iov.app.car.typechoose.FastMatchCarModelActivity;
import cn.obnotra.iov.app.chat.CarMsgSettingActivity;
import cn.obnotra.iov.app.chat.CircleChooseCarActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.TopicSelectCarActivity;
import cn.obnotra.iov.app.drive.CarJoinGroupActivity;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.drive.NearInstructionActivity;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.insure.InsureInfoPerfectActivity;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.navi.addrdetail.AddrDetailActivity;
import cn.obnotra.iov.app.navi.confirmdest.NavigationDestListActivity;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.navi.inputloc.InputLocActivity;
import cn.obnotra.iov.app.navi.mapchooseloc.MapChooseLocActivity;
import cn.obnotra.iov.app.navi.mostusedaddr.MostUsedAddrListActivity;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.navi.setaddr.SetAddrActivity;
import cn.obnotra.iov.app.report.DriveReportWebViewActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.report.ReportSnapshotActivity;
import cn.obnotra.iov.app.setting.CompleteInsuranceInfoActivity;
import cn.obnotra.iov.app.setting.CompleteMileageInfoActivity;
import cn.obnotra.iov.app.setting.CompletePlateInfoActivity;
import cn.obnotra.iov.app.setting.GesturePasswordActivity;
import cn.obnotra.iov.app.setting.InvisibilitySelectTimeActivity;
import cn.obnotra.iov.app.setting.SelectCarActivity;
import cn.obnotra.iov.app.share.ShareSelectTimeActivity;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.task.GetCarConditionDetailTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.GetCarSecurityTask;
import cn.obnotra.iov.app.webapi.task.QueryBelongTask;
import cn.obnotra.iov.app.webapi.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The only field is the shared instance below, so every launcher is an instance method on that one
 * object and none of them reads or writes fields between calls; callers write
 * ActivityNavCar.getInstance().startX(...).
 */
public class ActivityNavCar {

    /**
     * Private so no other code can create a second instance; ourInstance stays the single object
     * handed out by getInstance.
     */
    private ActivityNavCar() {
    }

    /**
     * Created eagerly when the class is initialized; the JVM runs static initializers once under
     * class-initialization locking, so getInstance needs no null check or synchronization.
     */
    private static ActivityNavCar ourInstance = new ActivityNavCar();

    /**
     * Returns the same object on every call.
     */
    public static ActivityNavCar getInstance() {
        return ourInstance;
    }

    /**
     * Opens LockPatternActivity with ACTION_COMPARE_PATTERN for a car's track list reached by
     * time; the status argument is what startTrackListActivity received from the server when the
     * gesture status was not 1. Both branches write the same extras; they differ only in how the
     * screen is started.
     */
    public void startComparePattern(Context context, int status, String carId, long time, StartType startType, PageInfo mPageInfo) {
        // The QUOTATION start type wants the pattern screen to report back, so it is started for
        // REQUEST_CODE_QUOTE_HISTORY_TRACK; this needs context to be an Activity, because the cast
        // below throws ClassCastException otherwise.
        if (startType == StartType.QUOTATION) {
            Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setTrackListStartType(intent, startType);
            IntentExtra.setPageInfo(intent, mPageInfo);
            IntentExtra.setLockPatternStatus(intent, status);
            IntentExtra.setTraceStartTime(intent, time);
            ((Activity) context).startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK);
        } else {
            // Every other start type needs no result, so a plain startActivity is enough here.
            Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setTrackListStartType(intent, startType);
            IntentExtra.setPageInfo(intent, mPageInfo);
            IntentExtra.setLockPatternStatus(intent, status);
            IntentExtra.setTraceStartTime(intent, time);
            context.startActivity(intent);
        }
    }

    /**
     * Group-based counterpart of the pattern check: carries the group id and type instead of a
     * start time and never asks for a result, whatever the start type, because the group-based
     * track list launcher has no QUOTATION branch.
     */
    public void startComparePattern(Context context, int status, String carId, String groupId, String groupType, StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setLockPatternStatus(intent, status);
        context.startActivity(intent);
    }

    public void startSelectCircleForTeam(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, SelectCircleForTeamActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The picked car comes back through the caller's onActivityResult under the caller's
     * requestCode; the group id tells the chooser which group to list cars for.
     */
    public void startCircleChooseCar(Activity context, String mGroupId, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CircleChooseCarActivity.class);
        IntentExtra.setGroupId(intent, mGroupId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public void startCarInform(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The caller receives the outcome of the medal list under its own requestCode.
     */
    public void startMedalListActivity(Activity context, String carId, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, MedalListActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public void startMedalSpecificActivity(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, MedalSpecificActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Same report screen as startCarInform, but it is started for a result, IsShowQuoteBtn is
     * forced to true, and defView and reportType go into the view-status and car-report-type
     * extras.
     */
    public void startCarInformForResult(Activity mActivity,
                                        String carId,
                                        int defView,
                                        int reportType,
                                        int requestCode,
                                        PageInfo mPageInfo) {
        Intent intent = new Intent(mActivity, ReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setViewStatus(intent, defView);
        IntentExtra.setCarReportType(intent, reportType);
        IntentExtra.setIsShowQuoteBtn(intent, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the report screen at a given time and view: defTime goes into the event-time extra and
     * defView into the view-status extra.
     */
    public void startCarInform(Context context, String carId, long defTime, int defView, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ReportActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setEventTime(intent, defTime);
        IntentExtra.setViewStatus(intent, defView);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Hands both report objects from a received drive-report message to the snapshot screen; the
     * day report and the month report use separate extras, so the two arguments must not be
     * swapped.
     */
    public void startDriveReportSnapshot(Context context,
                                         MessageBody.ReceivedCntDriveReport.YesterdayReport yesterdayReport,
                                         MessageBody.ReceivedCntDriveReport.LastmonthReport currentReport,
                                         String groupType,
                                         String carId,
                                         PageInfo mPageInfo) {
        Intent intent = new Intent(context, ReportSnapshotActivity.class);
        IntentExtra.setReportDay(intent, yesterdayReport);
        IntentExtra.setReportMonth(intent, currentReport);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * Checks the gesture-password status on the server before a car's track list is shown. On
     * success with status 1 it shows TrackPrivateDeclareActivity the first time and
     * TrackListActivity after that; any other status is sent to the pattern check. A BlockDialog
     * covers the screen until one of the callbacks runs.
     */
    public void startTrackListActivity(final Context context, final String cId, final String myUserId, final long time, final StartType startType, final PageInfo mPageInfo) {
        // Shown before the request starts and dismissed in onSuccess, onFailure and onError, so
        // the user cannot act on the page while the query is running.
        final BlockDialog mBlockDialog = new BlockDialog(context);
        mBlockDialog.show();
        CarWebService.getInstance().queryGesturePassword(true, new MyAppServerGetTaskCallback<QueryGesturePassTask.QueryParams,
                QueryGesturePassTask.ResJO>() {
            @Override
            public void onSuccess(QueryGesturePassTask.QueryParams requestData,
                                  Void aVoid,
                                  QueryGesturePassTask.ResJO responseData) {
                mBlockDialog.dismiss();
                // A reply without a result object is treated like a failure and its content is
                // passed to ToastUtils.showFailure.
                if (responseData.result != null) {
                    Intent intent = new Intent();
                    // Only status 1 skips the pattern check. For example, a status of 2 goes to
                    // startComparePattern with that same 2 as the lock-pattern status.
                    if (1 == responseData.result.status) {
                        // The flag is written before the declaration screen is launched, so the
                        // next call with status 1 finds it true and opens TrackListActivity
                        // directly; the default of false means a fresh preference store shows the
                        // declaration first.
                        if (!SharedPreferencesUtils.getBoolean(context, "KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY", false)) {
                            SharedPreferencesUtils.putBoolean(context, "KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY", true);
                            // As in the other launchers, QUOTATION callers expect a result under
                            // REQUEST_CODE_QUOTE_HISTORY_TRACK, which requires context to be an
                            // Activity.
                            if (startType == StartType.QUOTATION) {
                                intent.setClass(context, TrackPrivateDeclareActivity.class);
                                IntentExtra.setCarId(intent, cId);
                                IntentExtra.setTrackListStartType(intent, startType);
                                IntentExtra.setTraceStartTime(intent, time);
                                IntentExtra.setPageInfo(intent, mPageInfo);
                                ((Activity) context).startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK);
                            } else {
                                intent.setClass(context, TrackPrivateDeclareActivity.class);
                                IntentExtra.setCarId(intent, cId);
                                IntentExtra.setTrackListStartType(intent, startType);
                                IntentExtra.setTraceStartTime(intent, time);
                                IntentExtra.setPageInfo(intent, mPageInfo);
                                context.startActivity(intent);
                            }
                        } else {
                            // The declaration has already been shown, so the list opens with the
                            // same extras the declaration screen would have received.
                            if (startType == StartType.QUOTATION) {
                                intent.setClass(context, TrackListActivity.class);
                                IntentExtra.setCarId(intent, cId);
                                IntentExtra.setTrackListStartType(intent, startType);
                                IntentExtra.setTraceStartTime(intent, time);
                                IntentExtra.setPageInfo(intent, mPageInfo);
                                ((Activity) context).startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK);
                            } else {
                                intent.setClass(context, TrackListActivity.class);
                                IntentExtra.setCarId(intent, cId);
                                IntentExtra.setTrackListStartType(intent, startType);
                                IntentExtra.setTraceStartTime(intent, time);
                                IntentExtra.setPageInfo(intent, mPageInfo);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        // Forwards the server's status unchanged, so LockPatternActivity gets
                        // exactly the value the server returned.
                        startComparePattern(context, responseData.result.status, cId, time, startType, mPageInfo);
                    }
                } else {
                    ToastUtils.showFailure(context, responseData);
                }
            }

            @Override
            public void onFailure(QueryGesturePassTask.QueryParams requestData, Void aVoid, QueryGesturePassTask.ResJO responseData) {
                ToastUtils.showFailure(context, responseData);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // Logs the throwable's message before the generic error toast.
                Log.e("queryGesturePassword", "ERROR :" + e.getMessage());
                ToastUtils.showError(context);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                // Declines the response once a BaseActivity context reports isDestroyedCompat, so
                // no Intent is built for a closed screen; other contexts fall back to the base
                // callback's answer.
                return context instanceof BaseActivity ? !((BaseActivity) context).isDestroyedCompat() : super.acceptResp();
            }
        });
    }


    /**
     * Opens a track's detail for a group context; the group id and type sit alongside the time
     * window and trace id, and isMergeTrack goes into the IsMergeList extra.
     */
    public void startTackDetail(Context context,
                                String carId,
                                long startTime,
                                long endTime,
                                String groupId,
                                String groupType,
                                String traceId,
                                StartType type,
                                boolean isMergeTrack,
                                PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, type);
        IntentExtra.setIsMergeList(intent, isMergeTrack);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Variant without group data that also sets IsShareType for the detail screen.
     */
    public void startTackDetail(Context context,
                                String carId,
                                long startTime,
                                long endTime,
                                String traceId,
                                StartType type,
                                boolean isMergeList,
                                boolean isShareType,
                                PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, type);
        IntentExtra.setIsMergeList(intent, isMergeList);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setIsShareType(intent, isShareType);
        context.startActivity(intent);
    }

    /**
     * Opens a merged track: the TrackInfo and the list of MergeTrackData are passed, and
     * IsMergeList is forced to true whatever the caller wants, since this overload exists for
     * merged lists.
     */
    public void startTackDetailForResult(Activity context,
                                         String carId,
                                         long startTime,
                                         long endTime,
                                         TrackInfo trackInfo,
                                         ArrayList<MergeTrackData> traces,
                                         StartType type,
                                         int requestCode,
                                         PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setTraceDomain(intent, trackInfo);
        IntentExtra.setTrackIdList(intent, traces);
        IntentExtra.setTrackListStartType(intent, type);
        IntentExtra.setIsMergeList(intent, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a single trace by id for a result; unlike the merged overload, the caller decides
     * isMergeList.
     */
    public void startTackDetailForResult(Activity context,
                                         String carId,
                                         long startTime,
                                         long endTime,
                                         String traceId,
                                         StartType type,
                                         boolean isMergeList,
                                         int requestCode,
                                         PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, type);
        IntentExtra.setIsMergeList(intent, isMergeList);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a track detail with one driving action attached, so the screen gets the DriveAction as
     * well as the time window and trace id.
     */
    public void startTackDetail(Context context,
                                String carId,
                                long sTime,
                                long eTime,
                                String groupId,
                                String groupType,
                                String traceId,
                                StartType type,
                                DriveAction action,
                                PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, sTime);
        IntentExtra.setTraceEndTime(intent, eTime);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, type);
        IntentExtra.setDriveAction(intent, action);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCarCircleManage(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarCircleManageActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Same launch as the password-checked overload's final branch, without contacting the server;
     * use it only where the gesture check has already been passed or is not needed.
     */
    public void startTrackListActivity(Context context, String cId, long time, StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent();
        // QUOTATION requires an Activity context and returns a result under
        // REQUEST_CODE_QUOTE_HISTORY_TRACK.
        if (startType == StartType.QUOTATION) {
            intent.setClass(context, TrackListActivity.class);
            IntentExtra.setCarId(intent, cId);
            IntentExtra.setTrackListStartType(intent, startType);
            IntentExtra.setTraceStartTime(intent, time);
            IntentExtra.setPageInfo(intent, mPageInfo);
            ((Activity) context).startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK);
        } else {
            intent.setClass(context, TrackListActivity.class);
            IntentExtra.setCarId(intent, cId);
            IntentExtra.setTrackListStartType(intent, startType);
            IntentExtra.setTraceStartTime(intent, time);
            IntentExtra.setPageInfo(intent, mPageInfo);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the group track list directly with a plain startActivity and no password check.
     */
    public void startTrackListActivity(Context context, String cId, String groupId, String groupType, StartType startType, PageInfo mPageInfo) {
        Intent intent = new Intent();
        intent.setClass(context, TrackListActivity.class);
        IntentExtra.setCarId(intent, cId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Group version of the password-checked track list. It follows the same status-1,
     * first-time-declaration rules as the time-based overload, but every branch uses plain
     * startActivity and the declaration screen receives group id and type rather than a start
     * time.
     */
    public void startTrackListActivity(final Context context, final String cId, final String myUserId, final String groupId, final String groupType, final StartType startType, final PageInfo mPageInfo) {
        final BlockDialog mBlockDialog = new BlockDialog(context);
        mBlockDialog.show();
        CarWebService.getInstance().queryGesturePassword(true, new MyAppServerGetTaskCallback<QueryGesturePassTask.QueryParams,
                QueryGesturePassTask.ResJO>() {
            @Override
            public void onSuccess(QueryGesturePassTask.QueryParams requestData,
                                  Void aVoid,
                                  QueryGesturePassTask.ResJO responseData) {
                mBlockDialog.dismiss();
                if (responseData.result != null) {
                    Intent intent = new Intent();
                    if (1 == responseData.result.status) {
                        // The same preference key is shared with the time-based overload, so a
                        // declaration seen on either path counts for both.
                        if (!SharedPreferencesUtils.getBoolean(context, "KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY", false)) {
                            SharedPreferencesUtils.putBoolean(context, "KEY_IS_SHOW_TRACK_PASSWORD_ACTIVITY", true);
                            intent.setClass(context, TrackPrivateDeclareActivity.class);
                            IntentExtra.setCarId(intent, cId);
                            IntentExtra.setGroupId(intent, groupId);
                            IntentExtra.setGroupType(intent, groupType);
                            IntentExtra.setTrackListStartType(intent, startType);
                            IntentExtra.setPageInfo(intent, mPageInfo);
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, TrackListActivity.class);
                            IntentExtra.setCarId(intent, cId);
                            IntentExtra.setGroupId(intent, groupId);
                            IntentExtra.setGroupType(intent, groupType);
                            IntentExtra.setTrackListStartType(intent, startType);
                            IntentExtra.setPageInfo(intent, mPageInfo);
                            context.startActivity(intent);
                        }
                    } else {
                        // Non-1 statuses go to the group overload of startComparePattern, so the
                        // group id and type reach the pattern screen.
                        startComparePattern(context, responseData.result.status, cId, groupId, groupType, startType, mPageInfo);
                    }
                } else {
                    ToastUtils.showFailure(context, responseData);
                }
            }

            @Override
            public void onFailure(QueryGesturePassTask.QueryParams requestData, Void aVoid, QueryGesturePassTask.ResJO responseData) {
                ToastUtils.showFailure(context, responseData);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(context);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                // Same destroyed-screen check as the other track-list query.
                return context instanceof BaseActivity ? !((BaseActivity) context).isDestroyedCompat() : super.acceptResp();
            }
        });
    }

    /**
     * Differs from startDriveReportWebView only in the car-report-type extra: 3 here and 2 there,
     * so the receiving screen tells the two cases apart by that value.
     */
    public void startDriveReportWebViewNoShare(Context activity,
                                               String loadUrl,
                                               String userId,
                                               String cid,
                                               long shareTime,
                                               int type,
                                               PageInfo mPageInfo) {
        Intent intent = new Intent(activity, DriveReportWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, loadUrl);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setShareTime(intent, shareTime);
        IntentExtra.setDriveReportType(intent, type);
        IntentExtra.setCarReportType(intent, 3);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    public void startDriveReportWebView(Context activity,
                                        String loadUrl,
                                        String userId,
                                        String cid,
                                        long shareTime,
                                        int type,
                                        PageInfo mPageInfo) {
        Intent intent = new Intent(activity, DriveReportWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, loadUrl);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setShareTime(intent, shareTime);
        IntentExtra.setDriveReportType(intent, type);
        // The fixed 2 is what separates this launch from startDriveReportWebViewNoShare, which
        // writes 3.
        IntentExtra.setCarReportType(intent, 2);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * For-result overload with no URL: the caller's action value goes into the car-report-type
     * extra rather than a fixed constant.
     */
    public void startDriveReportWebView(Activity activity,
                                        String cid,
                                        int defView,
                                        int action,
                                        int requestCode,
                                        PageInfo mPageInfo) {
        Intent intent = new Intent(activity, DriveReportWebViewActivity.class);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setViewStatus(intent, defView);
        IntentExtra.setCarReportType(intent, action);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startGesturePwdActivity(Context context, int status, PageInfo mPageInfo) {
        Intent intent = new Intent(context, GesturePasswordActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP means that, when a GesturePasswordActivity is already in the
        // task, the activities above it are finished and that instance gets the Intent instead of
        // a new one stacking on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setLockPatternStatus(intent, status);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startSelectCarActivity(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, SelectCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Plain entry point: isRegist is false, so the add-car screen gets view status 3 with no car
     * entity and no server result.
     */
    public void startAddCar(Context context, PageInfo mPageInfo) {
        startAddCar(context, false, false, null, mPageInfo, null);
    }

    /**
     * Like the plain overload, but passes along the QueryBelongTask server result.
     */
    public void startAddCar(Context context, PageInfo mPageInfo, QueryBelongTask.QueryBelongResJo.Result serverResult) {
        startAddCar(context, false, false, null, mPageInfo, serverResult);
    }
    public void startAddCarByRegist(Context context, boolean haveCarBox, CarEntity result, PageInfo mPageInfo, QueryBelongTask.QueryBelongResJo.Result serverResult) {    //新用户引导入口
        // isRegist is true here, so startAddCar picks view status 1 when haveCarBox is true and 2
        // when it is false.
        startAddCar(context, true, haveCarBox, result, mPageInfo, serverResult);
    }

    public void startAddCarByRegist(Context context, boolean haveCarBox, CarEntity result, PageInfo mPageInfo) {    //新用户引导入口
        startAddCar(context, true, haveCarBox, result, mPageInfo, null);
    }

    public void startAddCarForResult(Activity context, int requestCode, PageInfo mPageInfo) {
        // For Libao users the requestCode is not used: startLibaoAddCar starts its screen with
        // plain startActivity, so the caller gets no result under that code.
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoAddCar(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, AddNewCarActivity.class);
            // The non-Libao path writes the same view status 3 as the non-registration startAddCar
            // path, without car info or server result.
            IntentExtra.setViewStatus(intent, 3);
            IntentExtra.setPageInfo(intent, mPageInfo);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Shared body of the startAddCar overloads: it checks the Libao case first, then works out the
     * view status from the two flags.
     */
    private void startAddCar(Context context,
                             boolean isRegist,
                             boolean haveCarBox,
                             CarEntity result,
                             PageInfo mPageInfo,
                             QueryBelongTask.QueryBelongResJo.Result serverResult) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoAddCar(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, AddNewCarActivity.class);
            int status;
            // Worked cases: isRegist true and haveCarBox true give 1; isRegist true and haveCarBox
            // false give 2; isRegist false gives 3 whatever haveCarBox is.
            if (isRegist) {
                if (haveCarBox) {
                    status = 1;
                } else {
                    status = 2;
                }
            } else {
                status = 3;
            }
            IntentExtra.setViewStatus(intent, status);
            // result and serverResult are null when this is reached from the plain startAddCar
            // overloads; they are passed through as given.
            IntentExtra.setCarinfo(intent, result);
            IntentExtra.setPageInfo(intent, mPageInfo);
            IntentExtra.setServerResult(intent, serverResult);
            context.startActivity(intent);
        }
    }

    public void startLibaoAddCar(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, LibaoAddNewCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startLibaoUnbindCarDevice(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, LibaoUnBindCarDeviceActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the Libao bind screen with the car and device ids; this plain overload asks for no
     * result.
     */
    public void startLiBaoBindCarDevice(Context context, String carId, String deviceId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, LiBaoBindCarDeviceActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDeviceId(intent, deviceId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * For-result Libao bind: the request code is both written as an extra and used for
     * startActivityForResult, so the bind screen can read which code it was opened with.
     */
    public void startLiBaoBindCarDevice(Activity activity,
                                        String carId,
                                        String deviceId,
                                        int requestCode,
                                        PageInfo mPageInfo,
                                        QueryBelongTask.QueryBelongResJo.Result serverResult) {
        Intent intent = new Intent(activity, LiBaoBindCarDeviceActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDeviceId(intent, deviceId);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setServerResult(intent, serverResult);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The from string is stored as the request message so the edit screen knows its entry point;
     * the caller gets the outcome under requestCode.
     */
    public void startEditCar(Activity context, String carId, String from, PageInfo mPageInfo, int requestCode) {
        Intent intent = new Intent(context, EditCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRequestMsg(intent, from);
        context.startActivityForResult(intent, requestCode);
    }

    public void startEditCar(Context context, String carId, String from, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EditCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRequestMsg(intent, from);
        context.startActivity(intent);
    }

    /**
     * For Libao users only the car id and DIN are read from result, so result must not be null on
     * that path, and serverResult is not passed on; other users get the whole entity plus
     * serverResult on BindCarDeviceActivity.
     */
    public void startBindCarDevice(Context context,
                                   CarEntity result,
                                   PageInfo mPageInfo,
                                   QueryBelongTask.QueryBelongResJo.Result serverResult) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLiBaoBindCarDevice(context, result.getCarId(), result.getDin(), mPageInfo);
        } else {
            Intent intent = new Intent(context, BindCarDeviceActivity.class);
            IntentExtra.setCarinfo(intent, result);
            IntentExtra.setPageInfo(intent, mPageInfo);
            IntentExtra.setServerResult(intent, serverResult);
            context.startActivity(intent);
        }
    }

    /**
     * For-result bind. The Libao path keeps requestCode and serverResult but does not forward
     * isShowHeaderRightBtn; the normal path writes all of them.
     */
    public void startBindCarDeviceForResult(Activity activity,
                                            int requestCode,
                                            boolean isShowHeaderRightBtn,
                                            CarEntity result,
                                            PageInfo mPageInfo,
                                            QueryBelongTask.QueryBelongResJo.Result serverResult) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLiBaoBindCarDevice(activity, result.getCarId(), result.getDin(), requestCode, mPageInfo, serverResult);
        } else {
            Intent intent = new Intent(activity, BindCarDeviceActivity.class);
            IntentExtra.setCarinfo(intent, result);
            IntentExtra.setRequestCode(intent, requestCode);
            // The header-button flag is stored under the IsShowQuoteBtn extra, which is the key
            // BindCarDeviceActivity must read it from.
            IntentExtra.setIsShowQuoteBtn(intent, isShowHeaderRightBtn);
            IntentExtra.setPageInfo(intent, mPageInfo);
            IntentExtra.setServerResult(intent, serverResult);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Libao users get the Libao unbind screen with only the PageInfo; carId and deviceId go only
     * to UnBindCarDeviceActivity.
     */
    public void startUnBindCarDevice(Context context, String carId, String deviceId, PageInfo mPageInfo) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoUnbindCarDevice(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, UnBindCarDeviceActivity.class);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setDeviceId(intent, deviceId);
            IntentExtra.setPageInfo(intent, mPageInfo);
            context.startActivity(intent);
        }
    }

    /**
     * On the Libao path the requestCode is not used and the screen starts with plain
     * startActivity; the normal path returns its result under requestCode.
     */
    public void startUnBindCarDevice(Activity activity, String carId, String deviceId, int requestCode, PageInfo mPageInfo) {
        if (AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoUnbindCarDevice(activity, mPageInfo);
        } else {
            Intent intent = new Intent(activity, UnBindCarDeviceActivity.class);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setDeviceId(intent, deviceId);
            IntentExtra.setPageInfo(intent, mPageInfo);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Picks the home screen for a group member's car: when myUserId equals owerId the user's own
     * car home opens, otherwise the other-car home opens with a title. memberId is passed on as
     * the car id. myUserId must not be null, as it is the receiver of equals.
     */
    public void startCarInfo(Context context, String myUserId, String memberId, String groupId, String nickName, String owerId, String plate, String from, PageInfo mPageInfo) {
        String title;
        // The title falls back to the plate when the nickname is empty; for example, nickName ""
        // and plate "A123" give the title "A123". The title is only used by the other-car branch.
        if (MyTextUtils.isEmpty(nickName)) {
            title = plate;
        } else {
            title = nickName;
        }
        if (myUserId.equals(owerId)) {
            startUserCarHome(context, memberId, from, mPageInfo);
        } else {
            startOtherCarHome(context, memberId, groupId, title, mPageInfo);
        }

    }


    /**
     * The from string travels as the request message so the car home screen can tell its entry
     * point.
     */
    public void startUserCarHome(Context context, String carId, String from, PageInfo mPageInfo) {
        Intent intent = new Intent(context, UserCarHomeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setRequestMsg(intent, from);
        context.startActivity(intent);
    }

    /**
     * The title goes into the car-plate extra, so the other-car screen shows the nickname there
     * when one is set.
     */
    private void startOtherCarHome(Context context, String carId, String circleId, String showTitle, PageInfo mPageInfo) {
        Intent intent = new Intent(context, OtherCarHomeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, circleId);
        IntentExtra.setCarPlate(intent, showTitle);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCarCondition(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarDetectionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Passes one condition result item and its parent type to the detection result screen.
     */
    public void startCarConditionResult(Context context, String carId, GetCarConditionTask.CommonItem resultItem, String ptype, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarDetectionResultActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionResultItem(intent, resultItem);
        IntentExtra.setDetectionParentType(intent, ptype);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Hands the score model, the detail result and the snapshot time to the snapshot screen in one
     * launch; no car id is passed, so the screen works from those objects alone.
     */
    public void startCarConditionSnapShot(Context context,
                                          CarConditionScoreModel scoreResult,
                                          GetCarConditionDetailTask.ResJO.Result detailResult,
                                          long snapshotTime,
                                          PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarConditionSnapshotActivity.class);
        IntentExtra.setConditionCheck(intent, scoreResult);
        IntentExtra.setConditionDetail(intent, detailResult);
        IntentExtra.setSnapshotTime(intent, snapshotTime);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCarSecurity(Context context, GetCarSecurityTask.ResJO.Result carSecurity, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarConditionSecurityActivity.class);
        IntentExtra.setCarSecurity(intent, carSecurity);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCarConditionDetailSnapshot(Context context, GetCarConditionDetailTask.ResJO.Result detailResult, String title, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarConditionDetailSnapshotActivity.class);
        IntentExtra.setConditionDetail(intent, detailResult);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Shortcut that opens the type chooser with licence status 0 and empty type id and name.
     */
    public void startTypeChoose(Activity context, int requestCode, PageInfo mPageInfo) {
        startTypeChoose(context, 0, "", "", requestCode, mPageInfo);
    }

    public void startTypeChoose(Activity context, int carLicenseVerifyStatus, String typeId, String typeN, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarTypeChooseActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setCarLicenseStatus(intent, carLicenseVerifyStatus);
        IntentExtra.setTypeId(intent, typeId);
        IntentExtra.setTypeName(intent, typeN);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the same CarTypeChooseActivity in filter mode: only the brandOrType filter is set,
     * with no licence status or type extras.
     */
    public void startFilterCarBrandOrType(Activity context, int requestCode, PageInfo mPageInfo, int brandOrType) {
        Intent intent = new Intent(context, CarTypeChooseActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setFilterCarBrandOrType(intent, brandOrType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The current shape URL is passed so the chooser can start from it; the choice comes back
     * under requestCode.
     */
    public void startCarShapeChoose(Activity context, String shapeUrl, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarShapeActivity.class);
        IntentExtra.setCarShapeUrl(intent, shapeUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public void startCarBreakRuleMap(Context context, BreakRuleEntity item, String mCarId, String span, PageInfo mPageInfo) {
        Intent intent = new Intent(context, BreakRuleMapActivity.class);
        // The break-rule entity goes in under the raw key "breakRuleBean" rather than through
        // IntentExtra, so BreakRuleMapActivity must read that exact key.
        intent.putExtra("breakRuleBean", item);
        IntentExtra.setSpan(intent, span);
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCarBreakRulesCustomQuery(Context context, PageInfo mPageInfo) {
        // Writes -1 under the raw key "INTENT_TYPE"; the receiving screen reads that key directly.
        int unSouZhengversion = -1;
        Intent intent = new Intent(context, BreakRulesCustomQueryActivity.class);
        intent.putExtra("INTENT_TYPE", unSouZhengversion);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The time goes into the event-time extra so the memorabilia screen can open at that moment.
     */
    public void startMemorabiliaActivity(Context context, String carId, PageInfo mPageInfo, long time) {
        Intent intent = new Intent(context, MemorabiliaActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setEventTime(intent, time);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void starInsuranceCompanyActivityForResult(Activity activity, String carId, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, InsuranceCompanyActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes one message-setting switch together with the car and group ids, so the setting screen
     * edits that switch for that car in that group.
     */
    public void starSetCarMsgConfig(Context context, GetCarMessageConfigTask.ResJO.Result.Group.Switch tSwitch, String carId, String groupId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarMsgSettingActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarMsgSwitch(intent, tSwitch);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void starCarInfoTipsActivity(Context context, CarInfoTipsActivity.DrivingLicenseType type, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarInfoTipsActivity.class);
        IntentExtra.setDrivingLicenseType(intent, type);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Both city-chooser launchers open BreakRulesCustomQueryChooseCityActivity; this one marks the
     * request as BREAK_RULES_CUSTOM_QUERY.
     */
    public void startBreakRulesCustomQueryChooseCity(Activity context, int requestCode, PageInfo mPageInfo, String title) {
        Intent intent = new Intent(context, BreakRulesCustomQueryChooseCityActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setRequestMark(intent, BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_CUSTOM_QUERY);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same chooser as above, marked BREAK_RULES_QUERY_CITY so the screen knows which flow it
     * serves.
     */
    public void startBreakRulesChooseCity(Activity context, int requestCode, PageInfo mPageInfo, String title) {
        Intent intent = new Intent(context, BreakRulesCustomQueryChooseCityActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setRequestMark(intent, BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_QUERY_CITY);
        context.startActivityForResult(intent, requestCode);
    }

    public void starCompleteInsuranceInfoActivity(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CompleteInsuranceInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void starCompleteMileageInfoActivity(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CompleteMileageInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void starCarDynamicActivity(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarDynamicActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void starAllAppListActivity(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarAppListActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * isHasCarId is stored separately from carId, so the detail screen can tell whether the car id
     * should be used.
     */
    public void starCarAppDetailActivity(Context context, String carId, String appId, boolean isHasCarId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarAppDetailActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setAppId(intent, appId);
        IntentExtra.setIsHasCarId(intent, isHasCarId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The ShareUtils.ShareType goes into the share-type extra, while the int shareType goes into
     * the separate external-share-type extra; flag becomes IsFromCarCard.
     */
    public void startTeamShareByTime(Context context, String carId, String circleId, boolean flag, ShareUtils.ShareType type, int shareType, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ShareSelectTimeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, circleId);
        IntentExtra.setIsFromCarCard(intent, flag);
        IntentExtra.setShareType(intent, type);
        IntentExtra.setExtenalShareType(intent, shareType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Passes everything the event map needs in one Intent: event id, status, time, content, count
     * text, event type and the position as separate latitude and longitude doubles.
     */
    public void startCarEventMapActivity(Context context, String eventId, int status, String carId, long eventTime, String envetContent, double lat, double lng, String cntString, CarEventMapActivity.EventType eventType, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarEventMapActivity.class);
        IntentExtra.setEventId(intent, eventId);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setEventTime(intent, eventTime);
        IntentExtra.setEventStatus(intent, status);
        IntentExtra.setEventContent(intent, envetContent);
        IntentExtra.setPositionLat(intent, lat);
        IntentExtra.setPositionLng(intent, lng);
        IntentExtra.setEventCnt(intent, cntString);
        IntentExtra.setEventType(intent, eventType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * The request code is written as an extra as well as used for the result, so the shared edit
     * screen can tell which field it is editing; the edited content comes back to the caller under
     * that code.
     */
    public void starCommonItemEditForResultActivity(Activity activity, int requestCode, String content, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, CommonItemEditForResultActivity.class);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Same as the overload above, with a title extra added.
     */
    public void starCommonItemEditForResultActivity(Activity activity, int requestCode, String title, String content, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, CommonItemEditForResultActivity.class);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivityForResult(intent, requestCode);
    }


    public void startEvetInsureEditActivity(Context context, String carId, PageInfo mPageInfo) {
        // Defaults isScoreTask to false.
        startEvetInsureEditActivity(context, carId, mPageInfo, false);
    }

    public void startEvetInsureEditActivity(Context context, String carId, PageInfo mPageInfo, boolean isScoreTask) {
        Intent intent = new Intent(context, EditCarInsuranceInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setIsScoreTask(intent, isScoreTask);
        context.startActivity(intent);
    }

    /**
     * 编辑-维修
     */
    @Deprecated
    public void starEventsMaintainActivity(Context context, String carId, int mileage, PageInfo mPageInfo) {
        // The mileage argument goes into the maintain-mileage extra.
        Intent intent = new Intent(context, AlreadyMaintainActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setMaintainMileage(intent, mileage);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }



    /**
     * 编辑-保险
     */
    @Deprecated
    public void starEventsInsureActivity(Context context, String carId, long starTime, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AlreadyInsureActivity.class);
        IntentExtra.setCarId(intent, carId);
        // The start time goes into the insure-start-time extra.
        IntentExtra.setInsureStartTime(intent, starTime);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }



    /**
     * 编辑-年检
     */
    @Deprecated
    public void starEventsExaminationTimeActivity(Context context, String CarId, long examinationTime, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AlreadyAnnualActivity.class);
        IntentExtra.setCarId(intent, CarId);
        IntentExtra.setExaminationTime(intent, examinationTime);
        // IsBackMainRefresh is forced to true for this annual-inspection screen.
        IntentExtra.setIsBackMainRefresh(intent, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    public void starInvisibilitySelectTimeActivity(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, InvisibilitySelectTimeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 车险页面
     */
    public void startInsurePage(Context activity, String webUrl, PageInfo mPageInfo) {
        // Sets the caller's own PageInfo object to the back string before it is attached, so the
        // caller sees the changed title afterwards; a null PageInfo is skipped and passed on as
        // null.
        if (mPageInfo != null) {
            mPageInfo.setTitle(activity.getString(R.string.back));
        }
        Intent intent = new Intent(activity, InsuranceActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    public void startRescueSelectCarActivity(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, RescueSelectCarActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 车险信息完善
     */
    public void startInsuranceInfoPerfect(Context context, String carId, PageInfo mPageInfo) {
        // Opens the insurance-detail completion screen for one car.
        Intent intent = new Intent(context, InsureInfoPerfectActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the real-time view of one driving action over a time window.
     */
    public void startActionRealTime(Context context, String carId, long startTime,
                                    long endTime, DriveAction action, PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackRealTimeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setDriveAction(intent, action);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Same arguments as startActionRealTime, but opens TrackActionViewActivity instead.
     */
    public void startActionView(Context context, String carId,
                                long startTime,
                                long endTime,
                                DriveAction action,
                                PageInfo mPageInfo) {
        Intent intent = new Intent(context, TrackActionViewActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setDriveAction(intent, action);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    public void starNavigation(Context context, PageInfo mPageInfo, String cid) {
        // NavigationActivity.newIntent builds the Intent with its own extras, so this launcher
        // only starts it.
        Intent intent = NavigationActivity.newIntent(context, mPageInfo, cid);
        context.startActivity(intent);
    }

    @Deprecated
    public void startCommonDetection(Context context,
                                     String carId,
                                     String type,
                                     String title,
                                     String des,
                                     GetCarConditionTask.NowAndLimitData data,
                                     PageInfo mPageInfo) {
        // Passes the type, title, description and now-and-limit data of a single detection item
        // along with the car id.
        Intent intent = new Intent(context, CommonDetectionActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setNowAndLimitData(intent, data);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startDetailInCarCondition(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, DetailInCarConditionActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens CarSecurityStateActivity with illegal-fire/tow notice data.
     * startCrashIllegalOpenDoorActivity and startNoticeSecurity open the same screen with a
     * different data extra, so the screen tells the cases apart by which extra is set and by the
     * detection type.
     */
    public void startNoticeIllegalFireTowActivity(Context context,
                                                  String type,
                                                  String title,
                                                  String des,
                                                  String carId,
                                                  GetCarConditionTask.NoticeIllegalFireTowData data,
                                                  PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarSecurityStateActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setNoticeIllegalFireTowData(intent, data);
        context.startActivity(intent);
    }


    /**
     * Same screen as the fire/tow launcher, carrying crash/illegal-open-door notice data.
     */
    public void startCrashIllegalOpenDoorActivity(Context context,
                                                  String carId,
                                                  String type,
                                                  String title,
                                                  String des,
                                                  GetCarConditionTask.NoticeCrashIllegalOpenDoorData data,
                                                  PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarSecurityStateActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setNoticeCrashIllegalOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    /**
     * Same screen as the two launchers above, carrying the NoticeSecurity data.
     */
    public void startNoticeSecurity(Context context, String carId, String type, String title, String des,
                                    GetCarConditionTask.NoticeSecurity data, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarSecurityStateActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setNoticeSecurity(intent, data);
        context.startActivity(intent);
    }


    /**
     * Opens the native fault screen with the DealAndNoticeFault object.
     */
    public void startCondotionFault(Context context,
                                    String carId,
                                    String type,
                                    String title,
                                    String des,
                                    GetCarConditionTask.DealAndNoticeFault dealAndNoticeFault,
                                    PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarConditionFaultActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarConditionFault(intent, dealAndNoticeFault);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Web-view fault variant: the fault data is a String stored under the V435 fault extra, and
     * the caller's PageInfo title is first set to the back string when the PageInfo is not null.
     */
    public void startCondotionFaultV2(Context context,
                                      String carId,
                                      String type,
                                      String title,
                                      String des,
                                      String data,
                                      PageInfo mPageInfo) {
        if (mPageInfo != null) {
            mPageInfo.setTitle(context.getString(R.string.back));
        }
        Intent intent = new Intent(context, CarConditionFaultWebviewActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarConditionFaultV435(intent, data);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCondotionDealNeverOnline(Context context,
                                              String type,
                                              String title,
                                              String des,
                                              PageInfo mPageInfo) {
        // As in startInsurePage, the caller's PageInfo object itself is changed before it is
        // attached.
        if (mPageInfo != null) {
            mPageInfo.setTitle(context.getString(R.string.back));
        }
        Intent intent = new Intent(context, CarConditionDealNeverOnline.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the licence/inspection break-rules screen with full LicenseAndInspectionData from the
     * condition result.
     */
    public void startConditionBreakrules(Context context, String type, String title, String des, String cid, GetCarConditionTask.LicenseAndInspectionData data, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarConditionBreakRulesLicenseActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setCarConditionBreakrules(intent, data);
        context.startActivity(intent);
    }

    public void startConditionBreakrules(Context context, String type, String title, String des, String cid, PageInfo mPageInfo) {
        // Builds a fresh LicenseAndInspectionData holding only the description, so the screen gets
        // a data object even when the caller has no server data; its other fields keep their
        // defaults.
        GetCarConditionTask.LicenseAndInspectionData data = new GetCarConditionTask.LicenseAndInspectionData();
        data.des = des;
        Intent intent = new Intent(context, CarConditionBreakRulesLicenseActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setCarConditionBreakrules(intent, data);
        context.startActivity(intent);
    }

    /**
     * Opens the fire/tow deal screen with the shared IllegalFireTowCrashOpenDoorData type.
     */
    public void startConditionDealIllegalFireTowActivity(Context context, String carId, String type, String title, String des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData data, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionIllegalFireTowActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    /**
     * Same data type as the fire/tow deal screen, opening the open-door screen instead.
     */
    public void startConditionOpenDoorActivity(Context context, String carId, String type, String title, String des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData data, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionCrashIllegalOpenDoorActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    /**
     * The three crash launchers all open CarConditionCrashActivity and differ in the ad-from-type
     * value: this one takes the caller's fromType, the notice-item overload writes 8 and the share
     * overload writes 6.
     */
    public void startConditionCrashActivity(Context context, String carId, String type, int fromType, String title, String des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData data, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionCrashActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setAdFromType(intent, fromType);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setIllegalFireTowCrashOpenDoorData(intent, data);
        context.startActivity(intent);
    }

    public void startConditionCrashActivity(Context context, String type, String title, String des, String carId, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data, PageInfo pageInfo) {
        // Marks the page with the WARN color status before attaching it; pageInfo must not be null
        // here, because setStatus is called on it without a check.
        pageInfo.setStatus(PageInfo.ColorStatus.WARN);
        Intent intent = new Intent(context, CarConditionCrashActivity.class);
        IntentExtra.setDetectionType(intent, type);
        // A fixed 8 as the ad-from-type, unlike the caller-supplied value of the overload above.
        IntentExtra.setAdFromType(intent, 8);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setNoticeCrashIllegalOpenDoorItemData(intent, data);
        context.startActivity(intent);
    }

    public void startConditionCrashActivity(Context context, String type, String carId, String shareId, boolean isShowShareBtn, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionCrashActivity.class);
        // A fixed 6 as the ad-from-type, together with crash type 1, share id and the share-button
        // flag; no title or description is passed.
        IntentExtra.setAdFromType(intent, 6);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setShareId(intent, shareId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setIsShowBtn(intent, isShowShareBtn);
        IntentExtra.setCrashType(intent, 1);
        context.startActivity(intent);
    }

    /**
     * Opens the deal-security screen with DealSecurityData from the condition result.
     */
    public void startDealSecurityDataActivity(Context context, String carId, String type, String title, String des, GetCarConditionTask.DealSecurityData data, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionDealSecurityActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setDealSecurityData(intent, data);
        context.startActivity(intent);
    }

    /**
     * Opens the open-door screen with a single notice item rather than the whole notice data, and
     * with no title or description.
     */
    public void startNoticeCrashActivity(Context context, String type, String carId, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item data, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionCrashIllegalOpenDoorActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setNoticeCrashIllegalOpenDoorItemData(intent, data);
        context.startActivity(intent);
    }

    /**
     * Opens the driving-behaviour screen with the safe-and-care driving data.
     */
    public void startNoticeSafeAndCareDrivingActivity(Context context, String carId, String type, String title, String des, GetCarConditionTask.NoticeSafeAndCareDrivingData data, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionDriveBehaviorActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setNoticeSafeAndCareDrivingData(intent, data);
        context.startActivity(intent);
    }

    /**
     * Opens the breakdown screen with OBD notice data; no car id is passed.
     */
    public void startCarBreakdown(Context context, String title, String des, GetCarConditionTask.NoticeObd data, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarBreakdownActivity.class);
        IntentExtra.setNoticeObd(intent, data);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the break-rules notice screen with the untreated-violation data for one car.
     */
    public void startBreakRulesNotice(Context context, String type, String title, String des, GetCarConditionTask.NoticeViolationUntreatedData noticeViolationUntreatedData, String cid, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarConditionBreakRulesNoticeActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setNoticeViolationUntreatedData(intent, noticeViolationUntreatedData);
        context.startActivity(intent);
    }

    public void startConditionResidualOil(Context context, String carId, String type, String title, String description, PageInfo pageInfo) {
        // Defaults isShowNavi to true.
        startConditionResidualOil(context, carId, type, title, description, true, pageInfo);
    }

    public void startResidualOilForBeijing(Context context) {
        // Opens the residual-oil screen with an empty car id, the fixed type "web_beijing_oil" and
        // a fresh PageInfo, so it needs only a Context.
        startConditionResidualOil(context, "", "web_beijing_oil", "加油站信息", "", true, new PageInfo());
    }

    public void startConditionResidualOil(Context context, String carId, String type, String title, String description, boolean isShowNavi, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionResidualOilActivity.class);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, description);
        // isShowNavi is stored under the shared IsShowBtn extra.
        IntentExtra.setIsShowBtn(intent, isShowNavi);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * The type goes into the detection-parent-type extra rather than the detection-type extra used
     * by the abnormal-result launchers.
     */
    public void startDetectionCarNormal(Context context, String type, PageInfo mPageInfo, GetCarConditionTask.CarNormal data) {
        Intent intent = new Intent(context, CarConditionSecurityNormalActivity.class);
        IntentExtra.setDetectionParentType(intent, type);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setNormalCarsafe(intent, data);
        context.startActivity(intent);
    }

    /**
     * statusType and the OBD data are passed on as given; this screen also reads its type from the
     * detection-parent-type extra.
     */
    public void startDetectionCommonNormal(Context context, String type, String title, String description, String statusType,
                                           GetCarConditionTask.CommonData.OBDData data, PageInfo pageInfo) {
        Intent intent = new Intent(context, CarConditionResultNormalActivity.class);
        IntentExtra.setDetectionParentType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, description);
        IntentExtra.setStatusType(intent, statusType);
        IntentExtra.setCommonData(intent, data);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens DetectNormalMaintainActivity with the LicenseNormal data.
     */
    public void startDetectionLicenseNormal(Context context, String type, GetCarConditionTask.LicenseNormal data, PageInfo pageInfo) {
        Intent intent = new Intent(context, DetectNormalMaintainActivity.class);
        IntentExtra.setDetectionParentType(intent, type);
        IntentExtra.setLicenseNormal(intent, data);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Passes only the car id and title; the break-rule screen gets no condition data object.
     */
    public void startDetectionBreakRuleNormal(Context context, String mCid, PageInfo pageInfo, String title) {
        Intent intent = new Intent(context, CarDetectionBreakRuleActivity.class);
        IntentExtra.setCarId(intent, mCid);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Takes an Activity but uses plain startActivity, so no result returns to the caller; the list
     * of cars is passed as an extra together with the current car id.
     */
    public void startTopicSelectCar(Activity activity, List<CarInfo> list, String carId, PageInfo pageInfo) {
        Intent intent = new Intent(activity, TopicSelectCarActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setCarinfoList(intent, list);
        activity.startActivity(intent);
    }


    /**
     * showKplayPage goes into its own extra; use the ForResult overload below when the caller
     * needs the outcome.
     */
    public void startDriveMode(Context context, String carId, boolean showKplayPage, PageInfo pageInfo){
        Intent intent = new Intent(context, DriveModeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setShowKplayPage(intent, showKplayPage);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startDriveModeActivityForResult(Activity context,String carId,boolean showKplayPage,PageInfo pageInfo, int requestCode){
        Intent intent = new Intent(context, DriveModeActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setShowKplayPage(intent, showKplayPage);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivityForResult(intent, requestCode);
    }


    public void startCarJoinGroup(Context context, String[] groupIds, PageInfo pageInfo){
        Intent intent = new Intent(context, CarJoinGroupActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setGroupIds(intent, groupIds);
        context.startActivity(intent);
    }

    /**
     * Opens a car's break-rule view. When plate, engine number and VIN are all set it queries the
     * server and opens either a configured web page or BreakRuleListActivity; otherwise it shows a
     * toast or the licence intro, based on the car's verify status. context must be a
     * BaseActivity, because acceptResp and the intro path cast it.
     */
    public void startCarBreakRule(final Context context, String cId, final PageInfo mPageInfo, String startLicenseIntroType) {
        //打开违章详情
        final BlockDialog mBlockDialog = new BlockDialog(context);
        // Reads the stored CarInfo for the current user and cId; the checks below use its plate,
        // engine number, VIN and verify status.
        CarInfo carInfo = CarData.getInstance(context).getCarInfo(AppHelper.getInstance().getUserId(), cId);
        //判断车信息是否完整
        if (!MyTextUtils.isEmpty(carInfo.plateNum) && !MyTextUtils.isEmpty(carInfo.engineNum) && !MyTextUtils.isEmpty(carInfo.vin)) {
            // The dialog is shown only on the query path; the other path returns at once and never
            // shows it.
            mBlockDialog.show();
            CarWebService.getInstance().getBreakRuleList(true, cId, 1, new MyAppServerGetTaskCallback<QueryCarBreakRuleTask.QueryParams,
                    QueryCarBreakRuleTask.ResJO>() {
                @Override
                public void onSuccess(QueryCarBreakRuleTask.QueryParams requestData, Void aVoid, QueryCarBreakRuleTask.ResJO responseData) {
                    mBlockDialog.dismiss();
                    // isconfig "1" with a non-empty config_url opens that URL in the common web
                    // view with a default header controller. For example, isconfig "1" and an
                    // empty config_url falls to the next check, which fails, so nothing opens.
                    if (responseData.result != null && "1".equals(responseData.result.isconfig) && MyTextUtils.isNotEmpty(responseData.result.config_url)) {
                        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                        ActivityNav.common().startCommonWebView(context, responseData.result.config_url, null, headerController);
                    } else if (responseData.result != null && "0".equals(responseData.result.isconfig)) {
                        Intent intent = new Intent(context, BreakRuleListActivity.class);
                        IntentExtra.setCarId(intent, cId);
                        IntentExtra.setPageInfo(intent, mPageInfo);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(QueryCarBreakRuleTask.QueryParams queryParams, Void responseData, QueryCarBreakRuleTask.ResJO resultJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(context, resultJO);
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(context);
                }

                @Override
                public boolean acceptResp() {
                    // Declines the response once the activity reports isDestroyedCompat, so
                    // nothing is started from a closed screen.
                    return !((BaseActivity) context).isDestroyedCompat();
                }
            });

        } else {
            // Verify status 2 shows the car_license_verify_failure toast; any other status sends
            // the user to the licence intro with that status and the caller's intro type.
            if (2 == carInfo.getCarVerifyStatus()) {
                ToastUtils.show(context, context.getString(R.string.car_license_verify_failure));
            } else {
                startCarLicenseIntroActivity((Activity) context,
                        cId,
                        carInfo.getCarVerifyStatus(),
                        startLicenseIntroType,
                        mPageInfo);
            }
        }
    }

    public void startBreakRuleOthersList(Context context, ArrayList<BreakRuleEntity> circleList, String hphm, String cid, String groupType, PageInfo mPageInfo) {
        //其他圈子违章列表
        Intent intent = new Intent(context, BreakRuleOthersListActivity.class);
        // All three values use raw keys ("paramCarId", "breakRules", "carPlane") rather than
        // IntentExtra, so BreakRuleOthersListActivity must read those exact names; the list goes
        // in as a Serializable ArrayList.
        intent.putExtra("paramCarId", cid);
        intent.putExtra("breakRules", circleList);
        intent.putExtra("carPlane", hphm);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The request code is only written as an extra here; the screen is started with plain
     * startActivity, and IsBackMainRefresh is forced to true.
     */
    public void startDayReportMaintainInfoActivity(Context context, String carId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ModifyMaintainInfoActivity.class);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setIsBackMainRefresh(intent, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the same maintain screen as the day-report launcher, but the caller decides
     * IsBackMainRefresh and no request code is written.
     */
    public void startCompleteMaintainInfoActivity(Context context, String carId, boolean isRefreshReport, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ModifyMaintainInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setIsBackMainRefresh(intent, isRefreshReport);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    @Deprecated
    public void startDayReportInsureInfoActivity(Context context, String carId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ModifyInsureInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The request code is both stored and used for startActivityForResult, so the caller must pass
     * an Activity and handle reqCode.
     */
    public void starDayReportCompleteInfoActivity(Activity context, String carId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EventsCompleteInfoActivity.class);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setCarId(intent, carId);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * Day-report entry to the annual screen: IsBackMainRefresh is true;
     * startCompleteAnnualInfoActivity opens the same screen with false.
     */
    public void starDayReportAnnualExaminationActivity(Context context, String carId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ModifyAnnualInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setIsBackMainRefresh(intent, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }


    /**
     * The same ModifyAnnualInfoActivity as the day-report launcher, with IsBackMainRefresh false
     * and no request code.
     */
    public void startCompleteAnnualInfoActivity(Context context, String carId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ModifyAnnualInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setIsBackMainRefresh(intent, false);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * Writes IsBackMainRefresh true and the request code, but starts without asking for a result.
     */
    public void startDayReportAlreadyMaintainActivity(Context context, String carId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AlreadyMaintainActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setIsBackMainRefresh(intent, true);
        context.startActivity(intent);
    }

    @Deprecated
    public void starDayReportInsureActivity(Context context, String carId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AlreadyInsureActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setIsBackMainRefresh(intent, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    @Deprecated
    public void startDayReportAlreadyExaminationTimeActivity(Context context, String CarId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AlreadyAnnualActivity.class);
        IntentExtra.setCarId(intent, CarId);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    @Deprecated
    public void startDayReportAlreadyLicenseActivity(Context context, String CarId, int reqCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, AlreadyLicenseActivity.class);
        IntentExtra.setCarId(intent, CarId);
        IntentExtra.setRequestCode(intent, reqCode);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * The edited licence comes back under the caller's requestCode.
     */
    public void startCarLicenseActivity(Activity context, String carId, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EditCarLicenseActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch of the licence intro; functionType is stored in the view-status extra, and the
     * status in the licence-status extra.
     */
    private void startCarLicenseIntro(Activity context,
                                      String carId,
                                      int status,
                                      String type,
                                      int functionType,
                                      CarEntity carEntity,
                                      PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarLicenseIntroActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setCarLicenseStatus(intent, status);
        IntentExtra.setStartCarLicenseIntroActType(intent, type);
        IntentExtra.setViewStatus(intent, functionType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    public void startCarLicenseIntroActivity(Activity context,
                                             String carId,
                                             int status,
                                             String type,
                                             PageInfo mPageInfo) {
        // Uses function type 0 and no car entity, as needed when the car already exists and is
        // identified by carId.
        startCarLicenseIntro(context, carId, status, type, 0, null, mPageInfo);
    }

    public void startCarLicenseIntroFromAddCar(Activity context,
                                               int functionType,
                                               CarEntity carEntity,
                                               int requestCode,
                                               PageInfo mPageInfo) {
        // From the add-car flow no car id exists yet, so carId is null, status 0 and the intro
        // type "2", and the unsaved CarEntity is passed instead.
        startCarLicenseIntroForResult(context, null, 0, "2", functionType, carEntity, requestCode, mPageInfo);
    }

    public void startCarLicenseIntroFromEditCar(Activity context,
                                                String carId,
                                                int status,
                                                String type,
                                                int requestCode,
                                                PageInfo mPageInfo) {
        // Edit-car entry: the car is identified by carId, with function type 0 and no entity, and
        // the result returns under requestCode.
        startCarLicenseIntroForResult(context, carId, status, type, 0, null, requestCode, mPageInfo);
    }

    /**
     * For-result twin of startCarLicenseIntro, writing the same extras.
     */
    private void startCarLicenseIntroForResult(Activity context,
                                               String carId,
                                               int status,
                                               String type,
                                               int functionType,
                                               CarEntity carEntity,
                                               int requestCode,
                                               PageInfo mPageInfo) {
        Intent intent = new Intent(context, CarLicenseIntroActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setCarLicenseStatus(intent, status);
        IntentExtra.setStartCarLicenseIntroActType(intent, type);
        IntentExtra.setViewStatus(intent, functionType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public void startCarLicenseCertifyForResult(Activity context,
                                                String carId,
                                                String startLicenseIntroType,
                                                int status,
                                                CarEntity carEntity,
                                                int requestCode,
                                                PageInfo mPageInfo) {
        // The status argument goes into the view-status extra, not the licence-status extra used
        // by the intro screens.
        Intent intent = new Intent(context, CarLicenseCertifyActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setStartCarLicenseIntroActType(intent, startLicenseIntroType);
        IntentExtra.setViewStatus(intent, status);
        context.startActivityForResult(intent, requestCode);
    }

    public void startCarInsuranceActivity(Activity context, String carId, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EditCarInsuranceInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public void startCarBaseActivity(Activity context, String carId, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, EditCarBaseInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public void startCarMaintainActivity(Activity context, String carId, int requestCode, PageInfo mPageInfo) {
        // Defaults isScoreTask to false.
        startCarMaintainActivity(context, carId, requestCode, mPageInfo, false);
    }

    public void startCarMaintainActivity(Activity context, String carId, int requestCode, PageInfo mPageInfo, boolean isScoreTask) {
        Intent intent = new Intent(context, EditCarMaintainInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setIsScoreTask(intent, isScoreTask);
        context.startActivityForResult(intent, requestCode);
    }

    public void startCompletePlate(Context context, String carId) {
        Intent intent = new Intent(context, CompletePlateInfoActivity.class);
        IntentExtra.setCarId(intent, carId);
        // Takes its PageInfo from the calling screen, so context must be a BaseActivity or the
        // cast throws ClassCastException.
        IntentExtra.setPageInfo(intent, ((BaseActivity) context).getPageInfo());
        context.startActivity(intent);
    }

    public void startBindCarDeviceGuide(Context context, int type, String carId, PageInfo mPageInfo) {
        // Only type 1 with a Libao user goes to the Libao add-car screen; for example, type 2 for
        // a Libao user still opens BindCarDeviceGuideActivity.
        if (1 == type && AppHelper.getInstance().isLiBaoAppUser()) {
            startLibaoAddCar(context, mPageInfo);
        } else {
            Intent intent = new Intent(context, BindCarDeviceGuideActivity.class);
            IntentExtra.setViewStatus(intent, type);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setPageInfo(intent, mPageInfo);
            context.startActivity(intent);
        }
    }

    /**
     * For-result guide launch with a CarEntity instead of a car id and no Libao check.
     */
    public void startBindCarDeviceGuideForResult(Activity context, int type, int requestCode, CarEntity carEntity, PageInfo mPageInfo) {
        Intent intent = new Intent(context, BindCarDeviceGuideActivity.class);
        IntentExtra.setViewStatus(intent, type);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * isShowAllView and the type are stored as given; the completed entity comes back under
     * requestCode.
     */
    public void startCompleteCarinfoSettingForResult(Activity context, int type, boolean isShowAllView, int requestCode, CarEntity carEntity, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CompleteCarInfoSettingActivity.class);
        IntentExtra.setViewStatus(intent, type);
        IntentExtra.setIsShowAllView(intent, isShowAllView);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public void startSelectTrackListForResult(Activity context, String cid, long startTime, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(context, SelectTrackActivity.class);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setPageInfo(intent, pageInfo);
        IntentExtra.setTraceEndTime(intent, startTime);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * No PageInfo is passed; the time is stored as the day-report time and trackType as the track
     * type.
     */
    public void startDeleteTrackActivity(Activity mActivity, String mCid, StartType mStartType, int trackType, long time, int request) {
        Intent intent = new Intent(mActivity, DeleteTrackActivity.class);
        IntentExtra.setCarId(intent, mCid);
        IntentExtra.setTrackListStartType(intent, mStartType);
        IntentExtra.setTrackType(intent, trackType);
        IntentExtra.setDayReportTime(intent, time);
        mActivity.startActivityForResult(intent, request);
    }

    /**
     * Uses the fixed REQUEST_CODE_EDIT_NAME instead of a caller code, so the caller's
     * onActivityResult must check that constant; the list position and current name go along as
     * extras.
     */
    public void startEditTrackNameActivity(Activity activity, String trackId, int type, int position, String trackname) {
        Intent intent = new Intent(activity, EditTrackNameActivity.class);
        IntentExtra.setTrackId(intent, trackId);
        IntentExtra.setTrackType(intent, type);
        IntentExtra.setListPosition(intent, position);
        IntentExtra.setTrackName(intent, trackname);
        activity.startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_EDIT_NAME);
    }

    /**
     * Takes an Activity but uses plain startActivity and passes no PageInfo; the suggestion is
     * stored as the search suggestion extra.
     */
    public void SearchResultActivity(Activity mActivity, String mCid, String mGroupId, String mGroupType, StartType mStartType, long startTime, long endTime, SuggestionResult suggestionResult) {
        Intent intent = new Intent(mActivity, SearchResultActivity.class);
        IntentExtra.setCarId(intent, mCid);
        IntentExtra.setGroupId(intent, mGroupId);
        IntentExtra.setGroupType(intent, mGroupType);
        IntentExtra.setTrackListStartType(intent, mStartType);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setSearchSuggestion(intent, suggestionResult);
        mActivity.startActivity(intent);
    }

    /**
     * Opens track keyword search; the chosen result returns under requestCode.
     */
    public void startTrackKeySearch(Activity activity, PageInfo pageInfo, int requestCode) {
        Intent intent = new Intent(activity, SearchTrackActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens merged-track search results for a car within a time window, for a result.
     */
    public void startSelectMergeSearchResultActivityForResult(Activity mActivity, String mCid, long startTime, long endTime, int requestCode, PageInfo pageInfo) {
        Intent intent = new Intent(mActivity, SelectMergeTrackSearchResultActivity.class);
        IntentExtra.setCarId(intent, mCid);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setPageInfo(intent, pageInfo);
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void startNaviConfirmDest(Activity mActivity, String mCid, PageInfo pageInfo) {
        // When MyTextUtils.isNotBlank rejects mCid, nothing is launched and no message is shown;
        // the other navigation launchers that check the car id behave the same way.
        if (MyTextUtils.isNotBlank(mCid)) {
            Intent intent = new Intent(mActivity, NavigationDestListActivity.class);
            IntentExtra.setCarId(intent, mCid);
            IntentExtra.setPageInfo(intent, pageInfo);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviConfirmDestClearTop(Activity mActivity, String mCid, PageInfo pageInfo) {
        if (MyTextUtils.isNotBlank(mCid)) {
            Intent intent = new Intent(mActivity, NavigationDestListActivity.class);
            IntentExtra.setCarId(intent, mCid);
            IntentExtra.setPageInfo(intent, pageInfo);
            // setFlags replaces any flags on the Intent with CLEAR_TOP, so an existing
            // NavigationDestListActivity in the task is brought back and the screens above it are
            // finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviInputDest(Activity mActivity, String mCid, String key, String city, int poiType, PageInfo pageInfo) {
        if (MyTextUtils.isNotBlank(mCid)) {
            // InputDestActivity.newIntent builds the Intent from the keyword, city and POI type.
            Intent intent = InputDestActivity.newIntent(mActivity, pageInfo, mCid, key, city, poiType);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviMapChooseLoc(Activity mActivity, int useType, int setType, String mCid, PageInfo pageInfo) {
        if (MyTextUtils.isNotBlank(mCid)) {
            // useType and setType are handed to MapChooseLocActivity.newIntent unchanged.
            Intent intent = MapChooseLocActivity.newIntent(mActivity, pageInfo, useType, setType, mCid);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviInputLoc(Activity mActivity, int useType, int setType, String mCid, String key, String city, NearInstructionEnum nearInstructionEnum, PageInfo pageInfo) {
        // Defaults isFromNavigation to false.
        startNaviInputLoc(mActivity, useType, setType, mCid, key, city, nearInstructionEnum, false, pageInfo);
    }

    public void startNaviInputLoc(Activity mActivity, int useType, int setType, String mCid, String key, String city, NearInstructionEnum nearInstructionEnum, boolean isFromNavigation, PageInfo pageInfo) {
        // This guard checks the keyword or the near-instruction value, not the car id; for
        // example, a blank key with a null nearInstructionEnum launches nothing, while a blank key
        // with an enum value still opens the screen.
        if (MyTextUtils.isNotBlank(key) || nearInstructionEnum != null) {
            Intent intent = InputLocActivity.newIntent(mActivity, pageInfo, useType, setType, mCid, key, city, nearInstructionEnum,isFromNavigation);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviInputLocForResult(Activity mActivity, int useType, int setType, String mCid, String key, String city, NearInstructionEnum nearInstructionEnum, int requestCode, PageInfo pageInfo) {
        // Same guard as the plain input-location launcher; isFromNavigation is fixed to false, and
        // the choice returns under requestCode.
        if (MyTextUtils.isNotBlank(key) || nearInstructionEnum != null) {
            Intent intent = InputLocActivity.newIntent(mActivity, pageInfo, useType, setType, mCid, key, city, nearInstructionEnum,false);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void startNaviMostUsed(Activity mActivity, String mCid, PageInfo pageInfo) {
        if (MyTextUtils.isNotBlank(mCid)) {
            Intent intent = MostUsedAddrListActivity.newIntent(mActivity, pageInfo, mCid);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviMostUsedClearTop(Activity mActivity, String mCid, PageInfo pageInfo) {
        if (MyTextUtils.isNotBlank(mCid)) {
            Intent intent = MostUsedAddrListActivity.newIntent(mActivity, pageInfo, mCid);
            // setFlags overwrites any flags MostUsedAddrListActivity.newIntent may have set,
            // leaving only CLEAR_TOP on the Intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviSetAddr(Activity mActivity, String mCid, int setType, PageInfo pageInfo) {
        if (MyTextUtils.isNotBlank(mCid)) {
            // setType is passed to SetAddrActivity.newIntent after the car id.
            Intent intent = SetAddrActivity.newIntent(mActivity, pageInfo, mCid, setType);
            mActivity.startActivity(intent);
        }
    }

    public void startNaviAddrDetail(Activity mActivity, int setType, int poiType, NaviAddrInfo info, String cid, boolean favorite, PageInfo pageInfo) {
        // This launcher is guarded by a non-null NaviAddrInfo rather than the car id; a null info
        // launches nothing.
        if (info != null) {
            Intent intent = AddrDetailActivity.newIntent(mActivity, pageInfo, poiType, setType, cid, info, favorite);
            mActivity.startActivity(intent);
        }
    }

    public void startFastMatchCarModelForResult(Activity mActivity, PageInfo pageInfo, int requestCode) {
        // The chosen model comes back under requestCode.
        Intent intent = FastMatchCarModelActivity.newIntent(mActivity, pageInfo);
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void startRoutePlan(Context context,PeldenoMapLatLng latLng,PageInfo pageInfo){
        Intent intent = new Intent(context, RoutePlanActivity.class);
        // The location is stored as a PeldenoMapLatLng extra for the route-plan screen.
        IntentExtra.setLocation(intent,latLng);
        IntentExtra.setPageInfo(intent,pageInfo);
        context.startActivity(intent);
    }

    /**
     * No PageInfo is passed; latitude and longitude go in as separate doubles, together with the
     * near-instruction value.
     */
    public void startNearInstructionActivity(Context mContext, String cid, double lat, double lng, NearInstructionEnum instructionEnum) {
        Intent intent = new Intent(mContext, NearInstructionActivity.class);
        IntentExtra.setCarId(intent,cid);
        IntentExtra.setPositionLat(intent,lat);
        IntentExtra.setPositionLng(intent,lng);
        IntentExtra.setNearInstruction(intent,instructionEnum);
        mContext.startActivity(intent);
    }

}
