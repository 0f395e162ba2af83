/*
 * Shows incoming push messages in a top banner that slides down. The banner holds either one
 * message's text or a count when several arrive together. addMessageToQueue queues each message
 * and picks a delay from whether the banner is up and how long it has shown, then posts a
 * single-message or summary task. Both show tasks take messages off the queue, slide the banner in
 * if hidden, and schedule a dismiss six seconds later. While a summary is up, new messages are
 * dropped until the dismiss animation ends. clear cancels pending tasks and empties the queue.
 */
package cn.obnotra.iov.app.drive.data;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.sys.data.AppPushMessage;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.LinkedList;

public class DriveModeNotifyHolder {
    /**
     * Delays in milliseconds: the least time one message stays before the next replaces it, the
     * point at which a pending summary appears, and how long the banner stays up.
     */
    private static final long TWO_SECONDS = 2000;
    private static final long FOUR_SECONDS = 4000;
    private static final long SIX_SECONDS = 6000;

    @InjectView(R.id.notify_iv)
    ImageView mNotifyIv;
    @InjectView(R.id.notify_app_name_tv)
    TextView mNotifyAppNameTv;
    @InjectView(R.id.notify_time_tv)
    TextView mNotifyTimeTv;
    @InjectView(R.id.notify_message_tv)
    TextView mNotifyMessageTv;

    private Context mContext;
    private RelativeLayout mNotifyLayout;
    /**
     * Bound to the looper of the constructing thread. Every task goes through this handler, so
     * removeCallbacksAndMessages(null) cancels a pending show and the pending dismiss together.
     */
    private Handler mHandler = new Handler();
    private Runnable mShowSingleMsgRunnable = new Runnable() {
        @Override
        public void run() {
            showSingleMessage();
        }
    };
    private Runnable mShowMultiMsgRunnable = new Runnable() {
        @Override
        public void run() {
            showMultipleMessages();
        }
    };
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissNotifyView();
        }
    };

    private boolean mNotifyViewIsShowing;
    /**
     * Moment the banner last received content, used to measure how long it has been on screen.
     */
    private long mLastNotifyMsgTime;
    private LinkedList<AppPushMessage> mMessagesQueue = new LinkedList<>();
    /**
     * True from a summary's display until the dismiss animation ends.
     */
    private boolean mMultipleMsgShowing;

    public DriveModeNotifyHolder(View rootView) {
        ButterKnife.inject(this, rootView);
        mNotifyLayout = (RelativeLayout) rootView;
        mContext = rootView.getContext();
    }

    public void addMessageToQueue(AppPushMessage msg) {
        // Messages that arrive while a summary is up are dropped, not queued.
        if (msg != null && !mMultipleMsgShowing) {
            mMessagesQueue.add(msg);
            int msgCount = mMessagesQueue.size();
            if (mNotifyViewIsShowing) {
                // Time the current notification has already been on screen
                long intervalTime = System.currentTimeMillis() - mLastNotifyMsgTime;
                // Example: the banner was shown 500 ms ago and one message is queued, so it
                // appears 1500 ms later, after at least two seconds of the current one. If a
                // second message arrives 800 ms in, the pending show is replaced by a summary 3200
                // ms later.
                if (intervalTime < TWO_SECONDS) {
                    // With three or more queued inside the window, nothing is rescheduled. The
                    // summary task already pending will count them all.
                    if (msgCount == 1) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(mShowSingleMsgRunnable, TWO_SECONDS - intervalTime);
                    } else if (msgCount == 2) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(mShowMultiMsgRunnable, FOUR_SECONDS - intervalTime);
                    }
                } else if (intervalTime >= TWO_SECONDS && intervalTime <= SIX_SECONDS) {
                    mHandler.removeCallbacksAndMessages(null);
                    if (msgCount == 1) {
                        mHandler.postDelayed(mShowSingleMsgRunnable, 0);
                    } else {
                        mHandler.postDelayed(mShowMultiMsgRunnable, 0);
                    }
                } else {
                    mHandler.removeCallbacksAndMessages(null);
                    if (msgCount == 1) {
                        mHandler.postDelayed(mShowSingleMsgRunnable, 0);
                    } else {
                        mHandler.postDelayed(mShowMultiMsgRunnable, 0);
                    }
                }
            } else {
                // Banner hidden: show straight away, still through the handler, so the show runs
                // on a later loop pass.
                mHandler.removeCallbacksAndMessages(null);
                if (msgCount == 1) {
                    mHandler.postDelayed(mShowSingleMsgRunnable, 0);
                } else {
                    mHandler.postDelayed(mShowMultiMsgRunnable, 0);
                }
            }
        }
    }

    private void showSingleMessage() {
        mMultipleMsgShowing = false;
        ViewUtils.visible(mNotifyLayout);
        mLastNotifyMsgTime = System.currentTimeMillis();
        // Takes the oldest queued message, then removes it after its text is set.
        AppPushMessage appPushMessage = mMessagesQueue.get(0);

        // The time label is a fixed literal, not worked out from any message time.
        mNotifyTimeTv.setText("刚刚");
        mNotifyMessageTv.setText(appPushMessage.getText());

        mMessagesQueue.remove(0);
        // Slides in from one banner height above only when hidden; if it is already showing, only
        // the text changes.
        if (!mNotifyViewIsShowing) {
            mNotifyViewIsShowing = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY", -mNotifyLayout.getHeight(), 0);
            animator.setDuration(200);
            animator.start();
        }
        // This replaces the dismiss that addMessageToQueue cancelled, so the banner stays six
        // seconds from this show.
        mHandler.postDelayed(mDismissRunnable, SIX_SECONDS);
    }

    private void showMultipleMessages() {
        mMultipleMsgShowing = true;
        ViewUtils.visible(mNotifyLayout);
        mLastNotifyMsgTime = System.currentTimeMillis();
        mNotifyTimeTv.setText("刚刚");
        // The count is read before the queue is cleared; for example, 3 queued messages fill the
        // format argument with 3.
        mNotifyMessageTv.setText(mContext.getResources().getString(R.string.have_multiple_messages, mMessagesQueue.size()));
        mMessagesQueue.clear();
        if (!mNotifyViewIsShowing) {
            mNotifyViewIsShowing = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY", -mNotifyLayout.getHeight(), 0);
            animator.setDuration(200);
            animator.start();
        }
        mHandler.postDelayed(mDismissRunnable, SIX_SECONDS);
    }

    public void dismissNotifyView() {
        // Slides the banner up by its height over 200 ms. The flags are reset and the view hidden
        // only in onAnimationEnd, so during the slide the banner still counts as showing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mNotifyLayout, "translationY", 0, -mNotifyLayout.getHeight());
        animator.setDuration(200);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mNotifyViewIsShowing = false;
                mMultipleMsgShowing = false;
                ViewUtils.gone(mNotifyLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * True while a summary is displayed, the period in which addMessageToQueue ignores input.
     */
    public boolean isMultipleMsgShowing() {
        return mMultipleMsgShowing;
    }

    /**
     * Cancels pending shows and the pending dismiss but leaves the banner's visibility and flags
     * untouched.
     */
    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
        mMessagesQueue.clear();
    }
}
