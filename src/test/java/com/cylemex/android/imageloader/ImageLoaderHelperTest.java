/*
 * Serves a generated 37x13 PNG from a JDK HttpServer on loopback and checks how ImageLoaderHelper
 * shows it. A path ending in /car.png gets the image and every other path gets a 404, so one
 * server covers both success and failure. Native graphics mode makes the PNG real. The tests wait
 * on MainLooper until the load lands on the view.
 */
package com.cylemex.android.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.sun.net.httpserver.HttpServer;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderHelperTest {
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        // The odd size lets the test tell the loaded bitmap from a default drawable by its width
        // alone.
        Bitmap image = Bitmap.createBitmap(37, 13, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("/car.png");
            byte[] body = found ? png.toByteArray() : "missing".getBytes();
            // A fixed content length is announced, so exactly body.length bytes must follow.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/img/" + name;
    }

    @Test
    public void showsTheServersImageInGrayWhenTheCarIsOffline() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoaderHelper.displayCarModel(url("car.png"), view, true);
        assertTrue(MainLooper.await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 37));
        assertEquals(13, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
        // true (offline) is expected to leave a colour filter on the view. The second call, with
        // false, must clear it before returning, with no wait.
        assertTrue(view.getColorFilter() != null);

        ImageLoaderHelper.displayCarModel(url("car.png"), view, false);
        assertTrue(view.getColorFilter() == null);
    }

    @Test
    public void aMissingImageShowsTheDefault() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String[] fail = new String[1];
        ImageLoaderHelper.displayImage(url("gone.png"), view, ImageLoaderHelper.OPTIONS_AVATAR_DEFAULT, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String uri, View v, FailReason reason) {
                // Only the failure type's name is kept; once it is non-null, the load has ended.
                fail[0] = reason.getType().name();
            }
        }, null);
        assertTrue(MainLooper.await(() -> fail[0] != null));
        Drawable shown = view.getDrawable();
        // After the 404, the avatar default is expected on the view, and the drawable shadow tells
        // which resource it was made from.
        assertEquals(R.drawable.icon_def_ring_avatar_user, shadowOf(shown).getCreatedFromResId());
    }
}
