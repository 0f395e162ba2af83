/*
 * Carries which screen a dialog request is for, whether to show the dialog, and whether the
 * failure came from play or pause. All three are set in the constructor.
 */
package cn.obnotra.iov.app.kplay.normal;

public class DeleteDownloadFailShowDialogEvent {
    private boolean showDialog;
    private int activityInfo;
    /**
     * Valid values for activityInfo. The constructor accepts any int, so matching against these is
     * up to the receiver.
     */
    public static final int K_PLAY_DOWNLOAD_ACTIVITY = 1;
    public static final int K_PLAY_DELETE_DOWNLOAD_ACTIVITY = 2;
    private boolean isPlayOrPauseFail = false;


    public DeleteDownloadFailShowDialogEvent(int activityInfo, boolean showDialog, boolean isPlayOrPauseFail){
        this.activityInfo=activityInfo;
        this.showDialog=showDialog;
        this.isPlayOrPauseFail = isPlayOrPauseFail;
    }

    public int getActivityInfo(){
        return activityInfo;
    }

    public boolean isShowDialog(){
        return showDialog;
    }

    public boolean isPlayOrPauseFail() {
        return isPlayOrPauseFail;
    }
}
