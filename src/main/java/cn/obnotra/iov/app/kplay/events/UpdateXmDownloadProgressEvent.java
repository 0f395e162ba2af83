/*
 * Carries one track id string, a package-visible field that the constructor sets.
 */
package cn.obnotra.iov.app.kplay.events;

public class UpdateXmDownloadProgressEvent {
    String trackId;

    public UpdateXmDownloadProgressEvent(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackId() {
        return trackId;
    }
}
