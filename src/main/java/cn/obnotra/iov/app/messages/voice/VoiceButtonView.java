/*
 * A button that passes its window focus changes to one optional listener, after the framework's
 * own handling. This lets a caller react when the window holding the button gains or loses focus.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class VoiceButtonView extends Button{

    public VoiceButtonView(Context context) {
        super(context);
    }

    public VoiceButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowFocusChangeListener != null) {
            mWindowFocusChangeListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setMyWindowFocusChangeListener(WindowFocusChangeListener l) {
        mWindowFocusChangeListener = l;
    }

    /**
     * Only one listener is kept. Setting another replaces it, and null turns forwarding off.
     */
    private WindowFocusChangeListener mWindowFocusChangeListener;

    public interface WindowFocusChangeListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }

}
