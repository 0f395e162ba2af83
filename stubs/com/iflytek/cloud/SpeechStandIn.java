// Part of the stand-in for the iFlytek speech SDK: the main-looper plumbing that its speech objects share
// (init reported as SUCCESS; listening, which needs a microphone and a cloud service, ends with "no speech"
// after the "vad_bos" parameter's milliseconds, default 4000, or at once when stopped).
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.thirdparty.y;

abstract class SpeechStandIn extends y {

    final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mEnd;

    void reportInit(final InitListener listener) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
    }

    /** Starts a listening session that ends through end (run on the main looper) unless cancelled. */
    void listen(Runnable begin, Runnable end) {
        cancelSession();
        mEnd = end;
        mHandler.post(begin);
        long wait = 4000;
        try {
            // Only vad_bos sets the wait; vad_eos and other parameters, which the real SDK uses,
            // change nothing here.
            if (getParameter("vad_bos") != null) {
                wait = Long.parseLong(getParameter("vad_bos"));
            }
        } catch (NumberFormatException e) {
            // Keeps the default.
        }
        mHandler.postDelayed(end, wait);
    }

    /** Ends the listening session now, as silence would. */
    void stopSession() {
        Runnable end = mEnd;
        if (end != null) {
            mHandler.removeCallbacks(end);
            mHandler.post(end);
        }
    }

    void cancelSession() {
        if (mEnd != null) {
            mHandler.removeCallbacks(mEnd);
            mEnd = null;
        }
    }

    void sessionEnded() {
        mEnd = null;
    }

    boolean inSession() {
        return mEnd != null;
    }

    public boolean destroy() {
        cancelSession();
        mHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
