/*
 * Checks two things. BaseActivity registers its car-ignition receiver as not exported to other
 * apps. An order-car-near broadcast carrying a CommonTextPrompt brings up a dialog with the
 * prompt's text.
 */
package cn.obnotra.iov.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.data.CommonTextPrompt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prompts that the app's command channel broadcasts show on the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void appsOwnPromptShowsAndItsReceiverIsClosedToOtherApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BaseActivity.class).setup();
        boolean closed = false;
        // Every registered receiver is scanned. The last one whose filter has the ignition action
        // decides, and it must carry RECEIVER_NOT_EXPORTED.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("cn.mitenix.peldeno3.Intent.CAR_IGNITION")) {
                closed = (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0;
            }
        }
        assertTrue(closed);
        // as CmdChannelManager sends it for an order car near message
        CommonTextPrompt prompt = new CommonTextPrompt();
        prompt.setPop("your car is near");
        app.sendBroadcast(new Intent("cn.mitenix.peldeno3.Intent.ORDER_CAR_NEAR_PROMPT")
                .putExtra("intent_key_order_car_near_prompt", prompt));
        // The dialog appears asynchronously, so the test waits on the main looper until the latest
        // dialog is showing and contains the text.
        assertTrue(MainLooper.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ManChatActivityTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("your car is near")));
    }
}
