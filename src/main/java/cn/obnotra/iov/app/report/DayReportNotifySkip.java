/*
 * Static entry points that turn a day report card or notify click into navigation: starting car
 * screens through ActivityNav, counting clicks, or showing a dialog with two or three items. Each
 * dialog's first item leads to a service, and the other items lead to an "already done" edit
 * screen or the break rule list. The service item fetches an ad url through getAdUrl and opens it
 * only if it is not empty, so a failed or empty reply does nothing. Page info is taken from the
 * context only when it is a BaseActivity.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.ModifyTotalMilesActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.events.Constant;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMsgAdvertisingTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

/**
 * Where a day report card or notify item leads: the edit screens, the lists, and the service
 * dialogs whose "go" entry opens the ad url that the server gives for (from, service subtype).
 */
public final class DayReportNotifySkip {
    /** Ad subtypes of the services offered by the dialogs. */
    public static final int AD_SUBTYPE_INSURANCE = 1;
    public static final int AD_SUBTYPE_MAINTAIN = 2;
    public static final int AD_SUBTYPE_ANNUAL = 3;
    public static final int AD_SUBTYPE_LICENSE = 4;

    /**
     * Receives the url of a successful ad request; it may be null when the reply has no result.
     */
    public interface GetAdUrlCallBack {
        void onSuccess(String url);
    }

    private DayReportNotifySkip() {
    }

    /**
     * Returns null when the context is not a BaseActivity, such as an application context; the
     * navigation calls then get null page info.
     */
    private static PageInfo pageInfo(Context context) {
        return context instanceof BaseActivity ? ((BaseActivity) context).getPageInfo() : null;
    }

