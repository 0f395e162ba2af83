/*
 * Exercises the chat screen's received voice and photo rows against a local back end. setUp logs a
 * user in, answers the group member list and opens the chat. Each test then pushes a message item
 * whose content names a file under the server's /files path. The helpers scan the attached
 * children of the chat RecyclerView: failedRow finds a row whose retry mark is visible, and
 * shownPhoto reads the bitmap of the receive-picture row. The tests poll these helpers on the main
 * looper until the download has settled, and the server is stopped after every test.
 */
package cn.obnotra.iov.app.messages.task;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.ManChatActivityTest;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * Received voice and photo messages: the sound or picture is downloaded and shown in its row; a failed download can
 * be retried.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadMessageExtraTaskTest {
    private LocalAppServer mServer;
    private Application mApp;
    private ManChatActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // The login must come before the chat opens, and the member list answer is registered
        // before openChat so the chat's first request finds it.
        mServer = ManChatActivityTest.loggedIn(mApp);
        mServer.on("/group/info/members/list", ManChatActivityTest.GROUP);
        mActivity = ManChatActivityTest.openChat();
    }

    @After
    public void tearDown() {
        // Stopping the server here frees it for the next test's setUp, which starts a new one.
        mServer.stop();
    }

    private void receiveVoice(String msgId, String file, int sec) {
        // Sends a message of type "2" whose content carries the file URL and the length in
        // seconds. No answer exists for that path until a test registers one, and the failure test
        // relies on this to make the first download fail.
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item(msgId, "2",
                "{\"cnt\":{\"path\":\"" + mServer.url() + "/files/" + file + "\",\"sec\":" + sec + "}}"));
    }

    /** The voice row whose retry mark shows, or null. */
    private View failedRow() {
        // The result of this row lookup is dropped; only the scan below decides what is returned.
        ManChatActivityTest.row(mActivity, "");
        RecyclerView list = ((PullToRefreshRecyclerView) mActivity.findViewById(R.id.chat_recycle_view)).getRefreshableView();
        // Only attached children are scanned, so a row scrolled out of the list counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            View fail = list.getChildAt(i).findViewById(R.id.msg_receive_status_fail);
            if (fail != null && fail.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A 24-bit BMP of width x height, every byte of it ASCII so that the back end's text answer carries it. */
    private static String bmp(int width, int height) {
        // Rows are padded up to a multiple of four bytes. For example, width 4 gives (12 + 3) / 4
        // * 4 = 12 bytes per row, so a 4x2 image has size 54 + 12 * 2 = 78.
        int row = (width * 3 + 3) / 4 * 4;
        int size = 54 + row * height;
        StringBuilder out = new StringBuilder("BM");
        // Each header field is written as four chars, low byte first. The 1 | 24 << 16 value packs
        // two 16-bit fields into one int.
        for (int value : new int[]{size, 0, 54, 40, width, height, 1 | 24 << 16, 0, row * height, 0, 0, 0, 0}) {
            for (int i = 0; i < 4; i++) {
                out.append((char) (value >> (8 * i) & 0xff));
            }
        }
        // Every pixel byte is the same 0x50 char, which keeps the whole body within ASCII.
        for (int i = 0; i < row * height; i++) {
            out.append((char) 0x50);
        }
        return out.toString();
    }

    /** The picture a received photo row shows, or null. */
    private android.graphics.Bitmap shownPhoto() {
        ManChatActivityTest.row(mActivity, "");
        RecyclerView list = ((PullToRefreshRecyclerView) mActivity.findViewById(R.id.chat_recycle_view)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the first receive-picture holder among the attached rows is inspected.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof cn.obnotra.iov.app.chat.holder.VHForReceivePic) {
                android.graphics.drawable.Drawable shown = ((android.widget.ImageView) list.getChildAt(i)
                        .findViewById(R.id.chat_img)).getDrawable();
                // A drawable that is not a BitmapDrawable counts as no picture yet, so the await
                // keeps polling.
                return shown instanceof android.graphics.drawable.BitmapDrawable
                        ? ((android.graphics.drawable.BitmapDrawable) shown).getBitmap() : null;
            }
        }
        return null;
    }

    @Test
    public void receivedPhotoIsDownloadedAndShownInItsRow() throws Exception {
        mServer.on("/files/p1.bmp", bmp(4, 2));
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("p1-" + System.nanoTime(), "3",
                "{\"cnt\":{\"path\":\"" + mServer.url() + "/files/p1.bmp\",\"width\":4,\"height\":2}}"));
        // The 4x2 image served above must come back with width twice its height. Each of the three
        // calls rescans the list.
        assertTrue(MainLooper.await(() -> shownPhoto() != null && shownPhoto().getWidth() == 2 * shownPhoto().getHeight()));
    }

    @Test
    public void failedDownloadShowsTheRetryMarkAndARetryDownloadsAgain() throws Exception {
        // System.nanoTime gives each run a message id it has not used before.
        receiveVoice("v2-" + System.nanoTime(), "v2.amr", 4);
        assertTrue(MainLooper.await(() -> failedRow() != null));
        // The file is registered only after the failure has shown, so the retry below is the first
        // request that can succeed.
        mServer.on("/files/v2.amr", "#!AMR voice bytes");
        failedRow().findViewById(R.id.msg_receive_status_fail).performClick();
        // Clicking the retry mark opens a dialog, and its left button starts the retry.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_dialog_left_btn).performClick();
        // Passes once a row matched by 4", the four seconds given to receiveVoice, is found and no
        // row shows the retry mark any more.
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(mActivity, "4\"") != null && failedRow() == null));
    }
}
