/*
 * Robolectric tests of how pictures shared by another app enter this app. SharePicToFriendActivity
 * turns the shared URIs into file paths and hands them to the chat picker, which can send them to
 * a chat. SharePicToTopicActivity hands them to the topic publisher. A content URI is copied to a
 * readable file, and without a login the launch screen opens instead. A last test reads the
 * manifest filters for single and multiple picture sends.
 */
package cn.obnotra.iov.app.outshare;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.obnotra.iov.app.LaunchActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePicToFriendActivityTest {

    /**
     * Builds what a gallery app sends: file URIs in an EXTRA_STREAM list under
     * ACTION_SEND_MULTIPLE with a JPEG type.
     */
    private static Intent sendImages(Application app, String... paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new java.io.File(path)));
        }
        Intent intent = new Intent(app, SharePicToFriendActivity.class);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return intent;
    }

    /** A picture file another app shares. */
    private static String picture(Application app, String name) throws Exception {
        // A real 120×80 JPEG is written so the shared file exists and can be read. It lives in the
        // external cache, outside the app's private data directory.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(120, 80, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.File file = new java.io.File(app.getExternalCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void picturesFromAnotherAppGoToTheChosenChatWithoutPrivateFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logs in user 1001, which the chat lookup at the end also uses.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(app, "1001", "s1", "p1001", "13812345678");
        // Saves a pair chat p2003 with member 2003 so the picker has a recent chat to list.
        cn.obnotra.iov.app.data.database.DbHelperGroupChat.saveGroupChat("1001", "p2003", new cn.obnotra.iov.app.data.database.table.GroupChatTable
                .ContentValuesBuilder().groupId("p2003").groupType("1").pairMemberId("2003").lastUpdateTime(System.currentTimeMillis()).build());
        // A path inside the app's own data directory; the test expects it to be dropped from what
        // is forwarded.
        String privateFile = app.getApplicationInfo().dataDir + "/files/secret.jpg";
        String a = picture(app, "a.jpg"), b = picture(app, "b.jpg");
        SharePicToFriendActivity activity = Robolectric.buildActivity(SharePicToFriendActivity.class,
                sendImages(app, a, privateFile, b)).setup().get();
        // The share screen only forwards and finishes during setup.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSharingPlatformActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SelectSharingPlatformActivity.USE_TYPE_OUT_SHARE_PIC,
                next.getIntExtra(SelectSharingPlatformActivity.SELECT_SHARE_PAGE_USE_TYPE, -1));
        // Only a and b remain, in their original order, once the private path is removed.
        assertEquals(Arrays.asList(a, b), new ArrayList<>(IntentExtra.getOutSharePicList(next)));

        // the picker lists the recent chat; sending there sends the pictures as image messages
        SelectSharingPlatformActivity chats = Robolectric.buildActivity(SelectSharingPlatformActivity.class, next).setup().get();
        android.widget.ListView list = chats.findViewById(cn.mitenix.peldeno3.R.id.recent_chat_person_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The send goes ahead only after the dialog's right button confirms it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.mitenix.peldeno3.R.id.alert_dialog_right_btn).performClick();
        assertTrue(cn.obnotra.iov.app.MainLooper.await(chats::isFinishing));
        // A stored last group message for user 1001 in chat p2003 shows the pictures were sent
        // there.
        cn.obnotra.iov.app.data.content.Message sent = cn.obnotra.iov.app.data.database.DbHelperMessage.getLastGroupMessage("1001", "p2003");
        assertTrue(String.valueOf(sent), sent != null);
    }

    @Test
    public void picturesFromAnotherAppStandOnTheTopicToPublishInDiscovery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(app, "1001", "s1", "p1001", "13812345678");
        SharePicToTopicActivity activity = Robolectric.buildActivity(SharePicToTopicActivity.class,
                sendImages(app, picture(app, "a.jpg"), picture(app, "b.jpg")).setClass(app, SharePicToTopicActivity.class)).setup().get();
        cn.obnotra.iov.app.discovery.topic.PublishTopicActivity publish = Robolectric.buildActivity(
                cn.obnotra.iov.app.discovery.topic.PublishTopicActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.widget.GridView grid = publish.findViewById(cn.mitenix.peldeno3.R.id.publish_topic_grid);
        // the two pictures and the add button
        assertTrue(cn.obnotra.iov.app.MainLooper.await(() -> grid.getAdapter().getCount() == 3));
    }

    @Test
    public void aPictureSharedAsContentReachesTheChatAsAReadableFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(app, "1001", "s1", "p1001", "13812345678");
        // The bytes of a real JPEG are registered as the content stream for another app's content
        // URI and sent as one EXTRA_STREAM under ACTION_SEND.
        byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(picture(app, "c.jpg")).toPath());
        Uri uri = Uri.parse("content://com.other.gallery/picture/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(jpeg));
        Intent intent = new Intent(app, SharePicToFriendActivity.class).setAction(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
        SharePicToFriendActivity activity = Robolectric.buildActivity(SharePicToFriendActivity.class, intent).setup().get();
        ArrayList<CharSequence> paths = IntentExtra.getOutSharePicList(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, paths.size());
        // A forwarded file of the same length shows the content was copied in full into a path the
        // chat can read.
        assertEquals(jpeg.length, new java.io.File(paths.get(0).toString()).length());
    }

    @Test
    public void withoutLoginOpensTheLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Logging out first makes sure no user from another test is still signed in.
        AppHelper.getInstance().logout();
        SharePicToFriendActivity activity = Robolectric.buildActivity(SharePicToFriendActivity.class,
                sendImages(app, "/sdcard/DCIM/a.jpg")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherAppReachesBothShareScreensWithOneOrManyPictures() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE}) {
            Intent send = new Intent(action).setType("image/jpeg");
            java.util.List<String> found = new ArrayList<>();
            // queryIntentActivities matches the manifest intent filters, so both screens must
            // accept SEND and SEND_MULTIPLE for image/jpeg. The assertion message names the action
            // and what was found.
            for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentActivities(send, 0)) {
                found.add(info.activityInfo.name);
            }
            assertTrue(action + found, found.contains(SharePicToFriendActivity.class.getName())
                    && found.contains(SharePicToTopicActivity.class.getName()));
        }
    }
}