    /**
     * Asks the server for the ad url of (type, subtype) for the car. Only a successful reply
     * calls back; its url may be empty.
     */
    public static void getAdUrl(Context context, int type, int subtype, String carId, final GetAdUrlCallBack callBack) {
        CommonDataWebService.getInstance().getMsgAD(true, type, subtype, carId,
                new MyAppServerTaskCallback<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO>() {
                    @Override
                    public void onSuccess(GetMsgAdvertisingTask.QueryParams queryParams, Void aVoid, GetMsgAdvertisingTask.ResJO resJO) {
                        // A null resJO or a null result still calls back, with a null url, rather
                        // than skipping the callback.
                        if (callBack != null) {
                            callBack.onSuccess(resJO != null && resJO.result != null ? resJO.result.url : null);
                        }
                    }

                    // Failures and errors are dropped, so the callback is never called for them
                    // and callers get no signal.
                    @Override
                    public void onFailure(GetMsgAdvertisingTask.QueryParams queryParams, Void aVoid, GetMsgAdvertisingTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    /**
     * from is passed as the ad type, so each dialog asks for the ad that matches its caller's
     * position and its own service subtype.
     */
    private static void openAdUrl(final Context context, int from, int subtype, String carId) {
        getAdUrl(context, from, subtype, carId, new GetAdUrlCallBack() {
            @Override
            public void onSuccess(String url) {
                // An empty or missing url ends here without any message, so the dialog's choice
                // has no visible effect.
                if (!MyTextUtils.isEmpty(url)) {
                    PeldenoDataUtils.openUrl(context, url, PeldenoDataUtils.JUMP_MODE_NORMAL);
                }
            }
        });
    }

    /**
     * The cancel button has no listener, so it only dismisses the dialog; item clicks carry their
     * index in which.
     */
    private static void showDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setItems(items, listener)
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** 保险：去购买 / 已投保 */
    public static void showInsuranceDialog(final Context context, final String carId, final int from) {
        showDialog(context, new String[]{context.getString(R.string.buy_insurance),
                context.getString(R.string.already_insurance)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the other dialogs, buying insurance goes through Constant.goBuyInsurance
                // with from rather than through openAdUrl.
                if (which == 0) {
                    Constant.goBuyInsurance(context, carId, from);
                } else {
                    // The other items open the matching edit screen with that service's report
                    // modify type and the page info of the context.
                    ActivityNav.car().starDayReportInsureActivity(context, carId,
                            ReportConstant.REPOTR_MODIFY_INFO_TYPE_INSURANCE_40, pageInfo(context));
                }
            }
        });
    }

    /** 保养：去保养 / 已保养 */
    public static void showMaintainDialog(final Context context, final String carId, final int from) {
        showDialog(context, new String[]{context.getString(R.string.go_upkeep),
                context.getString(R.string.already_upkeep)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openAdUrl(context, from, AD_SUBTYPE_MAINTAIN, carId);
                } else {
                    ActivityNav.car().startDayReportAlreadyMaintainActivity(context, carId,
                            ReportConstant.REPOTR_MODIFY_INFO_TYPE_MAINTAIN_43, pageInfo(context));
                }
            }
        });
    }

    /**
     * 年检：去年检 / 已年检, plus 查违章 when breakRuleNum (the count of open break rules) is not
     * empty.
     */
    public static void showAnualBreakRuleDialog(final Context context, String breakRuleNum, final String carId, final int from) {
        // Example: breakRuleNum "3" gives three items, and the count is shown in the third; an
        // empty value gives two items, so which never reaches 2.
        final boolean hasBreakRule = MyTextUtils.isNotEmpty(breakRuleNum);
        String[] items = hasBreakRule
                ? new String[]{context.getString(R.string.go_annual), context.getString(R.string.already_annual_title),
                context.getString(R.string.report_check_break_rule, breakRuleNum)}
                : new String[]{context.getString(R.string.go_annual), context.getString(R.string.already_annual_title)};
        showDialog(context, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openAdUrl(context, from, AD_SUBTYPE_ANNUAL, carId);
                } else if (which == 1) {
                    ActivityNav.car().startDayReportAlreadyExaminationTimeActivity(context, carId,
                            ReportConstant.REPOTR_MODIFY_INFO_TYPE_ANNUAL_41, pageInfo(context));
                } else {
                    // Reached only for the third item, which exists only when hasBreakRule is
                    // true.
                    ActivityNav.car().startCarBreakRule(context, carId, pageInfo(context), "1");
                }
            }
        });
    }

    /** 驾照：去换证 / 已换证 */
    public static void showLicenseDialog(final Context context, final String carId, final int from) {
        showDialog(context, new String[]{context.getString(R.string.report_go_license),
                context.getString(R.string.report_already_license)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openAdUrl(context, from, AD_SUBTYPE_LICENSE, carId);
                } else {
                    ActivityNav.car().startDayReportAlreadyLicenseActivity(context, carId,
                            ReportConstant.REPOTR_MODIFY_INFO_TYPE_LICENSE_42, pageInfo(context));
                }
            }
        });
    }

    /** Counts the click on a notify item of the given type. */
    public static void saveEventConstant(Context context, int type) {
        // The event id is built from the type; for example, type 5 is counted as
        // "day_report_notify_5".
        StatisticsUtils.onEvent(context, "day_report_notify_" + type);
    }

    /** time in seconds. */
    public static void startEventList(Context context, long time, String carId) {
        // The argument order here is time, then carId, which is the reverse of startTrackList.
        ActivityNav.car().startMemorabiliaActivity(context, carId, pageInfo(context), time);
    }

    /** time in seconds. */
    public static void startTrackList(Context context, String carId, long time) {
        // The track list is opened for the current user id from AppHelper and marked as started
        // from the day report.
        ActivityNav.car().startTrackListActivity(context, carId, AppHelper.getInstance().getUserId(), time,
                TrackListActivity.StartType.DAY_REPORT, pageInfo(context));
    }

    public static void startModifyTotalMiles(Context context, String carId, PageInfo pageInfo) {
        // Built here instead of through ActivityNav. The back-main-refresh flag is set on every
        // start, and pageInfo comes from the caller rather than from the context.
        Intent intent = new Intent(context, ModifyTotalMilesActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setIsBackMainRefresh(intent, true);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public static void startMedalList(Activity activity, String carId) {
        ActivityNav.car().startMedalListActivity(activity, carId, 0, pageInfo(activity));
    }

    /**
     * Like the other starters, it passes the activity's page info only when the activity is a
     * BaseActivity.
     */
    public static void startCompleteNotify(Activity activity, String carId) {
        ActivityNav.car().starDayReportCompleteInfoActivity(activity, carId,
                ReportConstant.REPOTR_MODIFY_INFO_TYPE_COMPLETE_44, pageInfo(activity));
    }
}
