/*
 * Runs the public helper chat through real Android lifecycles under Robolectric, with a local
 * server in place of the backend. One test stores a voice message in the helper's message table
 * and plays it to the end on the music player. It then fires a proximity event and expects no
 * replay on the call player. The other test feeds an album pick into the input fragment and waits
 * for a send request that carries the uploaded picture's URL. open() keeps the activity controller
 * in mChat so that tearDown can wind the chat down before it stops the server.
 */
package cn.obnotra.iov.app.publics.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageLatestEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public helper's chat: playing its voice messages. */
@RunWith(RobolectricTestRunner.class)
public class PublicHelperChatActivityTest {
    private LocalAppServer mServer;
    private Application mApp;
    /**
     * Stays null until open() runs, and tearDown uses that to skip the lifecycle calls in tests
     * that never open the chat.
     */
    private ActivityController<PublicHelperChatActivity> mChat;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
    }

    @After
    public void tearDown() {
        // the chat leaves the app-wide event bus and voice players it joined
        if (mChat != null) {
            mChat.pause().stop().destroy();
        }
        mServer.stop();
    }

    private PublicHelperChatActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startPublicHelperChatActivity(caller, "p1", "hg1", "Road Help", new PageInfo());
        // setup() runs create, start and resume. The controller is kept, not just the activity, so
        // tearDown can finish the lifecycle.
        mChat = Robolectric.buildActivity(PublicHelperChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        return mChat.get();
    }

    /** A short 16-bit mono WAV file, as the voice player reads it. */
    private static String voice(File dir) throws Exception {
        File file = new File(dir, "v1.wav");
        byte[] pcm = new byte[1600];
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.writeBytes("RIFF");
            // The RIFF size counts everything after this field: 36 header bytes plus 1600 data
            // bytes, 1636 in all.
            out.writeInt(Integer.reverseBytes(36 + pcm.length));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            // Byte rate is sample rate times block align, 8000 × 2 = 16000, and block align 2 is
            // one channel × 16 bits / 8.
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(pcm.length));
            out.write(pcm);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aVoiceMessageThatHasEndedIsNotPlayedAgainWhenThePhoneIsRaised() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "ftp_download/audio").mkdirs();
        SensorManager sensors = (SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        // The proximity sensor is added to the shadow SensorManager before open(), so it is
        // already present whenever the chat asks for one. The later event goes to every listener
        // registered on it.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        open();

        Message message = new OutgoingMessageFactory("p1", "hg1", "8").createVoiceMessage(voice(mApp.getCacheDir()), 1);
        // The id v1 is the one the VoicePlayStart event below names, which ties the play request
        // to this stored row.
        message.msgId = "v1";
        message.msgExtraStatus = Message.MSG_EXTRA_STATUS_READY;
        message.msgSendTime = System.currentTimeMillis();
        // If the insert failed, the rest of the test would have nothing to play, so it stops here
        // instead.
        assertTrue(DbHelperPublicHelperMessage.insertMessage("1001", message));
        // Posted after the insert so the open chat, which is on the default event bus, learns that
        // a newer helper message is stored.
        EventBus.getDefault().post(new PublicHelperMessageLatestEvent());

        // Atomic counters are used because the callbacks may run off the test thread, and the
        // lambdas given to await need effectively final holders.
        AtomicInteger ended = new AtomicInteger();
        AtomicInteger startedOnEarpiece = new AtomicInteger();
        VoicePlayUtils.getInstanceForMusic().registerCallback(new VoicePlayUtils.VoicePlayCallback() {
            @Override
            public void onPlayStart(int audioId) {
            }

            @Override
            public void onPlayComplete(int audioId, int errorCode) {
                // Only error-free completions count, so a failed play cannot satisfy the wait
                // below.
                if (errorCode == 0) {
                    ended.incrementAndGet();
                }
            }
        });
        VoicePlayUtils.getInstanceForCall().registerCallback(new VoicePlayUtils.VoicePlayCallback() {
            @Override
            public void onPlayStart(int audioId) {
                startedOnEarpiece.incrementAndGet();
            }

            @Override
            public void onPlayComplete(int audioId, int errorCode) {
            }
        });
        EventBus.getDefault().post(new VoicePlayStart("v1"));
        // Waits for exactly one clean completion on the music player, so the message has finished
        // before the sensor event arrives.
        assertTrue(MainLooper.await(() -> ended.get() == 1));

        // the phone held to the ear after the message has ended
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        ShadowLooper.idleMainLooper();
        // Any start on the call player after the message ended would mean raising the phone
        // replayed it.
        assertEquals(0, startedOnEarpiece.get());
    }

    @Test
    public void aPictureFromTheAlbumIsSentByThePublicHelper() throws Exception {
        // The upload reply supplies the URL that the later send request is expected to contain.
        mServer.on("/file/authupload", "{\"status\":\"200\",\"url\":\"http://files.example/h/1.jpg\"}");
        mServer.on("/public/message/send", "{\"error\":0,\"msg\":\"\"}");
        PublicHelperChatActivity chat = open();
        File picture = new File(mApp.getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 120 × 80 JPEG at quality 90 is written, so the picture can be read and
            // uploaded like a genuine album pick.
            android.graphics.Bitmap.createBitmap(120, 80, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<PictureModel> chosen = new java.util.ArrayList<>();
        chosen.add(new PictureModel(picture.getAbsolutePath(), true));
        // The result goes straight to the input fragment with the chosen list under the chooselist
        // extra, as the album picker's return would reach it.
        chat.getFragmentManager().findFragmentById(R.id.input_fragment)
                .onActivityResult(10, 91, new Intent().putParcelableArrayListExtra("chooselist", chosen));
        // The send request must contain the h/1.jpg path from the upload reply. That shows the
        // upload finished first and its URL was passed on.
        assertTrue(MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/public/message/send") && r.contains("h/1.jpg"))));
    }
}
