/*
 * Hosts a header view and a content view and lets a vertical drag move them together: the header
 * by the applied change and the content by twice that. Touch handling lives in dispatchTouchEvent,
 * which feeds finger positions to a PtrIndicator, picks a branch from drag direction, indicator
 * limits and the PtrHandler's answers, and calls movePosition with half of each move offset. On
 * release, the ScrollToAuto runnable drives a Scroller frame by frame back to position 0, again
 * through movePosition. The indicator's current and last positions are the state both paths read
 * and update; the two children are bound once inflation finishes.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.pullrefresh.MyPtrLayout;

public class GroupPullHeadLayout extends RelativeLayout {

    private PtrStatus mStatus = PtrStatus.INIT;

    /**
     * Tracks the press point, move offsets and the current and last positions; read by both the
     * touch handling and the return animation.
     */
    private PtrIndicator mPtrIndicator = new PtrIndicator();
    private ScrollToAuto mScrollToAuto = new ScrollToAuto();
    private PtrHandler mPtrHandler;

    /**
     * 165 dp converted to pixels once at construction; also the display height until
     * changeViewHeight replaces it.
     */
    private float DEFAULT_VIEW_HEIGHT = ViewUtils.dip2px(getContext(), 165);
    private float mViewHeight = DEFAULT_VIEW_HEIGHT;

    protected View mContentView;
    protected View mHeaderView;

    /**
     * Lower bound for the content view's bottom edge in onLayout.
     */
    private int minHeight;

    public GroupPullHeadLayout(Context context) {
        super(context);
    }

    public GroupPullHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    //PtrHandler负责判断能否上拉、下拉
    public void setHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    //更改下拉头部的显示高度，并重新布局
    public void changeViewHeight(float viewHeight) {
        // Takes effect only on the next layout pass, where onLayout re-centers the header and
        // passes the new height to the indicator.
        mViewHeight = viewHeight;
        requestLayout();
    }

    //绑定dispatchTouchEvent（）里面的View
    @Override
    protected void onFinishInflate() {
        // Binding happens here once inflation finishes; until then both references are null and
        // dispatchTouchEvent falls back to plain dispatch.
        final int childCount = getChildCount();
        if (childCount < 2) {
            throw new IllegalStateException("MyPtrLayout must host 2 elements");
        } else if (childCount > 2) {
            throw new IllegalStateException("MyPtrLayout only can host 2 elements");
        } else {
            final View child1 = getChildAt(0);
            final View child2 = getChildAt(1);
            //第一个子视图为头视图，第二个为内容视图
            mHeaderView = child1;
            mContentView = child2;
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        // Before inflation finishes the content view is not bound yet, so only this layout's own
        // minimum changes.
        if (mContentView != null) {
            mContentView.setMinimumHeight(minHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //处理布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout positions the children first; the header and content positions are then
        // overridden below.
        super.onLayout(changed, l, t, r, b);
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        final int mHeaderHeight = View.MeasureSpec.getSize(mHeaderView.getMeasuredHeight());
        // The indicator receives both the display height and the header's measured height on every
        // layout, so its limits follow changeViewHeight.
        mPtrIndicator.setHeaderHeight((int) mViewHeight, mHeaderHeight);
        if (mHeaderView != null) {
            int left = pl;
            // Example: a 300 px header with a 200 px display height gives top = paddingTop - 50,
            // so 50 px extend above the padding and the rest fall below it.
            int top = (int) (pt - (mHeaderHeight - mViewHeight) / 2.0f); //头视图按显示高度居中上移
            int right = left + mHeaderView.getMeasuredWidth();
            int bottom = top + mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, top, right, bottom);
        }
        if (mContentView != null) {
            int left = pl;
            int top = pt;
            int right = left + mContentView.getMeasuredWidth();
            int bottom = top + mContentView.getMeasuredHeight();
            // Clamps the bottom edge to at least minHeight pixels from this layout's top,
            // stretching a short content view.
            if (bottom < minHeight) {
                bottom = minHeight;
            }
            mContentView.layout(left, top, right, bottom);
        }
    }

    //请求上层父视图是否禁止拦截事件
    private void setParentInterceptEvent(boolean isCancel) {
        // With true, ancestors stop intercepting the current gesture; false hands interception
        // back to them.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isCancel);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean superTouch = true;
        // Every path below still calls super.dispatchTouchEvent, so children always see the event;
        // this method only adds view movement and parent-interception control. Without both bound
        // views it behaves like a plain RelativeLayout.
        if (!isEnabled() || mContentView == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i("onTouchEvent", "dispatchTouchEvent-ACTION_DOWN");
                //请求父视图不要拦截事件
                setParentInterceptEvent(true);
                // Stores the press point that later onMove calls measure their offsets from.
                mPtrIndicator.onPressDown(e.getX(), e.getY());
                superTouch = super.dispatchTouchEvent(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.i("onTouchEvent", "dispatchTouchEvent-ACTION_UP");
                //事件结束后取消请求，父视图又可以拦截
                setParentInterceptEvent(false);
                mPtrIndicator.onRelease();
                // Animates the position back to 0 over 800 ms; tryToScrollTo returns at once if
                // the indicator is already there.
                mScrollToAuto.tryToScrollTo(0, 800);  //返回原点
                superTouch = super.dispatchTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("onTouchEvent", "dispatchTouchEvent-ACTION_MOVE");
                mPtrIndicator.onMove(e.getX(), e.getY());
                float offsetY = mPtrIndicator.getOffsetY(); //记录偏移量
                // A zero offset counts as an upward move.
                boolean moveDown = offsetY > 0 ? true : false;      //记录偏移类型
                boolean moveUp = !moveDown;
                boolean canMoveUp = mPtrIndicator.hasLeaveStartPosition();  //头视图已离开起始位置时为true

                // Branches are tested in order and the first match wins, so a downward drag at the
                // indicator's maximum never moves the views further, and an upward drag before the
                // header has left its start goes straight to the children with parent interception
                // re-enabled.
                if (moveDown && mPtrIndicator.isOverOffsetToMax()) {   // 判断当前位置头视图是否已拉到极限
                    superTouch = super.dispatchTouchEvent(e);           //极限，则放弃事件给孩子
                } else if (moveUp && !canMoveUp) {  //上拉且头视图在起始位置，则交还事件
                    setParentInterceptEvent(false);
                    superTouch = super.dispatchTouchEvent(e);
                } else if (moveUp && !canMoveUp && mPtrHandler != null && mPtrHandler.checkCanDoPullUp(this)) {
                    setParentInterceptEvent(false);
                    superTouch = super.dispatchTouchEvent(e);
                } else if (moveDown && mPtrHandler != null && mPtrHandler.checkCanDoPullDown(this)) {
                    setParentInterceptEvent(false);
                    superTouch = super.dispatchTouchEvent(e);
                } else if ((moveUp && canMoveUp || moveDown) && mPtrHandler != null
                        && !mPtrHandler.checkCanDoPullDown(this)) { // 按一半偏移量移动视图
                    setParentInterceptEvent(true);
                    movePosition(offsetY / 2);
                    superTouch = super.dispatchTouchEvent(e);
                } else {
                    superTouch = super.dispatchTouchEvent(e);
                }
                break;
            default:
                superTouch = super.dispatchTouchEvent(e);
                break;
        }
        return superTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for DOWN and MOVE without calling super, so when no child consumes the DOWN
        // this layout keeps receiving the rest of the gesture.
        boolean flag = true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i("onTouchEvent", "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("onTouchEvent", "ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("onTouchEvent", "ACTION_CANCEL");
                flag = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                Log.i("onTouchEvent", "ACTION_UP");
                flag = super.onTouchEvent(event);
                break;
            default:
                flag = super.onTouchEvent(event);
                break;
        }
        return flag;
    }

    //移动内容视图和头视图
    private void movePosition(float deltaY) {

        //上拉且未超过刷新位置时不移动
        if (deltaY < 0 && !mPtrIndicator.isOverOffsetToRefresh()) {
            // This check also applies to each step of the return animation, which passes its
            // deltas through here.
            return;
        }

        int change = (int) deltaY;
        // The target is capped at half the refresh offset: with a refresh offset of 200, current
        // position 90 and delta 30, to is 120 and is clipped to 100.
        int to = mPtrIndicator.getCurrentPosY() + change;

        //限制最大位置
        if (to >= mPtrIndicator.getOffsetToRefresh() / 2) {
            to = mPtrIndicator.getOffsetToRefresh() / 2;
        }
        // update last and curr index
        mPtrIndicator.setCurrentPos(to);
        // Only the change since the indicator's last position is applied, so a clipped target
        // moves the views less than requested; with a last position of 90 in the example, change
        // is 10, the content moves 20 px and the header 10 px.
        change = to - mPtrIndicator.getLastPosY();  //实际移动量为最新位置减上次位置
        mContentView.offsetTopAndBottom(change * 2);//内容视图移动两倍距离
        mHeaderView.offsetTopAndBottom(change);     //头视图随之移动
        invalidate();                           //通知界面改变
    }

    /**
     * 用于检查mContentView的View是否支持纵向上划
     * <p/>
     * 安卓14以下按列表位置或scrollY判断，其余使用canScrollVertically(-1)判断
     */
    public static boolean canChildScrollUp(View mContentView) {
        // Below API 14 a list counts as scrolled when its first visible item is past item 0 or its
        // first child's top lies above the top padding, and an empty list counts as at its top;
        // other views rely on scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (mContentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mContentView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return mContentView.getScrollY() > 0;
            }
        } else {
            // A negative direction asks whether the view can still scroll toward its top.
            return mContentView.canScrollVertically(-1);
        }
    }

    /**
     * Checks whether the content view can be pulled down.
     */
    public static boolean checkContentCanBePulledDown(MyPtrLayout frame, View content, View header) {
        // True only when the content is already at its top; the frame and header arguments are not
        // consulted.
        boolean result = !GroupPullHeadLayout.canChildScrollUp(content);
        return result;
    }

    /**
     * Default implement for check can perform refresh
     */
    public static boolean checkCanDoRefresh(final MyPtrLayout frame, final View content, final View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 用滑动效果将视图移回目标位置，用于动画
     */
    class ScrollToAuto implements Runnable {

        /**
         * Set while a scroll is posted; abortIfWorking acts only when it is true.
         */
        private boolean mIsRunning = false;
        /**
         * Scroller value already applied, so each frame moves by the difference alone.
         */
        private int mLastFlingY;
        private Scroller mScroller = null;

        /**
         * Indicator position when the scroll started; the Scroller itself runs from 0 to the
         * distance.
         */
        private int mStart;

        public ScrollToAuto() {
            mScroller = new Scroller(getContext());
        }

        @Override
        public void run() {

            // Each frame turns the Scroller's new value into a delta for movePosition and reposts
            // itself until the Scroller finishes; a scroll from 100 to 0 yields curY values from 0
            // down to -100 whose deltas sum to -100.
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int curY = mScroller.getCurrY();
            int deltaY = curY - mLastFlingY;
            if (!finish) {
                mLastFlingY = curY;
                movePosition(deltaY);
                post(this);
            } else {
                finish();
            }
        }

        private void finish() {
            reset();
        }

        private void reset() {
            mIsRunning = false;
            mLastFlingY = 0;
            // Drops any pending frame so a stopped animation does not run once more.
            removeCallbacks(this);
        }

        public void abortIfWorking() {
            if (mIsRunning) {
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                reset();
            }
        }

        public void tryToScrollTo(int to, int duration) {
            // Skipped when the indicator is already at the target, leaving mIsRunning unchanged.
            if (mPtrIndicator.isAlreadyHere(to)) {
                return;
            }
            mStart = mPtrIndicator.getCurrentPosY();
            int distance = to - mStart; //计算总偏移量
            // Cancels a pending frame and any running scroll so two animations never drive
            // movePosition at once.
            removeCallbacks(this);

            mLastFlingY = 0;

            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            //(startX,startY)：偏移开始的坐标位置
            //(dx,dy)：移动的相对距离，而不是终点位置
            mScroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            mIsRunning = true;
        }
    }

    /**
     * The status of PTR
     */
    private enum PtrStatus {

        INIT(1), PREPARE(2), RELEASE(3), COMPLETE(4);

        public int type = 0;

        PtrStatus(int type) {
            this.type = type;
        }

    }
}
