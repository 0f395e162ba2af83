/*
 * Builds explicit and implicit Android intents that open the app's screens, such as code capture,
 * lock-pattern setup, pictures and album picking, web views, sharing, contacts, city choice,
 * another installed app and the system browser. Each method creates one Intent, attaches its
 * arguments through IntentExtra setters or literal extra keys, and starts it from the given
 * Context, Activity or Fragment. Methods that take a request code use startActivityForResult, so
 * the result comes back to that caller's onActivityResult with the same code. The class keeps no
 * state between calls apart from its one shared instance.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.photogallery.PictureViewActivity;
import cn.obnotra.iov.app.share.ContactsListActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.sys.ActivityJump;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.city.ChooseCityActivity;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.ScoreTaskWebViewActivity;
import cn.obnotra.iov.app.webview.XPWebViewActivity;
import cn.obnotra.iov.app.webview.data.OfflineH5AppData;
import cn.mitenix.peldeno3.R;

import com.google.zxing.client.android.CaptureCodeActivity;

import java.util.ArrayList;

public class ActivityNavCommon {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ActivityNavCommon ourInstance = new ActivityNavCommon();

    /**
     * Private so that callers reach the methods only through the shared instance.
     */
    private ActivityNavCommon() {
    }

    public static ActivityNavCommon getInstance() {
        return ourInstance;
    }

    /**
     * 调转第三方运行程序使用
     */
    public void startApplicationForPackageName(Context context, String packageName) {
        // The package manager returns null when the package is not installed or has no launchable
        // activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // In that case nothing is started and the caller is not told.
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 二维码扫描
     */
    public void startCaptureCode(Context context, int type, CarEntity carEntity, PageInfo mPageInfo) {
        Intent intent = new Intent(context, CaptureCodeActivity.class);
        IntentExtra.setViewStatus(intent, type);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // Fire-and-forget variant: the opener gets no result, unlike startCaptureCodeForResult.
        context.startActivity(intent);
    }


    /**
     * 二维码扫描
     */
    public void startCaptureCodeForResult(Activity context, int type, int requestCode, CarEntity carEntity, PageInfo mPageInfo, boolean isMatch) {
        Intent intent = new Intent(context, CaptureCodeActivity.class);
        IntentExtra.setViewStatus(intent, type);
        IntentExtra.setCarinfo(intent, carEntity);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // This is the only extra that the for-result variant adds beyond what startCaptureCode
        // sets.
        IntentExtra.setCarTypeAndBoxIsMatch(intent, isMatch);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * 创建密码
     */
    public void startCreatePattern(Activity activity, PageInfo mPageInfo) {
        // The action string selects the lock-pattern mode (create, compare or clear). The data Uri
        // is null because only the explicit class and action are needed.
        Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, activity, LockPatternActivity.class);
        IntentExtra.setLockPatternSettingMode(intent, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * 解锁密码
     */
    public void startComparePattern(Activity context, int status, PageInfo mPageInfo) {
        Intent intent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class);
        IntentExtra.setLockPatternSettingMode(intent, true);
        // Compare and clear also pass the caller's status value, which create does not.
        IntentExtra.setLockPatternStatus(intent, status);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 清除密码
     */
    public void startClearPattern(Activity context, int status, PageInfo mPageInfo) {
        Intent intent = new Intent(LockPatternActivity.ACTION_CLEAR_PATTERN, null, context, LockPatternActivity.class);
        IntentExtra.setLockPatternSettingMode(intent, true);
        IntentExtra.setLockPatternStatus(intent, status);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 创建密码
     */
    public void startCreatePattern(Activity activity, String carId, long time, TrackListActivity.StartType startType, PageInfo mPageInfo) {

        // Both branches build the same intent. Only the QUOTATION start type waits for a result,
        // under the fixed REQUEST_CODE_QUOTE_HISTORY_TRACK code, so the calling activity must
        // handle that code. Every other start type opens the screen without returning a result.
        if (startType == TrackListActivity.StartType.QUOTATION) {
            Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, activity, LockPatternActivity.class);
            // CLEAR_TOP means that if LockPatternActivity is already in the task, the activities
            // above it are finished and that instance is reused instead of a new one being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setTrackListStartType(intent, startType);
            IntentExtra.setTraceStartTime(intent, time);
            IntentExtra.setPageInfo(intent, mPageInfo);
            activity.startActivityForResult(intent, ActivityRequestCode.REQUEST_CODE_QUOTE_HISTORY_TRACK);
        } else {
            Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, activity, LockPatternActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentExtra.setCarId(intent, carId);
            IntentExtra.setTrackListStartType(intent, startType);
            IntentExtra.setTraceStartTime(intent, time);
            IntentExtra.setPageInfo(intent, mPageInfo);
            activity.startActivity(intent);
        }
    }

    /**
     * 创建密码
     */
    public void startCreatePattern(Activity activity, String carId, String groupId, String groupType, TrackListActivity.StartType startType, PageInfo mPageInfo) {
        // Group variant: carries groupId and groupType in place of the trace start time. It always
        // uses startActivity, whatever the start type.
        Intent intent = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null, activity, LockPatternActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * 显示图片
     */
    public void startShowPicture(Activity activity, final String imgUrls, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, PictureViewActivity.class);
        // All image addresses travel as one String, so any split into several images happens on
        // the receiving side.
        IntentExtra.setPictureShowUrls(intent, imgUrls);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * 从相册里面选择图片，多张。
     */
    public void startForResultAlbumPicker(Activity activity, PageInfo mPageInfo, int maxNum, int requestCode) {
        Intent intent = new Intent(activity, AlbumPickerActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // The literal key "maxpicknum" is used by both album-picker overloads, so changing it
        // means changing both.
        intent.putExtra("maxpicknum", maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从相册里面选择图片，多张。
     */
    public void startForResultAlbumPicker(Fragment activity, PageInfo mPageInfo, int maxNum, int requestCode) {
        // The Fragment must be attached when this is called, because its host activity is the
        // intent's context. Starting through the Fragment delivers the result to the Fragment's
        // onActivityResult.
        Intent intent = new Intent(activity.getActivity(), AlbumPickerActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        intent.putExtra("maxpicknum", maxNum);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 打开顶部带个返回按钮的浏览器
     *
     * @param cid    车辆id
     */
    public void startCommonWebView(Context activity, final String webUrl, final String cid, PageInfo mPageInfo) {
        if (mPageInfo != null) {
            // Overwrites the title of the caller's PageInfo object with the localized back text
            // before that object is attached. A null PageInfo is passed on without a title.
            mPageInfo.setTitle(activity.getString(R.string.back));
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        // This overload is the only common web view variant that also carries a car id.
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * 打开顶部带个返回按钮的浏览器
     */
    public void startCommonWebView(Context activity, final String webUrl, PageInfo mPageInfo) {
        if (mPageInfo != null) {
            mPageInfo.setTitle(activity.getString(R.string.back));
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }


    /**
     * 打开顶部带个返回按钮的浏览器
     */
    public void startCommonWebView(Context activity, final String webUrl, PageInfo mPageInfo, CommonWebViewActivity.CommonWebviewHeaderController headerController) {
        if (mPageInfo != null) {
            mPageInfo.setTitle(activity.getString(R.string.back));
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // The header controller is passed as an extra, so it must be a type that IntentExtra can
        // store in an Intent.
        IntentExtra.setHeaderController(intent, headerController);
        activity.startActivity(intent);
    }


    /**
     * 打开顶部带个返回按钮的浏览器
     */
    public void startCommonWebView(Activity activity, final String webUrl, int requestCode, PageInfo mPageInfo, CommonWebViewActivity.CommonWebviewHeaderController headerController, final boolean notShowRightText) {
        if (mPageInfo != null) {
            mPageInfo.setTitle(activity.getString(R.string.back));
        }
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // The notShowRightText flag goes unchanged into setIsShowBtn.
        IntentExtra.setIsShowBtn(intent, notShowRightText);
        IntentExtra.setHeaderController(intent, headerController);
        // Unlike the other web view overloads, this one needs an Activity so that the page can
        // return a result under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开离线H5应用的WebView
     */
    public void startXPWebView(Context activity, OfflineH5AppData xpData, PageInfo pageInfo) {
        if (pageInfo != null) {
            pageInfo.setTitle(activity.getString(R.string.back));
        }
        Intent intent = new Intent(activity, XPWebViewActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        // Instead of a URL, the offline H5 app descriptor is passed, and XPWebViewActivity works
        // out what to load from it.
        IntentExtra.setXPData(intent, xpData);
        activity.startActivity(intent);

    }

    /**
     * 打开顶部带个返回按钮的浏览器
     */
    public void startScoreTaskWebView(Context activity, final String webUrl, PageInfo mPageInfo, CommonWebViewActivity.CommonWebviewHeaderController headerController) {
        if (mPageInfo != null) {
            mPageInfo.setTitle(activity.getString(R.string.back));
        }
        // Same extras as the header-controller overload of startCommonWebView, but it opens
        // ScoreTaskWebViewActivity instead.
        Intent intent = new Intent(activity, ScoreTaskWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, webUrl);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setHeaderController(intent, headerController);
        activity.startActivity(intent);
    }

    /**
     * This overload adds an ActivityJump and sets no chat-type extra, unlike the overloads below.
     */
    public void startSelectSharingPlatfrom(Context activity, BaseSendMessage baseSendMessage, ActivityJump activityJump, Boolean isPicOrText, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, SelectSharingPlatformActivity.class);
        IntentExtra.setIsPicText(intent, isPicOrText);
        IntentExtra.setBaseSendMessage(intent, baseSendMessage);
        IntentExtra.setActivityJump(intent, activityJump);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * 选择分享平台
     */
    public void startSelectSharingPlatfrom(Context activity, BaseSendMessage baseSendMessage, Boolean isPicOrText, PageInfo mPageInfo) {
        // Delegates with chatType false, so callers that don't pass a chat type get the same
        // intent as an explicit false.
        startSelectSharingPlatfrom(activity, baseSendMessage, isPicOrText, false, mPageInfo);
    }

    /**
     * 选择分享平台
     */
    public void startSelectSharingPlatfrom(Context activity, BaseSendMessage baseSendMessage, Boolean isPicOrText, Boolean chatType, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, SelectSharingPlatformActivity.class);
        IntentExtra.setIsPicText(intent, isPicOrText);
        IntentExtra.setBaseSendMessage(intent, baseSendMessage);
        IntentExtra.setPorsonChatType(intent, chatType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * Text-only sharing: instead of a BaseSendMessage, the text goes under literal keys, and the
     * page use type is set to USE_TYPE_TRANS_TEXT so the sharing screen treats the payload as
     * plain text.
     */
    public void startSelectSharingPlatfrom(Context activity, PageInfo mPageInfo, String text) {

        Intent intent = new Intent(activity, SelectSharingPlatformActivity.class);
        intent.putExtra("select_share_page_use_type", SelectSharingPlatformActivity.USE_TYPE_TRANS_TEXT);
        intent.putExtra("select_share_trans_text", text);
        IntentExtra.setPageInfo(intent, mPageInfo);
        // Chat type is fixed to false here, as in the four-argument delegating overload.
        IntentExtra.setPorsonChatType(intent, false);
        activity.startActivity(intent);
    }

    /**
     * 分享联系人列表
     */
    public void startContactsListActivity(Context context, BaseSendMessage baseSendMessage, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ContactsListActivity.class);
        IntentExtra.setBaseSendMessage(intent, baseSendMessage);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 选择城市
     */
    public void startSelectCityActivity(Activity context, ArrayList<String> cities, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        // The candidate city list goes under the literal key "intent_key_car_city". The overload
        // below sends a title instead and no list.
        intent.putStringArrayListExtra("intent_key_car_city", cities);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择城市
     */
    public void startSelectCityActivity(Activity context, int requestCode, String title, PageInfo mPageInfo) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        IntentExtra.setTitle(intent, title);
        // Both city overloads wait for a result, so the chosen city reaches the caller's
        // onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * 调转外部浏览器
     */
    public void startOutBrowser(Context context, String uri) {
        Intent intent = new Intent();
        // The literal string is the value of Intent.ACTION_VIEW. No component is set, so the
        // system picks whichever installed app handles the Uri.
        intent.setAction("android.intent.action.VIEW");
        // Uri.parse does not validate its input, so a malformed address is only rejected later, if
        // at all, by the app that handles the intent.
        Uri content_url = Uri.parse(uri);
        intent.setData(content_url);
        // Android throws ActivityNotFoundException when no installed app can handle the Uri. This
        // method does not catch it.
        context.startActivity(intent);
    }

}
