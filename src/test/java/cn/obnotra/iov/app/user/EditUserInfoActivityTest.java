/*
 * Robolectric tests for the profile editing screens: EditUserInfoActivity with the screens it
 * opens for a result (mood, interests, number and the nickname editor), plus UploadAvatarActivity.
 * setUp scripts user 1001's profile (Tom, sex 1, signature Drive safe, birthday 1990-05-20), saves
 * a login and waits until that profile is stored locally, so each screen opens on known values.
 * Child screens are driven through ShadowActivity: the started intent is built into a real
 * activity and acted on, and its result is handed back with receiveResult. Each test then reads
 * the LocalAppServer's request log to check what was saved.
 */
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
    /**
     * Fresh for each test; records every request as text and answers the scripted paths.
     */
    private LocalAppServer mServer;
    /**
     * The Robolectric application the server is pointed at and the intents are built against.
     */
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        // The login saved below fetches this profile, so the answer is scripted first.
        mServer.on("/user/owner/info/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"mobile\":\"13812345678\","
                + "\"nickname\":\"Tom\",\"sex\":1,\"signature\":\"Drive safe\",\"birthday\":\"1990-05-20\",\"interests\":[],"
                + "\"dont_disturb_mode\":\"0\",\"sound_mode\":\"1\",\"vibration_mode\":\"1\"}}");
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
        // Waits for the fetched nickname, not just any stored info, so the screens open with Tom's
        // profile.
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

    /**
     * Opens the editor with a bare explicit intent; the test expects it to show the stored
     * profile.
     */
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
        // Sex 1 from setUp shows as the man string.
        assertEquals(activity.getString(R.string.man), text(activity, R.id.user_info_sex_tv));
        activity.findViewById(R.id.user_info_nickName).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The nickname row starts the common editor for a result; instead of running that editor,
        // a result carrying Jerry is delivered directly.
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CommonItemUserEditActivity.class.getName(), edit.getComponent().getClassName());
        Intent result = new Intent();
        IntentExtra.setContent(result, "Jerry");
        shadow.receiveResult(edit, Activity.RESULT_OK, result);
        assertEquals("Jerry", text(activity, R.id.user_info_nickName_tv));
        activity.findViewById(R.id.header_right_title).performClick();
        // Saving waits for the server reply before it finishes, so finishing is polled.
        assertTrue(MainLooper.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String request = mServer.requests().stream().filter(r -> r.contains("/user/info/edit")).findFirst().get();
        // The whole profile is sent, so the untouched birthday and signature go along with the new
        // name.
        assertTrue(request, request.contains("Jerry") && request.contains("1990-05-20") && request.contains("Drive safe"));
    }

    @Test
    public void savingWithAnEmptyAlbumKeepsTheInterests() throws Exception {
        mServer.on("/user/info/edit", "{\"error\":0,\"msg\":\"\"}");
        // Waits until setUp's fetch has been sent, and settle lets its reply be handled, so that
        // reply comes before the local save below and cannot replace it.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/owner/info/get_v32"))));
        settle();
        // Stores an empty album (objectData "[]") with one interest label; saving must still send
        // that label.
        assertTrue(cn.obnotra.iov.app.sys.AppHelper.getInstance().getUserInfoData().saveMyInfo("1001",
                new cn.obnotra.iov.app.data.content.UserInfo.ContentValuesBuilder().objectData("[]")
                        .labels("[{\"name\":\"摄影\"}]").build()));
        EditUserInfoActivity activity = open();
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(MainLooper.await(activity::isFinishing));
        String request = mServer.requests().stream().filter(r -> r.contains("/user/info/edit")).findFirst().get();
        assertTrue(request, request.contains("摄影"));
    }

    @Test
    public void refusedSaveKeepsTheScreenOpen() throws Exception {
        // Error 9999 refuses the save, so the screen must stay open.
        mServer.on("/user/info/edit", "{\"error\":9999,\"msg\":\"name taken\"}");
        EditUserInfoActivity activity = open();
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/info/edit"))));
        settle();
        assertFalse(activity.isFinishing());
    }

    /** Runs the screen a tap started, lets it act, and hands its result back to the caller. */
    private static <T extends Activity> T open(ShadowActivity caller, Class<T> type) {
        // peek leaves the started intent queued, so returnResult can take it later with getNext.
        Intent started = caller.peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Waits for the child screen to finish, then takes the intent peeked in open and delivers the
     * child's result code and intent to the caller.
     */
    private static void returnResult(ShadowActivity caller, Activity done) throws Exception {
        assertTrue(MainLooper.await(done::isFinishing));
        ShadowActivity shadow = shadowOf(done);
        caller.receiveResult(caller.getNextStartedActivityForResult().intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void editMoodSexInterestsAndPeldenoNumberThroughTheirScreens() throws Exception {
        mServer.on("/user/info/edit", "{\"error\":0,\"msg\":\"\"}");
        mServer.on("/user/info/peldeno/edit", "{\"error\":0,\"msg\":\"\"}");
        // Two interests come back; the grid below is expected to count 3 entries with them.
        mServer.on("/user/interest/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"result\":["
                + "{\"id\":\"1\",\"name\":\"自驾游\"},{\"id\":\"2\",\"name\":\"摄影\"}]}}");
        EditUserInfoActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.user_info_mood).performClick();
        UpdateMoodActivity mood = open(shadow, UpdateMoodActivity.class);
        assertEquals("Drive safe", text(mood, R.id.update_mood_input));
        ((TextView) mood.findViewById(R.id.update_mood_input)).setText("  Slow down ");
        assertEquals("12/60", text(mood, R.id.update_mood_input_length));
        mood.findViewById(R.id.header_right_title).performClick();
        returnResult(shadow, mood);
        assertEquals("Slow down", text(activity, R.id.user_info_mood_tv));

        // Sex is chosen in an action sheet on the same screen, not in a child activity.
        activity.findViewById(R.id.user_info_sex).performClick();
        tapSheetRow(activity.getString(R.string.woman));
        assertEquals(activity.getString(R.string.woman), text(activity, R.id.user_info_sex_tv));

        activity.findViewById(R.id.set_interest_tag).performClick();
        UserInterestListActivity interests = open(shadow, UserInterestListActivity.class);
        android.widget.GridView grid = interests.findViewById(R.id.interest_list);
        assertTrue(MainLooper.await(() -> grid.getAdapter().getCount() == 3));
        // Clicks position 1 with a null view; the save request later has to contain 摄影.
        grid.performItemClick(null, 1, 1);
        interests.findViewById(R.id.header_right_title).performClick();
        returnResult(shadow, interests);

        activity.findViewById(R.id.user_info_peldenoNo).performClick();
        UpdatePeldenoNoActivity number = open(shadow, UpdatePeldenoNoActivity.class);
        ((TextView) number.findViewById(R.id.update_peldenoNo_input)).setText("tom2024");
        number.findViewById(R.id.header_right_title).performClick();
        returnResult(shadow, number);
        assertEquals("tom2024", text(activity, R.id.user_info_peldenoNo_tv));

        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(MainLooper.await(activity::isFinishing));
        String request = mServer.requests().stream().filter(r -> r.contains("/user/info/edit")).findFirst().get();
        // "sex":2 comes from the woman choice made in the sheet.
        assertTrue(request, request.contains("Slow down") && request.contains("\"sex\":2") && request.contains("摄影"));
        // The number is saved through its own path, apart from the profile save.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/user/info/peldeno/edit") && r.contains("tom2024")));
    }

    /** Taps the row of the action sheet on screen that shows the given word. */
    private static void tapSheetRow(String word) throws Exception {
        // The latest dialog is the sheet that the tap just before opened.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Lets queued main-looper work run once before the sheet's views are searched.
        MainLooper.await(() -> true);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // Collects the views whose text contains the word; the parent of the first match is the
        // view that gets clicked.
        sheet.getWindow().getDecorView().findViewsWithText(found, word, android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) found.get(0).getParent()).performClick();
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndSavedAsTheHeadImage() throws Exception {
        // The upload reply hands back a URL on the local server, and a1.jpg is then looked for in
        // the album add request.
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"" + mServer.url() + "/a1.jpg\"}");
        mServer.on("/user/info/album/add", "{\"error\":0,\"msg\":\"\"}");
        // startUploadAvatar queues its intent on this plain caller, and that intent is then
        // replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        cn.obnotra.iov.app.sys.navi.ActivityNavUser.getInstance().startUploadAvatar(caller, new cn.obnotra.iov.app.sys.PageInfo());
        UploadAvatarActivity activity = Robolectric.buildActivity(UploadAvatarActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // setUp's profile has no avatar, so no_avatar is shown.
        assertTrue(activity.findViewById(R.id.no_avatar).isShown());
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.set_avatar).performClick();
        tapSheetRow(activity.getString(R.string.album));
        // The album pick returns a content URI; the next intent started for a result is the crop
        // step.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        // the crop screen writes the cropped picture to its temp file
        java.io.File cropped = new java.io.File(cn.obnotra.iov.app.data.content.TempFileProvider.getTempFilePath(activity, 102));
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.write(cropped.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The crop result carries no intent, so the screen has to read the temp file written just
        // above.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // upload_img appears once the cropped picture has been taken up.
        assertTrue(MainLooper.await(() -> activity.findViewById(R.id.upload_img).isShown()));

        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(MainLooper.await(activity::isFinishing));
        // After saving, the avatar screen goes on to the interest list.
        assertEquals(UserInterestListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        String request = mServer.requests().stream().filter(r -> r.contains("/user/info/album/add")).findFirst().get();
        assertTrue(request, request.contains("a1.jpg"));
    }

    @Test
    public void nextGoesOnWhenAvatarAndSexAreAlreadyStored() throws Exception {
        // Tom (sex 1, from setUp) already has an avatar, stored once setUp's fetch of his info is done
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/owner/info/get_v32"))));
        settle();
        // An avatar path is stored locally after the fetch, so the screen sees both an avatar and
        // a sex without any upload.
        assertTrue(cn.obnotra.iov.app.sys.AppHelper.getInstance().getUserInfoData().saveMyInfo("1001",
                new cn.obnotra.iov.app.data.content.UserInfo.ContentValuesBuilder().putAvatarPath(mServer.url() + "/a0.jpg").build()));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        cn.obnotra.iov.app.sys.navi.ActivityNavUser.getInstance().startUploadAvatar(caller, new cn.obnotra.iov.app.sys.PageInfo());
        UploadAvatarActivity activity = Robolectric.buildActivity(UploadAvatarActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.header_right_title).performClick();
        // The screen finishes at once, with no server path scripted.
        assertTrue(activity.isFinishing());
        assertEquals(UserInterestListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoTakenForTheWallIsCroppedUploadedAndSaved() throws Exception {
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"" + mServer.url() + "/w1.jpg\"}");
        mServer.on("/user/info/album/add", "{\"error\":0,\"msg\":\"\"}");
        EditUserInfoActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        android.support.v7.widget.RecyclerView wall = activity.findViewById(R.id.user_images_grid);
        assertTrue(MainLooper.await(() -> wall.getChildCount() > 0));
        // the wall's add entry offers the camera
        wall.getChildAt(wall.getChildCount() - 1).findViewById(R.id.image_btn).performClick();
        tapSheetRow(activity.getString(R.string.takephoto));
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        // The started intent wraps the camera capture intent in EXTRA_INTENT.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) camera.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The camera result carries no data; the next intent started for a result is the crop
        // step.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // the crop screen writes the cropped picture to its temp file
        java.io.File cropped = new java.io.File(cn.obnotra.iov.app.data.content.TempFileProvider.getTempFilePath(activity, 102));
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.write(cropped.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Polling until the album add request names w1.jpg covers both the upload and the add; the
        // failure message lists all requests.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/user/info/album/add") && r.contains("w1.jpg"))));
    }

    /** Lets the reply already sent be handled: some turns of the main looper. */
    private static void settle() throws InterruptedException {
        // The condition is false for the first 40 checks, so await keeps the looper turning that
        // long.
        int[] turns = {0};
        MainLooper.await(() -> ++turns[0] > 40);
    }
}
