/*
 * Pairs a track id with an int status. Both fields are package-visible and are set by the
 * constructor, with no checks on either value.
 */
package cn.obnotra.iov.app.kplay.events;

public class UpdateXmDownloadStatusEvent {
    String trackId;
    int status;

    public UpdateXmDownloadStatusEvent(String trackId, int status) {
        this.trackId = trackId;
        this.status = status;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getStatus() {
        return status;
    }
}
