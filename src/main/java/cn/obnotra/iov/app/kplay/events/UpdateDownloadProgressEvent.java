/*
 * Mutable holder for an audio id and two long counters, count and current, each filled by its own
 * setter after default construction. A counter never set reads as zero and the id reads as null.
 */
package cn.obnotra.iov.app.kplay.events;

public class UpdateDownloadProgressEvent {

    private String mAudioId;
    private long mCount;
    private long mCurrent;

    public void setAudioId(String audioId){
        this.mAudioId = audioId;
    }

    public String getAudioId(){
        return mAudioId;
    }

    public void setCount(long count){
        this.mCount = count;
    }

    public long getCount(){
        return mCount;
    }

    public void setCurrent(long current){
        this.mCurrent = current;
    }

    public long getCurrent(){
        return mCurrent;
    }
}
