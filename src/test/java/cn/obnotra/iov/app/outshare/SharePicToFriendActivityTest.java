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

    @Test
    public void picturesFromAnotherAppGoToTheChatPickerWithoutPrivateFiles() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(app, "1001", "s1", "p1001", "13812345678");
        String privateFile = app.getApplicationInfo().dataDir + "/files/secret.jpg";
        SharePicToFriendActivity activity = Robolectric.buildActivity(SharePicToFriendActivity.class,
                sendImages(app, "/sdcard/DCIM/a.jpg", privateFile, "/sdcard/DCIM/b.jpg")).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSharingPlatformActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SelectSharingPlatformActivity.USE_TYPE_OUT_SHARE_PIC,
                next.getIntExtra(SelectSharingPlatformActivity.SELECT_SHARE_PAGE_USE_TYPE, -1));
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"),
                new ArrayList<>(IntentExtra.getOutSharePicList(next)));
    }

    @Test
    public void withoutLoginOpensTheLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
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
            for (android.content.pm.ResolveInfo info : app.getPackageManager().queryIntentActivities(send, 0)) {
                found.add(info.activityInfo.name);
            }
            assertTrue(action + found, found.contains(SharePicToFriendActivity.class.getName())
                    && found.contains(SharePicToTopicActivity.class.getName()));
        }
    }
}
