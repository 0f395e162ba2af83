/*
 * Singleton that opens the home, launch, contact, friend-picker and notification screens from a
 * caller's Context. Each method builds an explicit Intent, attaches page info and other extras
 * through IntentExtra, and calls startActivity. The three methods that open MainActivity directly
 * (startHomeActivity, startHomeFlagIsClearTop and startHomeActivityWithExtraData) first increment
 * the application-wide NUM_OF_ACTIVITY counter and log its new value. startHomeActivityWithUrl
 * reaches that counter through startHomeActivityWithExtraData. Opening the launch screen does not
 * touch the counter.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.mainmenu.ChooseFriendActivity;
import cn.obnotra.iov.app.mainmenu.ContactActivity;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.Log;
import cn.mitenix.peldeno3.R;

public class ActivityNavHome {

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance,
     * so every caller shares one navigator.
     */
    private static ActivityNavHome ourInstance = new ActivityNavHome();

    public static ActivityNavHome getInstance() {
        return ourInstance;
    }

    private ActivityNavHome() {
    }

    public void startHomeActivity(Context context,PageInfo mPageInfo) {
        // The counter goes up on every call, before the activity starts, so repeated calls keep
        // adding one each. The log reads the value after the increment.
        PeldenoApplication.getInstance().NUM_OF_ACTIVITY++;
        Log.e("MainActivity", PeldenoApplication.getInstance().NUM_OF_ACTIVITY + "");
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the target task and makes
        // MainActivity its new root. NEW_TASK also lets a non-Activity context, such as the
        // Application, start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The page-info extra is explicitly null here, so MainActivity receives no page info from
        // this path.
        IntentExtra.setPageInfo(intent, null);
        context.startActivity(intent);
    }

    public void startLaunchActivity(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentExtra.setPageInfo(intent, null);
        context.startActivity(intent);
    }

    public void startHomeFlagIsClearTop(Context context,PageInfo mPageInfo) {
        PeldenoApplication.getInstance().NUM_OF_ACTIVITY++;
        Log.e("MainActivity", PeldenoApplication.getInstance().NUM_OF_ACTIVITY + "");
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP alone finishes the activities above an existing MainActivity in the current
        // task. Without NEW_TASK, Android expects an Activity context here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, null);
        context.startActivity(intent);
    }

    public void startContactActivity(Context context,PageInfo mPageInfo) {
        Intent intent = new Intent(context, ContactActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }


    /**
     * Takes an Activity because overridePendingTransition must be called on the starting Activity
     * right after startActivity for the custom slide-in animation to apply.
     */
    public void startChooseFriendActivity(Activity context,PageInfo mPageInfo) {
        Intent intent = new Intent(context, ChooseFriendActivity.class);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_stay);
    }

    public void startContactFlagIsClearTop(Context context) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PageInfo mPageInfo = new PageInfo();
        // This overload takes no PageInfo, so it builds one with a fixed title string.
        mPageInfo.setTitle("\u8fd4\u56de");
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    public void startContactFlagIsClearTop(Context context,PageInfo mPageInfo) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }


    public void startPopupWindow(Context context,PageInfo mPageInfo) {
        Intent intent = new Intent(context, NotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent,mPageInfo);
        context.startActivity(intent);
    }

    public void startHomeActivityWithUrl(Context context, String url, String jumpMode){
    	// Delegates with push message type 0 and dismissLockScreen false; only the URL and jump
    	// mode vary.
    	startHomeActivityWithExtraData(context,0,url,jumpMode,false);
    }


	/** 跳转主页，并携带推送类型、网页地址、跳转方式等额外数据 */
	public void startHomeActivityWithExtraData(Context ctx, int pushMsgType, String url,
			final String jumpMode, boolean mDismissLockScreen) {
		PeldenoApplication.getInstance().NUM_OF_ACTIVITY++;
		Log.e("MainActivity", PeldenoApplication.getInstance().NUM_OF_ACTIVITY + "");
		final Intent intent = new Intent(ctx, MainActivity.class);
		// Same clear-task behaviour as startHomeActivity; MainActivity reads the URL, jump mode,
		// push type and lock-screen flag from these extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		IntentExtra.setWebViewUrl(intent, url);
		IntentExtra.setAdUrlJumpMode(intent, jumpMode);
		IntentExtra.setPushMessageType(intent, pushMsgType);
		IntentExtra.setPageInfo(intent, null);
		IntentExtra.setDismissLockScreen(intent,mDismissLockScreen);
		ctx.startActivity(intent);
	}
}
