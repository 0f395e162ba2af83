package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        mServer.on("/user/owner/info/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"mobile\":\"13812345678\","
                + "\"nickname\":\"Tom\",\"sex\":1,\"signature\":\"Drive safe\",\"birthday\":\"1990-05-20\","
                + "\"dont_disturb_mode\":\"0\",\"sound_mode\":\"1\",\"vibration_mode\":\"1\"}}");
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
        assertTrue(MainLooper.await(() -> {
            cn.obnotra.iov.app.data.content.UserInfo info = cn.obnotra.iov.app.sys.AppHelper.getInstance()
                    .getUserInfoData().getMyInfo("1001");
            return info != null && "Tom".equals(info.getNickname());
        }));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private EditUserInfoActivity open() {
        return Robolectric.buildActivity(EditUserInfoActivity.class, new Intent(mApp, EditUserInfoActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editNicknameAndSaveSendsTheProfile() throws Exception {
        mServer.on("/user/info/edit", "{\"error\":0,\"msg\":\"\"}");
        EditUserInfoActivity activity = open();
        assertEquals("Tom", text(activity, R.id.user_info_nickName_tv));
        assertEquals(activity.getString(R.string.man), text(activity, R.id.user_info_sex_tv));
        activity.findViewById(R.id.user_info_nickName).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CommonItemUserEditActivity.class.getName(), edit.getComponent().getClassName());
        Intent result = new Intent();
        IntentExtra.setContent(result, "Jerry");
        shadow.receiveResult(edit, Activity.RESULT_OK, result);
        assertEquals("Jerry", text(activity, R.id.user_info_nickName_tv));
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(MainLooper.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String request = mServer.requests().stream().filter(r -> r.contains("/user/info/edit")).findFirst().get();
        assertTrue(request, request.contains("Jerry") && request.contains("1990-05-20") && request.contains("Drive safe"));
    }

    @Test
    public void refusedSaveKeepsTheScreenOpen() throws Exception {
        mServer.on("/user/info/edit", "{\"error\":9999,\"msg\":\"name taken\"}");
        EditUserInfoActivity activity = open();
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/info/edit"))));
        settle();
        assertFalse(activity.isFinishing());
    }

    /** Lets the reply already sent be handled: some turns of the main looper. */
    private static void settle() throws InterruptedException {
        int[] turns = {0};
        MainLooper.await(() -> ++turns[0] > 40);
    }
}
