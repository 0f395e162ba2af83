/*
 * A WebView for nesting in CusMultipleScrollView that scrolls its page only while the outer view
 * is scrolled to its top, and gives the drag back at the page's top or bottom. The ancestor and
 * this view's content-relative top are resolved lazily on the first touch event. Returning true
 * after releasing interception consumes the move without scrolling the page.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

public class CusWebView extends WebView {
    private ViewGroup mParentView;
    private float mTouchedY;
    private int mTop;
    public CusWebView(Context context) {
        this(context,null);
    }

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mParentView == null) {
            findParentScrollView();
            // Sum of tops up to the outer scroll view, compared with getRootScrollY to tell
            // whether this view is docked.
            mTop = getViewTop(this);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mParentView.requestDisallowInterceptTouchEvent(true);
                mTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Content height scaled into view pixels so it can be compared with the measured
                // height and scroll.
                float height = getContentHeight() * getScale(); // webview内容的高度
                if(CusMultipleScrollView.getRootScrollY() != mTop) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                // Page already at its top while dragging down: the outer view takes over.
                if(event.getY() > mTouchedY && getScrollY() == 0) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    return true;
                }

                // Page end: viewport height plus scroll reaches the content height in whole pixels.
                if(event.getY() < mTouchedY && (int) height <= getMeasuredHeight() + getScrollY()) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Claims the stream again so the next gesture starts inside the page.
                mParentView.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(event);
    }

    private void findParentScrollView() {
        ViewParent parent = getParent();
        while(parent != null && parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)parent;
            if(viewGroup instanceof CusMultipleScrollView) {
                mParentView = viewGroup;
                return;
            }
            parent = viewGroup.getParent();
        }

        mParentView = (ViewGroup)getParent();
    }

    private int getViewTop(View v) {
        int parentTop = v.getTop();
        ViewGroup parent = (ViewGroup) v.getParent();
        while(parent != null && !(parent instanceof CusMultipleScrollView)) {
            parentTop += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }

        return parentTop;
    }
}
