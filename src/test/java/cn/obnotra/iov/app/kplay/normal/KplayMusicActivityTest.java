/*
 * Robolectric tests for the music screens: a collection's track list, sharing it, playing a track,
 * downloading, favourites, batch removal and the mine menu. Each test gets a LocalAppServer that
 * answers registered paths with fixed JSON and records the requests it receives, so a test can
 * check both the screen and what was sent. setUp logs user 1001 in and makes binding the music
 * service connect to a real KMusicPlayService binder. It then waits until the channel list has
 * been fetched through KMSourceUtil, before any test opens a screen. Screens are opened by calling
 * the app's navigator on a host activity and building the activity from the intent it recorded,
 * and waits go through MainLooper.await.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayService;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.BaseReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static cn.obnotra.iov.app.user.MyAccountActivityTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KplayMusicActivityTest {
    /**
     * Channel list reply with one channel, c1 named Rock, whose single collection p1, Best of,
     * holds the tracks a1 First Song and a2 Second Song; setUp swaps a1's adurl for one on the
     * local server and adds download 1, while a2's entry is used as written.
     */
    private static final String LIST = "{\"error\":0,\"msg\":\"\",\"result\":{\"lst\":[{\"demand\":{\"channelid\":\"c1\",\"cname\":\"Rock\","
            + "\"type\":\"1\",\"resource\":\"1\",\"collects\":[{\"playid\":\"p1\",\"playname\":\"Best of\",\"audioes\":["
            + "{\"adid\":\"a1\",\"adname\":\"First Song\",\"adurl\":\"http://127.0.0.1:1/a1.mp3\"},"
            + "{\"adid\":\"a2\",\"adname\":\"Second Song\",\"adurl\":\"http://127.0.0.1:1/a2.mp3\"}]}]}}],\"ad\":[]}}";
    /**
     * Created in setUp for each test and stopped in tearDown.
     */
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        // pointApp(mApp) comes before every request made in setUp, so those requests reach this
        // server.
        mServer.pointApp(mApp);
        // Binding reaches the app's own music service, as the system would do.
        Intent bind = new Intent(KMusicPlayer.KPLAY_SERVICE_FLAG).setPackage(mApp.getPackageName());
        // Robolectric does not connect bindService to a service by itself; this maps the bind
        // intent to the binder of a service built with setupService, so the app's bind reaches it.
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(mApp, KMusicPlayService.class),
                Robolectric.setupService(KMusicPlayService.class).onBind(bind));
        // Logs user 1001 in; the list fetch below asks for the same user id.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
        // the first track can be downloaded, from the stand-in server
        mServer.on("/kplay/channel/list", LIST.replace("\"adurl\":\"http://127.0.0.1:1/a1.mp3\"",
                "\"adurl\":\"" + mServer.url() + "/a1.mp3\",\"download\":\"1\""));
        // Body served for the a1 download; the download test waits for this path in the request
        // log.
        mServer.on("/a1.mp3", "{\"audio\":1}");
        // One-slot array so the anonymous callback can store the list; onFail and onError leave it
        // null, and then the assertion below cannot pass.
        KMusicLst[] loaded = new KMusicLst[1];
        KMSourceUtil.getInstance().getKPlayListFromServer("1001", new KMSourceUtil.GetKPlayListCallBack() {
            @Override
            public void onSuccess(KMusicLst lst) {
                loaded[0] = lst;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onError() {
            }
        });
        // The channel list is loaded before any test opens a screen.
        assertTrue(MainLooper.await(() -> loaded[0] != null));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Goes through ActivityNavKPlay.startMusicform on a plain host activity and builds
     * KplayMusicActivity from the intent it recorded, so the screen gets the extras the navigator
     * sets; the trailing null is passed on as given.
     */
    private KplayMusicActivity open(String collectionId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavKPlay.getInstance().startMusicform(host, collectionId, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(KplayMusicActivity.class, intent).setup().get();
    }

    /**
     * Builds each row through the adapter with no recycled view, so rows the ListView has not laid
     * out are checked too, and clicks the button whose text equals platform; no match throws an
     * AssertionError naming it.
     */
    private static void pick(Dialog dialog, String platform) {
        ListView list = dialog.findViewById(R.id.dialog_content_recycler);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            TextView button = item.findViewById(R.id.action_sheet_item_btn);
            if (platform.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no " + platform);
    }

    /**
     * Adds a PackageInfo with only its package name set to the shadow package manager, so a lookup
     * of that name finds it installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps share on the collection's screen and, once the server answered, picks the platform. */
    private void shareVia(String platform) throws Exception {
        // Share reply whose title and content are what the friend-share test expects in the sent
        // message.
        mServer.on("/share/common/share", "{\"error\":0,\"msg\":\"\",\"result\":{\"title\":\"Best of\",\"content\":\"Listen\","
                + "\"url\":\"http://127.0.0.1:1/s/p1\",\"pic\":\"\"}}");
        KplayMusicActivity activity = open("p1");
        activity.findViewById(R.id.header_right_icon).performClick();
        // Waits for a showing dialog that holds the platform list, which tells it apart from other
        // dialogs; on failure the assertion message is the server's request log.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_recycler) != null));
        // get() throws if no share request was recorded; the request must name the collection p1.
        String request = mServer.requests().stream().filter(r -> r.contains("/share/common/share")).findFirst().get();
        assertTrue(request, request.contains("p1"));
        pick(ShadowDialog.getLatestDialog(), platform);
    }

    @Test
    public void shareCollectionToWeChatFriend() throws Exception {
        // The package is installed here and left out in noWeChatInstalledSendsNothing, the only
        // difference in setup between the two.
        install("com.tencent.mm");
        shareVia("微信好友");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        // The friend entry must give the WXSceneSession scene; title and description come from the
        // share reply's title and content fields.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Best of", req.message.title);
        assertEquals("Listen", req.message.description);
    }

    @Test
    public void noWeChatInstalledSendsNothing() throws Exception {
        // The same object before and after shows that no new request was recorded; comparing
        // identity also holds when both are null.
        BaseReq before = WXAPIFactory.getLastRequest();
        shareVia("微信朋友圈");
        assertTrue(before == WXAPIFactory.getLastRequest());
    }

    @Test
    public void shareFailureFromServerShowsNoPlatforms() throws Exception {
        // Error 500 reply on the share route; no platform list may follow.
        mServer.on("/share/common/share", "{\"error\":500,\"msg\":\"busy\"}");
        KplayMusicActivity activity = open("p1");
        // Remembered so a dialog left from opening the screen is not taken for one raised by the
        // share tap; it may be null.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.header_right_icon).performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/share/common/share"))));
        // The request being logged does not mean its reply was handled yet; settle gives the main
        // looper time to handle it.
        settle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no new dialog appeared, or when the newest one is not the platform sheet.
        assertTrue(latest == before || latest.findViewById(R.id.dialog_content_recycler) == null);
    }

    @Test
    public void collectionListsItsTracksAndTapPlaysOne() throws Exception {
        KplayMusicActivity activity = open("p1");
        RecyclerView list = activity.findViewById(R.id.frequencyset_list);
        assertTrue(texts(list), MainLooper.await(() -> texts(list).contains("First Song") && texts(list).contains("Second Song")));
        // Scans the attached rows; the last one containing Second Song is kept, and its clickable
        // area is rel_music_item.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Second Song")) {
                row = list.getChildAt(i).findViewById(R.id.rel_music_item);
            }
        }
        row.performClick();
        // Both checks use a2, Second Song's id: it must be the current track, and the player must
        // report it playing as an Audio id.
        assertTrue(MainLooper.await(() -> KMusicPlayer.getInstance().getCurrentPlay() != null
                && "a2".equals(KMusicPlayer.getInstance().getCurrentPlay().adid)
                && KMusicPlayer.getInstance().isPlaying(KMusicPlayer.IDType.Audio, "a2")));
    }

    /**
     * Only children the RecyclerView has attached are searched, so the row must be laid out; the
     * error lists the visible text.
     */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void channelsListTheirCollectionsAndMyFavouritesTheFavouritedTrack() throws Exception {
        // Favourites reply with one entry, a2 in collection p1, which the favourites screen is
        // expected to show as Second Song.
        mServer.on("/kplay/user/collection/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"audioes\":[{\"adid\":\"a2\",\"playid\":\"p1\",\"playname\":\"Best of\"}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavKPlay.getInstance().startKplayChannelform(host);
        KPlayChannelListActivity channels = Robolectric.buildActivity(KPlayChannelListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The channel list sits inside a pull-to-refresh view; getRefreshableView gives the
        // RecyclerView inside it.
        RecyclerView list = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) channels.findViewById(R.id.kplay_list)).getRefreshableView();
        assertTrue(texts(list), MainLooper.await(() -> texts(list).contains("Rock")));
        // Tapping the Rock row must start the collection list screen, checked by class name before
        // that screen is built from the intent.
        rowShowing(list, "Rock").findViewById(R.id.item_layout).performClick();
        Intent collections = shadowOf(channels).getNextStartedActivity();
        assertEquals(KPlayCollectListActivity.class.getName(), collections.getComponent().getClassName());
        KPlayCollectListActivity collection = Robolectric.buildActivity(KPlayCollectListActivity.class, collections).setup().get();
        RecyclerView specials = collection.findViewById(R.id.special_list);
        assertTrue(texts(specials), MainLooper.await(() -> texts(specials).contains("Best of")));

        // the channel screen has loaded my favourites
        assertTrue(MainLooper.await(() -> !cn.obnotra.iov.app.kplay.KMSourceUtil.getInstance().getFavoriteList().isEmpty()));
        // startKplayMyFavourite is called on host again, and the favourites screen is built from
        // the intent it records.
        ActivityNavKPlay.getInstance().startKplayMyFavourite(host);
        KplayMyFavouriteActivity favourites = Robolectric.buildActivity(KplayMyFavouriteActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView favouriteList = favourites.findViewById(R.id.my_favourite_list_view);
        assertTrue(texts(favouriteList), MainLooper.await(() -> texts(favouriteList).contains("Second Song")));
    }

    @Test
    public void downloadedTrackIsListedInMyDownloads() throws Exception {
        KplayMusicActivity activity = open("p1");
        RecyclerView list = activity.findViewById(R.id.frequencyset_list);
        assertTrue(texts(list), MainLooper.await(() -> texts(list).contains("First Song")));
        // First Song carries download 1 from setUp, so its download icon must be visible.
        View download = rowShowing(list, "First Song").findViewById(R.id.music_download_iv);
        assertTrue(download.isShown());
        download.performClick();
        // on mobile data the traffic tip asks first: allow this once
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip is clicked through only when a dialog with its confirm button is showing.
        if (tip != null && tip.isShowing() && tip.findViewById(R.id.alert_dialog_one_btn) != null) {
            tip.findViewById(R.id.alert_dialog_one_btn).performClick();
        }
        // Waits for both the database record for a1 and the fetch of /a1.mp3 from the server.
        assertTrue(MainLooper.await(() -> cn.obnotra.iov.app.kplay.KMDownloadUtil.getInstance().isCachedToDB("a1")
                && mServer.requests().stream().anyMatch(r -> r.contains("/a1.mp3"))));
        // Opens My downloads from the music screen itself and looks for the track name anywhere in
        // its window.
        ActivityNavKPlay.getInstance().startKPlayDownload(activity, null);
        KPlayDownloadActivity downloads = Robolectric.buildActivity(KPlayDownloadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View screen = downloads.getWindow().getDecorView();
        assertTrue(texts(screen), MainLooper.await(() -> texts(screen).contains("First Song")));
    }

    /** A track taken off the batch-remove list leaves the other rows unticked, and a tap then ticks the row tapped. */
    @Test
    public void rowsLeftAfterARemovalShowTheirTicksAndToggleThemselves() throws Exception {
        // Two favourites, a1 and a2, both in p1, so the removal list starts with two rows.
        mServer.on("/kplay/user/collection/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"audioes\":["
                + "{\"adid\":\"a1\",\"playid\":\"p1\",\"playname\":\"Best of\"},{\"adid\":\"a2\",\"playid\":\"p1\",\"playname\":\"Best of\"}]}}");
        // Loads the favourites into KMSourceUtil before the removal screen is opened for
        // TYPE_FAVOURITE.
        boolean[] loaded = {false};
        KMSourceUtil.getInstance().getFavlstFromServer(new KMSourceUtil.GetFavoriteListCallBack() {
            @Override
            public void onSuccess(java.util.List<cn.obnotra.iov.app.kplay.model.MusicInfo> infos) {
                loaded[0] = true;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onError() {
            }
        });
        assertTrue(MainLooper.await(() -> loaded[0]));
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(host, cn.obnotra.iov.app.kplay.KMDownloadUtil.TYPE_FAVOURITE, null);
        KplayDeleteDownloadActivity screen = Robolectric.buildActivity(KplayDeleteDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.delete_download_list);
        assertTrue(texts(list), MainLooper.await(() -> texts(list).contains("Second Song")));
        // Ticks Second Song, then removes a1 through the adapter by its key, FAVORITE followed by
        // the adid.
        rowShowing(list, "Second Song").findViewById(R.id.delete_download_item).performClick();
        ((KplayDeleteDownloadAdapter) list.getAdapter()).delete("FAVORITEa1");
        // Waits for First Song's row to go, then settles so rebinding has run before the tick is
        // read.
        assertTrue(MainLooper.await(() -> !texts(list).contains("First Song")));
        settle();
        // Second Song, now the only row, must show unticked although it was ticked before the
        // removal.
        android.widget.CheckBox box = rowShowing(list, "Second Song").findViewById(R.id.item_check_box);
        assertTrue(!box.isChecked());
        rowShowing(list, "Second Song").findViewById(R.id.delete_download_item).performClick();
        // A second tap ticks it; entry 0 of the adapter's static tick list belongs to Second Song,
        // the first row left after a1 went.
        assertTrue(KplayDeleteDownloadAdapter.getCheckBoxStatus().get(0));
    }

    /** Opens the screen started from host, closes it and tells whether it can then be collected. */
    private static boolean closedScreenIsLetGo(Activity host, Class<? extends Activity> screenClass) throws Exception {
        // Builds and sets up the screen from the intent host recorded, and keeps the activity
        // below only through a WeakReference.
        org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(screenClass, shadowOf(host).getNextStartedActivity()).setup();
        java.lang.ref.WeakReference<Activity> closed = new java.lang.ref.WeakReference<>(screen.get());
        // Runs the lifecycle to destroy, then drops the controller, whose get() would otherwise
        // keep the activity reachable.
        screen.pause().stop().destroy();
        screen = null;
        // Lets messages posted during teardown run before collection is tried.
        settle();
        // Up to 20 rounds of System.gc and a 50 ms sleep, about one second of sleeping at most,
        // stopping as soon as the reference clears.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        return closed.get() == null;
    }

    @Test
    public void closedCollectionScreenIsLetGoByThePlayer() throws Exception {
        // The host is the app's BaseActivity rather than a plain Activity, and collection p1 is
        // opened and then closed.
        Activity host = Robolectric.setupActivity(cn.obnotra.iov.app.BaseActivity.class);
        ActivityNavKPlay.getInstance().startMusicform(host, "p1", null);
        assertTrue(closedScreenIsLetGo(host, KplayMusicActivity.class));
    }

    @Test
    public void closedFavouritesScreenIsLetGoByThePlayer() throws Exception {
        Activity host = Robolectric.setupActivity(cn.obnotra.iov.app.BaseActivity.class);
        ActivityNavKPlay.getInstance().startKplayMyFavourite(host);
        assertTrue(closedScreenIsLetGo(host, KplayMyFavouriteActivity.class));
    }

    /** Lets the reply already sent be handled: some turns of the main looper. */
    private static void settle() throws InterruptedException {
        // The predicate counts its own calls and turns true on the 41st, so the wait depends on no
        // app state.
        int[] turns = {0};
        MainLooper.await(() -> ++turns[0] > 40);
    }

    /** The music "mine" menu: a tap anywhere on a row (its text) opens my downloads or my favourites. */
    @Test
    public void mineMenuRowsOpenDownloadsAndFavourites() throws Exception {
        // The adapter's second argument is null; only its first two rows are checked.
        cn.obnotra.iov.app.BaseActivity host = Robolectric.setupActivity(cn.obnotra.iov.app.BaseActivity.class);
        KplayMinePopAdapter adapter = new KplayMinePopAdapter(host, null);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(host);
        for (int row = 0; row < 2; row++) {
            // For row 0 the click on the text's parent, the row container, must start
            // KPlayDownloadActivity, and for row 1 KplayMyFavouriteActivity, both from host.
            android.view.View item = adapter.getView(row, null, parent);
            android.widget.TextView text = item.findViewById(cn.mitenix.peldeno3.R.id.kplay_mine_item_tv);
            assertEquals(adapter.getItem(row), text.getText().toString());
            ((android.view.View) text.getParent()).performClick();
            String started = shadowOf(host).getNextStartedActivity().getComponent().getClassName();
            assertTrue(started, started.endsWith(row == 0 ? "KPlayDownloadActivity" : "KplayMyFavouriteActivity"));
        }
    }
}
