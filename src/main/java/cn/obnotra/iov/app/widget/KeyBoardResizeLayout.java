/*
 * Reports a soft keyboard as shown or hidden from changes in this layout's height, and delivers
 * the result to one registered listener after the size change has been handled.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据高度变化通知键盘显示或隐藏
 */
public class KeyBoardResizeLayout extends RelativeLayout {
    public static final int KEYBOARD_HIDE = 0;
    public static final int KEYBOARD_SHOW = 1;

    private Handler mHandler = new Handler();
    private KeyBoardStateListener mKeyBoardStateListener;

    public KeyBoardResizeLayout(Context context) {
        this(context, null);
    }

    public KeyBoardResizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The check runs from the handler's queue, so the listener is called after onSizeChanged
        // returns rather than inside it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a shrink of more than 100 pixels counts as shown; growth, smaller changes
                // and the first sizing (old height 0) all report hidden.
                if (oldh - h > 100) {
                    if (mKeyBoardStateListener != null) {
                        mKeyBoardStateListener.stateChange(KEYBOARD_SHOW);
                    }
                } else {
                    if (mKeyBoardStateListener != null) {
                        mKeyBoardStateListener.stateChange(KEYBOARD_HIDE);
                    }
                }
            }
        });
    }

    public void setKeyBoardStateListener(KeyBoardStateListener listener) {
        mKeyBoardStateListener = listener;
    }

    public interface KeyBoardStateListener {
        void stateChange(int keyBoardState);
    }
}
