/*
 * Tests the photo preview screen together with an open friend chat, using the same fake back end
 * and helpers as ManChatActivityTest. The first test writes a small PNG, opens the chat, builds
 * the preview with the photo path and chat id as extras, and presses send. It then checks that the
 * preview closes at once, that an upload POST and a message carrying the uploaded URL reach the
 * server, and that a sent-photo row appears in the chat. The second test destroys the preview
 * while a large photo is still loading and checks that the late result does not crash it.
 */
package cn.obnotra.iov.app.chat;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.holder.VHForSendPic;
import cn.obnotra.iov.app.sys.IntentExtra;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * Sending a photo from its preview: the photo is uploaded first, then the message names the uploaded file, and it
 * shows as a sent photo in the open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void sentPhotoIsUploadedAndItsUrlGoesToTheChat() throws Exception {
        File photo = new File(mApp.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG keeps the upload small.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"http://files.example/p/shot.jpg\"}");
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        // This class's setUp does not register the member list, so it is added here before the
        // chat opens.
        mServer.on("/group/info/members/list", ManChatActivityTest.GROUP);
        // The chat is opened first, so the sent photo has an open conversation to appear in.
        ManChatActivity chat = ManChatActivityTest.openChat();
        Intent intent = new Intent(mApp, PhotoPreviewActivity.class);
        IntentExtra.setImagePath(intent, photo.getPath());
        IntentExtra.setGroupId(intent, "g77");
        IntentExtra.setGroupType(intent, "1");
        PhotoPreviewActivity activity = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        activity.findViewById(R.id.send_tv).performClick();
        // The preview closes as soon as send is pressed, while the upload and the send continue in
        // the background.
        assertTrue(activity.isFinishing());
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/message/send_v48") && r.contains("files.example/p/shot.jpg") && r.contains("g77"))));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.startsWith("POST /") && r.contains("/file/authupload")));
        RecyclerView list = ((PullToRefreshRecyclerView) chat.findViewById(R.id.chat_recycle_view)).getRefreshableView();
        assertTrue(MainLooper.await(() -> {
            // Lays out the list, then looks for a VHForSendPic holder, because a photo row need
            // not contain any text to match.
            ManChatActivityTest.row(chat, "");
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof VHForSendPic) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void leavingThePreviewBeforeThePhotoHasLoadedDoesNotCrash() throws Exception {
        File photo = new File(mApp.getCacheDir(), "large.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000 by 1500 image gives loading enough work to still be running when the screen
            // goes away.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(mApp, PhotoPreviewActivity.class);
        IntentExtra.setImagePath(intent, photo.getPath());
        IntentExtra.setGroupId(intent, "g77");
        IntentExtra.setGroupType(intent, "1");
        // Only created and not run through the full lifecycle, so it can be finished and destroyed
        // straight away.
        ActivityController<PhotoPreviewActivity> preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).create();
        // the user goes back while the photo is still being read
        preview.get().finish();
        preview.destroy();
        // the photo arrives after the screen is gone
        long end = System.currentTimeMillis() + 2000;
        // Runs the main looper for about two seconds of real time, so a late load result reaches
        // the destroyed screen. Any crash during that delivery fails the test.
        MainLooper.await(() -> System.currentTimeMillis() > end);
        assertTrue(preview.get().isDestroyed());
    }
}
