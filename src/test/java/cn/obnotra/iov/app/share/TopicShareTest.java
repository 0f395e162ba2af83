/*
 * Opens a topic detail screen for topic t9 against a scripted server and shares the topic through
 * the share sheet to each platform. setUp scripts the comment list, the topic detail and the
 * /share/common/share replies, then waits until the topic text shows, so every test starts from a
 * loaded screen. shareTo taps the header share icon and clicks the sheet row whose label matches,
 * while rows lists the labels of a sheet of a given type. The tests read what reached WeChat, QQ
 * and Weibo through those classes' static getLastRequest and getLastShare, and what reached the
 * server through request(...).
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.discovery.topic.PublishTopicActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a topic from its screen to each platform of the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class TopicShareTest {
    /**
     * The link in the share reply; the QQ check compares the shared targetUrl with it.
     */
    private static final String LINK = "http://127.0.0.1:1/s/t9";
    private LocalAppServer mServer;
    private TopicDetailActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
        // The reply bodies here close with an extra brace, which ends the object that the
        // statically imported OK prefix leaves open.
        mServer.on("/life/comment/list490", OK + "{\"commentlist\":[]}}");
        mServer.on("/life/subject/detail490", OK + "{\"subid\":\"t9\",\"subtype\":\"1\",\"subcontent\":\"Great road today\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}");
        // The title Mia's topic and LINK from this reply are what the WeChat and QQ checks expect
        // to see passed through.
        mServer.on("/share/common/share", OK + "{\"title\":\"Mia's topic\",\"content\":\"Great road today\",\"url\":\"" + LINK + "\",\"pic\":\"\"}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startTopicDetail(caller, false, false, "t9", new PageInfo(), -1);
        // The detail screen is built from the intent startTopicDetail produced, so the topic id t9
        // reaches it through the extras.
        mActivity = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        View screen = mActivity.getWindow().getDecorView();
        // Waits for the detail reply to render, so the shares start from a loaded topic.
        assertTrue(MainLooper.await(() -> shows(screen, "Great road today")));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Taps the topic's share button and picks the platform in the sheet. */
    private void shareTo(String platform) throws Exception {
        mActivity.findViewById(R.id.header_right_sub_icon).performClick();
        // The sheet is taken as the latest dialog shown, so this relies on the click opening it
        // before the call returns.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.dialog_content_recycler);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's view is created from the adapter, and the click goes to the button the
            // adapter binds for that row.
            TextView button = list.getAdapter().getView(i, null, list).findViewById(R.id.action_sheet_item_btn);
            if (platform.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        // Fails the test when no row has the label, e.g. a platform that the sheet type leaves
        // out.
        throw new AssertionError("no " + platform);
    }

    /** The rows of the share sheet of the given type, as its callers open it. */
    private java.util.List<String> rows(int type) {
        // Opens the sheet directly with only a type, the way its callers do, and no share data.
        cn.obnotra.iov.app.share.util.ShareUtils.showSharePlatformDialog(mActivity, type, null, null, null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_recycler);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.action_sheet_item_btn)).getText().toString());
        }
        return rows;
    }

    @Test
    public void musicAndAppSheetsShowOnlyTheRowsTheirListenersShare() {
        // music (KplayMusicShareListener) has no SMS; the app (AppShareListener) neither 车友 nor 发现
        assertEquals(java.util.Arrays.asList("车友", "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接", "发现"), rows(204));
        assertEquals(java.util.Arrays.asList("微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信", "复制链接"), rows(205));
    }

    /**
     * Registers the package with the shadow package manager, so the app sees that platform's
     * client as installed; each share below installs its client first.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void topicGoesToWeChatQQAndWeiboWithTheServersLink() throws Exception {
        install("com.tencent.mm");
        shareTo("微信好友");
        // The WeChat request follows the server's share reply, so it is polled until its title
        // equals the reply's title.
        assertTrue(MainLooper.await(() -> WXAPIFactory.getLastRequest() instanceof SendMessageToWX.Req
                && "Mia's topic".equals(((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).message.title)));
        // WXSceneSession is the chat scene, which the 微信好友 row must use rather than the moments
        // scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene);
        // The share request sent to the server must name topic t9.
        assertTrue(request(mServer, "/share/common/share").contains("t9"));

        install("com.tencent.mobileqq");
        shareTo("QQ好友");
        // The QQ bundle's targetUrl must be the link from the server's reply.
        assertTrue(MainLooper.await(() -> Tencent.getLastShare() != null && LINK.equals(Tencent.getLastShare().getString("targetUrl"))));
        Bundle qq = Tencent.getLastShare();
        assertEquals("Mia's topic", qq.getString("title"));

        install("com.sina.weibo");
        shareTo("新浪微博");
        // Weibo must get the topic's content inside its text object.
        assertTrue(MainLooper.await(() -> WeiboShareSDK.getLastRequest() != null
                && WeiboShareSDK.getLastRequest().multiMessage.textObject.text.contains("Great road today")));
    }

    @Test
    public void topicGoesToARecentChatWithAFriendAndToDiscovery() throws Exception {
        // a recent chat with a friend
        cn.obnotra.iov.app.data.database.DbHelperGroupChat.saveGroupChat("1001", "p2002", new cn.obnotra.iov.app.data.database.table.GroupChatTable
                .ContentValuesBuilder().groupId("p2002").groupType("1").pairMemberId("2002").lastUpdateTime(System.currentTimeMillis()).build());
        shareTo("车友");
        Intent pick = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SelectSharingPlatformActivity.class.getName(), pick.getComponent().getClassName());
        SelectSharingPlatformActivity chats = Robolectric.buildActivity(SelectSharingPlatformActivity.class, pick).setup().get();
        ListView list = chats.findViewById(R.id.recent_chat_person_list);
        // A header and the single recent chat, so index 1 is the chat.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Confirms in the dialog that the row click opened; the toast and finishing are checked
        // right after, with no wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        assertTrue(toasts().contains(chats.getString(R.string.share_success)));
        assertTrue(chats.isFinishing());

        // Scripted just before sharing to 发现, which sends the quote preview request.
        mServer.on("/topic/quote/preview", OK + "{\"des\":\"Mia: Great road today\",\"url\":\"" + LINK + "\"}}");
        shareTo("发现");
        Intent[] publish = new Intent[1];
        // The publish screen opens only after the preview reply, so the started intent is polled
        // and kept in the array for the class check.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (publish[0] = shadowOf(mActivity).getNextStartedActivity()) != null));
        assertEquals(PublishTopicActivity.class.getName(), publish[0].getComponent().getClassName());
        assertTrue(request(mServer, "/topic/quote/preview").contains("t9"));
    }
    @Test
    public void topicGoesToAContactPickedForANewChat() throws Exception {
        // my friends, as the app keeps them from the server
        mServer.on("/friend/list", OK + "[{\"uid\":\"2002\",\"nickname\":\"Lily\",\"cars\":[]}]}");
        // Loads the friend list into the app's contacts, then waits until the share contact list
        // of user 1001 has an entry, so the picker below can show Lily.
        cn.obnotra.iov.app.webapi.UserWebService.getInstance().getFriendsList(true, new cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback());
        assertTrue(MainLooper.await(() -> !cn.obnotra.iov.app.sys.AppHelper.getInstance().getContactData().getPeldenoContactListForShare("1001").isEmpty()));
        shareTo("车友");
        SelectSharingPlatformActivity chats = Robolectric.buildActivity(SelectSharingPlatformActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        chats.findViewById(R.id.create_new_chat_item).performClick();
        // The new-chat click puts the picker into fragment_container; the result of the wait is
        // not checked, and the next line fails if no fragment came.
        MainLooper.await(() -> chats.getFragmentManager().findFragmentById(R.id.fragment_container) != null);
        View picker = chats.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ListView friends = picker.findViewById(R.id.friend_lv);
        // Clicks every row holding the contact Lily; rows of other types, such as headers, fail
        // the instanceof check and are skipped.
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            if (item instanceof cn.obnotra.iov.app.data.content.PeldenoContact
                    && "Lily".equals(((cn.obnotra.iov.app.data.content.PeldenoContact) item).getContactListDisplayName())) {
                friends.performItemClick(friends.getAdapter().getView(i, null, friends), i, i);
            }
        }
        picker.findViewById(R.id.header_right_title).performClick();
        // Both replies are registered before the dialog's confirm; the group found is p2002, the
        // id of the friend chat.
        mServer.on("/group/find", OK + "{\"gid\":\"p2002\"}}");
        mServer.on("/group/info/members/list", OK + "{\"gid\":\"p2002\",\"gtype\":\"1\",\"members\":[]}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        // Finishing marks the end of the share, after which the group lookup must have carried
        // member id 2002.
        assertTrue(mServer.requests().toString(), MainLooper.await(chats::isFinishing));
        assertTrue(request(mServer, "/group/find").contains("2002"));
        assertTrue(toasts().contains(chats.getString(R.string.share_success)));
    }
}
