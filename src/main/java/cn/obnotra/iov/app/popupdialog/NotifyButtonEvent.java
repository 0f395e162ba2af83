/*
 * Turns a tapped popup card button into its action. Both clickCommonButton overloads take operate,
 * tel, url and query from their own button type and use null for each when the button has no parm.
 * They then hand these to one shared process method. process matches operate against the CommonMsg
 * OPERATE_ constants and runs at most one action. Afterwards it always calls the listener, so the
 * card closes whether or not the action ran.
 */
package cn.obnotra.iov.app.popupdialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.messages.factory.PopupMsgBody;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.Map;

/**
 * Runs the operation of a popup card button (PopupMsgBody.CommonMsg.OPERATE_*): close, call a
 * phone number, open a link or call an API. Every operation ends by closing the card through the
 * listener.
 */
public final class NotifyButtonEvent {

    private static final String TAG = "NotifyButtonEvent";

    private NotifyButtonEvent() {
    }

    public static void clickCommonButton(Activity activity, PopupMsgBody.HtmlMsg.PopButton button,
                                         NotifyDialog.OnDialogCloseListener listener) {
        // A missing button does nothing at all, not even closing the card, whereas an unknown
        // operation still closes it.
        if (button == null) {
            return;
        }
        PopupMsgBody.HtmlMsg.Parm parm = button.parm;
        process(activity, button.operate, parm != null ? parm.tel : null, parm != null ? parm.url : null,
                parm != null ? parm.query : null, listener);
    }

    public static void clickCommonButton(Activity activity, PopupMsgBody.CommonMsg.BtnData button,
                                         NotifyDialog.OnDialogCloseListener listener) {
        if (button == null) {
            return;
        }
        PopupMsgBody.CommonMsg.BtnData.Parameter parm = button.parm;
        process(activity, button.operate, parm != null ? parm.tel : null, parm != null ? parm.url : null,
                parm != null ? parm.query : null, listener);
    }

    /**
     * An unknown operation only closes the card.
     */
    private static void process(Activity activity, String operate, String tel, String url,
                                Map<String, String> query, NotifyDialog.OnDialogCloseListener listener) {
        // equals is called on the constant, so a null operate falls through every branch and only
        // closes the card.
        if (PopupMsgBody.CommonMsg.OPERATE_CALLPHONE.equals(operate)) {
            // An absent or empty number skips the dialer. ACTION_DIAL only fills the number in,
            // for example tel:123, and does not place the call.
            if (tel != null && tel.length() > 0) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
            }
        } else if (PopupMsgBody.CommonMsg.OPERATE_LINK.equals(operate)) {
            PeldenoDataUtils.openUrl(activity, url, "jump_mode_normal");
        } else if (PopupMsgBody.CommonMsg.OPERATE_CALLAPI.equals(operate)) {
            // The GET runs asynchronously and its outcome is only logged. The card therefore
            // closes right after the request starts, before any response arrives. Query pairs
            // become URL parameters when present.
            if (url != null && url.length() > 0) {
                new AsyncHttpClient().get(url, query != null ? new RequestParams(query) : null,
                        new TextHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Log.d(TAG, "call api success:" + statusCode);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString,
                                                  Throwable throwable) {
                                Log.e(TAG, "call api failure:" + statusCode);
                            }
                        });
            }
        }
        if (listener != null) {
            listener.colseDialog();
        }
    }
}
