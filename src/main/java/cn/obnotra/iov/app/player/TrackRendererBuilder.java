/*
 * Passes the stored address to a MediaPlayer as its data source, choosing the overload by whether
 * the address has a URI scheme.
 */
package cn.obnotra.iov.app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * On-demand media: a local file path or a file:// / http(s) address, fetched with the given user
 * agent.
 */
public class TrackRendererBuilder implements PeldenoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    public TrackRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(MediaPlayer mediaPlayer) throws Exception {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            mediaPlayer.setDataSource(url);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", userAgent);
            mediaPlayer.setDataSource(context, uri, headers);
        }
    }
}
