/*
 * Sets a MediaPlayer's data source to the stored URL, sending the stored user agent as the
 * User-Agent request header.
 */
package cn.obnotra.iov.app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Live HLS stream (.m3u8 playlist), fetched with the given user agent.
 */
public class HlsRendererBuilder implements PeldenoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(MediaPlayer mediaPlayer) throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        // Runs from PeldenoPlayer.prepare before prepareAsync; an exception thrown here is
        // reported to the listeners as a player error.
        mediaPlayer.setDataSource(context, Uri.parse(url), headers);
    }
}
