/*
 * Pairs an audio id with an int status, both fixed by the constructor. The status value is stored
 * as given, with no range check here.
 */
package cn.obnotra.iov.app.kplay.events;

public class UpdateDownloadStatusEvent {
    private String mAudioId;
    private int mStatus;

    public UpdateDownloadStatusEvent(String audioId, int status) {
        mAudioId = audioId;
        mStatus = status;
    }

    public String getAudioId() {
        return mAudioId;
    }

    public int getStatus() {
        return mStatus;
    }
}
