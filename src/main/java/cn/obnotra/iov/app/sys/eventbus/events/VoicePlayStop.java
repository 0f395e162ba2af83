/*
 * Marker event with no data; posting it is the whole signal.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class VoicePlayStop {

    public VoicePlayStop() {
    }
}
