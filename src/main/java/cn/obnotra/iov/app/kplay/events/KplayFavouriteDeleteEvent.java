/*
 * Holds one audio id string, fixed at construction and exposed through a single getter.
 */
package cn.obnotra.iov.app.kplay.events;

public class KplayFavouriteDeleteEvent {
    private String audioId;
    public KplayFavouriteDeleteEvent(String audioId) {
        this.audioId = audioId;
    }
    public String getAudioId(){
        return audioId;
    }
}
