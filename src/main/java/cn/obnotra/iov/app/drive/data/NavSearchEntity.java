/*
 * Carries the voice result text that NavVoiceAdapter binds into its search row.
 */
package cn.obnotra.iov.app.drive.data;

public class NavSearchEntity {

    private String voiceResult;

    public NavSearchEntity(String voiceResult) {
        this.voiceResult = voiceResult;
    }

    public String getVoiceResult() {
        return voiceResult;
    }
}
