// Stand-in for the Ximalaya open SDK's CommonRequest: the content server can't be had here, so requests are
// answered, on the main looper, from the tracks this stand-in knows: those a run puts with putTrack. A batch
// request returns the known tracks among the comma-separated "ids" (possibly none); no "ids" is an error.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonRequest {

    private static final CommonRequest INSTANCE = new CommonRequest();
    private static final Map<Long, Track> TRACKS = new ConcurrentHashMap<Long, Track>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Context mContext;
    private String mAppSecret;

    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public void init(Context context, String appSecret) {
        mContext = context == null ? null : context.getApplicationContext();
        mAppSecret = appSecret;
    }

    /** Makes a track known to the content stand-in (for a run). */
    public static void putTrack(Track track) {
        TRACKS.put(track.getDataId(), track);
    }

    /** The known track of this id, or null. */
    public static Track getTrack(long id) {
        return TRACKS.get(id);
    }

    public static void getBatchTracks(Map<String, String> params, final IDataCallBack<BatchTrackList> callBack) {
        final String ids = params == null ? null : params.get("ids");
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (ids == null || ids.trim().isEmpty()) {
                    callBack.onError(1, "ids is empty");
                    return;
                }
                List<Track> found = new ArrayList<Track>();
                for (String id : ids.split(",")) {
                    try {
                        Track track = TRACKS.get(Long.parseLong(id.trim()));
                        if (track != null) {
                            found.add(track);
                        }
                    } catch (NumberFormatException e) {
                        // Not a track id: left out.
                    }
                }
                BatchTrackList list = new BatchTrackList();
                list.setTracks(found);
                callBack.onSuccess(list);
            }
        });
    }
}
