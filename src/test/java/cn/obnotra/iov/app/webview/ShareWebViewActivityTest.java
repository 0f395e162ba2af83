/*
 * Opens a news card in ShareWebViewActivity through ActivityNavChat and uses its share menu twice:
 * 复制链接 puts the page URL on the clipboard, and 车友 starts SelectSharingPlatformActivity. pick
 * drives the share dialog by its row labels, so each pick follows a click on the header's share
 * icon.
 */
package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareWebViewActivityTest {

    /**
     * Builds each row of the latest dialog's list from its adapter and clicks the first button
     * whose text equals platform. If no row matches, the test fails with the missing label.
     */
    private static void pick(String platform) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_content_recycler);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView button = list.getAdapter().getView(i, null, list).findViewById(R.id.action_sheet_item_btn);
            if (platform.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + platform);
    }

    @Test
    public void shareANewsPageByLinkAndToChats() throws Exception {
        LocalAppServer server = new LocalAppServer();
        // The server is stopped in finally, so a failing assertion leaves no server running.
        try {
            server.pointApp(RuntimeEnvironment.getApplication());
            LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(), "1001", "s1", "p1001", "13812345678");
            // The id=9 query stays part of the URL the clipboard must hold.
            String url = server.url() + "/news/card.html?id=9";
            Activity host = Robolectric.setupActivity(Activity.class);
            ActivityNavChat.getInstance().startCardNewsDetailAbleToShare(host, "Road news", url, "Bridge opens", null, null);
            ShareWebViewActivity activity = Robolectric.buildActivity(ShareWebViewActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            View share = activity.findViewById(R.id.header_right_icon);

            share.performClick();
            pick("复制链接");
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // Opens the share dialog again; pick reads whichever dialog is latest, so it works on
            // this new one.
            share.performClick();
            pick("车友");
            // The chat share shows up as an activity started from the web activity, not from the
            // host.
            Intent chats = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectSharingPlatformActivity.class.getName(), chats.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
