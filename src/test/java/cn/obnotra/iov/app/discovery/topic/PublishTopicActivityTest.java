/*
 * Checks topic publishing: plain text, a refused text, a photo from the album picker, and quoted
 * topics with and without a picture. Text tests go through publish(), which opens the screen
 * through ActivityNav, types the text and taps the header's right title. The photo test answers
 * the album request by hand and expects an upload before the publish. The quote tests pass a
 * CommentQuoteData instead of text. In every case success is judged by the screen finishing and by
 * the content of the recorded publish request.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.albumpicker.AlbumPickerActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a text topic. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The screen is started with an empty string and 0 through the navigator; the text is only
     * typed after setup, just before the send tap.
     */
    private PublishTopicActivity publish(String text) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startPublishTopic(caller, "", 0, new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.publish_topic_edit)).setText(text);
        activity.findViewById(R.id.header_right_title).performClick();
        return activity;
    }

    @Test
    public void publishesTheTextAndCloses() throws Exception {
        mServer.on("/topic/subject/publish", OK + "{\"id\":\"t42\"}}");
        PublishTopicActivity activity = publish("Sunset over the bridge");
        assertTrue(mServer.requests().toString(), MainLooper.await(activity::isFinishing));
        // The success toast is the app's own text, not anything taken from the reply.
        assertTrue(toasts().contains("发表成功"));
        String request = request(mServer, "/topic/subject/publish");
        // The request must be a POST that carries the typed text.
        assertTrue(request, request.startsWith("POST") && request.contains("Sunset over the bridge"));
    }

    @Test
    public void refusedTopicStaysWithTheServerMessage() throws Exception {
        mServer.on("/topic/subject/publish", "{\"error\":4,\"msg\":\"Contains banned words\"}");
        PublishTopicActivity activity = publish("Sunset over the bridge");
        assertTrue(MainLooper.await(() -> toasts().contains("Contains banned words")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void publishesAPhotoPickedFromTheAlbum() throws Exception {
        // The upload reply is not wrapped in OK; its url is what must later appear in the publish
        // request.
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"http://files.example/t/1.jpg\"}");
        mServer.on("/topic/subject/publish", OK + "{\"id\":\"t44\"}}");
        // A real 40 by 30 PNG is written to a temp file so the picked path points at a decodable
        // image.
        java.io.File photo = java.io.File.createTempFile("road", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // This type value makes the screen ask for the album picker as soon as it opens, and that
        // request is captured just below.
        ActivityNav.discovery().startPublishTopic(caller, "", PublishTopicActivity.VALUE_TYPE_FOR_CHOSE_ALBUM, new PageInfo());
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        java.util.ArrayList<PictureModel> chosen = new java.util.ArrayList<>();
        chosen.add(new PictureModel(photo.getPath(), false));
        // The picker's reply is delivered with its success code and the chosen list under the
        // picker's extra key, just as the picker would return it.
        shadowOf(activity).receiveResult(album.intent, AlbumPickerActivity.ALBUM_RESULT_OK,
                new Intent().putParcelableArrayListExtra(AlbumPickerActivity.INTENT_EXTRA_CHOOSE_LIST, chosen));
        android.widget.GridView grid = activity.findViewById(R.id.publish_topic_grid);
        // The wait ends once the grid's adapter holds more than one entry; only then is the send
        // tapped.
        assertTrue(MainLooper.await(() -> grid.getAdapter().getCount() > 1));
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(activity::isFinishing));
        assertTrue(sent(mServer, "/file/authupload"));
        // The uploaded file's url inside the publish request shows that the upload ran first and
        // that its result was used.
        assertTrue(request(mServer, "/topic/subject/publish").contains("files.example/t/1.jpg"));
    }

    @Test
    public void publishesAQuotedTopicWithNoText() throws Exception {
        mServer.on("/topic/subject/publish", OK + "{\"id\":\"t43\"}}");
        CommentQuoteData quote = new CommentQuoteData();
        // The quote is described by its type, des and data.type; des is the text expected in the
        // request.
        quote.type = "view";
        quote.des = "Quoted road";
        quote.data.type = "topic";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null text the screen is opened with the quote, so publishing relies on the quote
        // alone.
        ActivityNav.discovery().startPublishTopic(caller, null, 5, quote, new PageInfo());
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The quote block must already be shown after setup, before any tap.
        assertTrue(activity.findViewById(R.id.topic_quote_root_layout).isShown());
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(activity::isFinishing));
        String request = request(mServer, "/topic/subject/publish");
        // The publish request carries the quote's description even though no text was typed.
        assertTrue(request, request.contains("Quoted road"));
    }

    @Test
    public void publishesAQuotedTopicThatHasAPicture() throws Exception {
        mServer.on("/topic/subject/publish", OK + "{\"id\":\"t45\"}}");
        CommentQuoteData quote = new CommentQuoteData();
        quote.type = "view";
        quote.des = "Quoted bridge";
        // The quote's img is set here, and the request must carry this url along with the
        // description.
        quote.img = "http://files.example/t/9.jpg";
        quote.data.type = "topic";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startPublishTopic(caller, null, 5, quote, new PageInfo());
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.header_right_title).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(activity::isFinishing));
        String request = request(mServer, "/topic/subject/publish");
        assertTrue(request, request.contains("Quoted bridge") && request.contains("files.example/t/9.jpg"));
    }
}
