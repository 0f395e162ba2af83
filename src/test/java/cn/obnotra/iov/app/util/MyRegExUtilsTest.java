/*
 * Covers two things. The first is the login screen's get-code flow, driving LoginActivity against
 * a LocalAppServer. The second is direct checks of MyRegExUtils.checkCarPlate. askCode builds the
 * login screen, types a number and taps the validation button. codeAsked reports whether an
 * auth-code request reached the server. shows and holds are package-visible helpers, which other
 * tests reuse to find text inside a showing dialog.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.ui.BlockDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone number rule as the login screen's "get code" applies it, with its block dialog; the plate rule. */
@RunWith(RobolectricTestRunner.class)
public class MyRegExUtilsTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new LocalAppServer();
        mServer.pointApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    static boolean shows(Dialog dialog, String text) {
        // A null or hidden dialog gives false, so callers can pass getLatestDialog directly even
        // when no dialog exists.
        return dialog != null && dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Searches the view tree depth-first and matches by contains, so a label that only includes
     * the text still counts.
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private LoginActivity askCode(String mobile) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_edit)).setText(mobile);
        activity.findViewById(R.id.login_validation_btn).performClick();
        return activity;
    }

    private boolean codeAsked() {
        return mServer.requests().stream().anyMatch(r -> r.contains("/authorize/authcode/get_v420"));
    }

    @Test
    public void wrongMobileNumbersAreRefusedBeforeSending() throws Exception {
        // The bad numbers are a 12 prefix, ten digits, twelve digits, and a trailing letter; each
        // must show the invalid-number dialog.
        for (String bad : new String[]{"12800000000", "1380000000", "138000000001", "1380000000a"}) {
            askCode(bad);
            assertTrue(bad, shows(ShadowDialog.getLatestDialog(), "请输入有效的手机号。"));
        }
        // The sleep gives any stray asynchronous request time to reach the server before asserting
        // that none was sent.
        Thread.sleep(300);
        assertFalse(codeAsked());
    }

    @Test
    public void aValidMobileAsksForACodeBehindTheBlockDialog() throws Exception {
        mServer.on("/authorize/authcode/get_v420", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        askCode("19912345678");
        // The block dialog is the latest one right after the tap; the test waits for it to close,
        // then checks that the request carried the number.
        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block instanceof BlockDialog && shows(block, "验证中..."));
        assertTrue(MainLooper.await(() -> !block.isShowing()));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("get_v420") && r.contains("19912345678")));
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        // A non-zero error with a message; after the block dialog closes, that server message must
        // appear in a new dialog.
        mServer.on("/authorize/authcode/get_v420", "{\"error\":20001,\"msg\":\"发送过于频繁\"}");
        askCode("13800000000");
        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(MainLooper.await(() -> !block.isShowing() && shows(ShadowDialog.getLatestDialog(), "发送过于频繁")));
    }

    @Test
    public void platesNeedAProvinceALetterAndFiveOrSixMore() {
        // Valid plates have a province character and a letter followed by five or six more
        // characters, with "学" allowed last. Too few characters, a digit in the letter place, a
        // letter in the province place and null are all refused.
        assertTrue(MyRegExUtils.checkCarPlate("京A12345"));
        assertTrue(MyRegExUtils.checkCarPlate("粤BD12345"));
        assertTrue(MyRegExUtils.checkCarPlate("浙A1234学"));
        assertFalse(MyRegExUtils.checkCarPlate("京A1234"));
        assertFalse(MyRegExUtils.checkCarPlate("京112345"));
        assertFalse(MyRegExUtils.checkCarPlate("AA12345"));
        assertFalse(MyRegExUtils.checkCarPlate(null));
    }
}
