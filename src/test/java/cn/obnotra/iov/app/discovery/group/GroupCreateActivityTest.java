/*
 * Walks GroupCreateActivity through the album pick, the crop and the confirm, with LocalAppServer
 * answering the upload and create endpoints. Robolectric does not run the gallery or the crop
 * screen, so the test answers each startActivityForResult itself through the activity's shadow. It
 * also writes the crop output file where TempFileProvider places it before answering the crop
 * step. The uploaded photo's URL must then show up in the create request, which ties the upload
 * reply to the create call.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.data.content.TempFileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a group: a cropped photo is uploaded, a name typed, then confirmed. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private GroupCreateActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is opened through ActivityNav as the app does, with an empty PageInfo and 1.
        ActivityNav.discovery().startCreateGroupActivity(caller, new PageInfo(), 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(GroupCreateActivity.class, intent).setup().get();
    }

    @Test
    public void uploadsThePhotoAndCreatesTheGroup() throws Exception {
        // The upload reply is not wrapped in OK; its url points back at this server, and the
        // create request is later expected to contain g7.jpg.
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"" + mServer.url() + "/g7.jpg\"}");
        mServer.on("/group/add_v45", OK + "{\"gid\":\"g7\",\"gnumber\":\"700700\",\"gtype\":1}}");
        GroupCreateActivity activity = open();
        EditText name = activity.findViewById(R.id.common_item_input);
        // The name field starts with the create tip as its hint.
        assertEquals(activity.getString(R.string.name_group_create_tips), String.valueOf(name.getHint()));
        // the user taps the photo area, picks 相册 and an album photo
        MainLooper.await(() -> true);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.group_create_photo_tips)));
        tap(activity.getWindow().getDecorView(), activity.getString(R.string.group_create_photo_tips));
        MainLooper.await(() -> true);
        ArrayList<View> rows = new ArrayList<>();
        // The row is found in the most recent dialog by the album string; the click goes to the
        // text view's parent, the row, not to the text itself.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, activity.getString(R.string.album), View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent()).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Answers the picker's startActivityForResult with an image content URI, as a gallery
        // would.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // the crop screen hands back the cropped photo
        File cropped = new File(TempFileProvider.getTempFilePath(activity, 102));
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // Four bytes are written so the file is not empty.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // A laid-out head view with nonzero height is taken as the sign that the cropped photo was
        // shown.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> activity.findViewById(R.id.group_create_head).getHeight() > 0));

        // Drops the intents recorded by the picker and crop steps, so the next started activity is
        // the one that follows confirm.
        shadow.clearNextStartedActivities();
        name.setText("Night riders");
        activity.findViewById(R.id.header_right_title).performClick();
        // A one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(GroupCreateSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String request = request(mServer, "/group/add_v45");
        assertTrue(request, request.contains("Night riders") && request.contains("g7.jpg"));
    }

    @Test
    public void withoutAPhotoNothingIsSent() throws Exception {
        GroupCreateActivity activity = open();
        ((EditText) activity.findViewById(R.id.common_item_input)).setText("Night riders");
        activity.findViewById(R.id.header_right_title).performClick();
        settle();
        // With no photo, confirm must toast the photo tip and never call /group/add_v45.
        assertTrue(toasts().contains(activity.getString(R.string.group_create_photo_tips)));
        assertFalse(sent(mServer, "/group/add_v45"));
    }
}
