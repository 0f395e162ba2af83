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

/** A received voice message: its sound is downloaded before it can be played; a failed download can be retried. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMessageExtraTaskTest {
    private LocalAppServer mServer;
    private Application mApp;
    private ManChatActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        mServer.on("/group/info/members/list", ManChatActivityTest.GROUP);
        mActivity = ManChatActivityTest.openChat();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void receiveVoice(String msgId, String file, int sec) {
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item(msgId, "2",
                "{\"cnt\":{\"path\":\"" + mServer.url() + "/files/" + file + "\",\"sec\":" + sec + "}}"));
    }

    /** The voice row whose retry mark shows, or null. */
    private View failedRow() {
        ManChatActivityTest.row(mActivity, "");
        RecyclerView list = ((PullToRefreshRecyclerView) mActivity.findViewById(R.id.chat_recycle_view)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View fail = list.getChildAt(i).findViewById(R.id.msg_receive_status_fail);
            if (fail != null && fail.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void failedDownloadShowsTheRetryMarkAndARetryDownloadsAgain() throws Exception {
        receiveVoice("v2-" + System.nanoTime(), "v2.amr", 4);
        assertTrue(MainLooper.await(() -> failedRow() != null));
        mServer.on("/files/v2.amr", "#!AMR voice bytes");
        failedRow().findViewById(R.id.msg_receive_status_fail).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_dialog_left_btn).performClick();
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(mActivity, "4\"") != null && failedRow() == null));
    }
}
