/*
 * Event carrying a GuideMode that describes a guide view: its type (TYPE_KPLAY or
 * TYPE_CHANGE_MUSIC), x and y position, left-right margin, top placement and text.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class ShowLightGuideViewEvent {

    public static final int TYPE_KPLAY = 1;
    public static final int TYPE_CHANGE_MUSIC = 2;

    public static class GuideMode{
        public int type;
        public float x;
        public float y;
        public int marginLR;
        public boolean isTop;
        public String content;
    }

    private GuideMode mGuideMode;

    public ShowLightGuideViewEvent(GuideMode mode){
        mGuideMode = mode;
    }

    public GuideMode getGuideMode(){
        return mGuideMode;
    }
}
