/*
 * Draws an animated, edge-tapered sine line whose height follows the loudness of incoming 16-bit
 * audio, on a transparent surface kept on top. The surface callbacks own one background
 * DrawThread: surfaceCreated starts it, surfaceChanged passes it the size, and surfaceDestroyed
 * stops and joins it before returning. updateAudioData reduces each sample buffer to one amplitude
 * in [0.05, 1], and the thread redraws roughly every 40 ms, moving the phase each frame.
 * mDrawThreadLock guards creating and tearing down the thread; the SurfaceHolder's monitor keeps
 * size changes out of a frame in progress.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import cn.obnotra.iov.app.util.Log;

public class SiriWaveformView extends AudioWaveformView implements SurfaceHolder.Callback {
    private static final String TAG = SiriWaveformView.class.getSimpleName();

    private DrawThread mDrawThread;
    private final Object mDrawThreadLock = new Object();
    /**
     * Applied when the next draw thread is created, so it only takes effect if set before
     * surfaceCreated; values of 0 or less are ignored.
     */
    private float mInitAmplitude;

    public SiriWaveformView(final Context context) {
        this(context, null, 0);
    }

    public SiriWaveformView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SiriWaveformView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // A transparent format plus top Z order lets whatever lies under the view show through the
        // cleared parts of each frame.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        synchronized (mDrawThreadLock) {
            // Only one thread runs at a time; a repeated callback while one exists does nothing.
            if (mDrawThread == null) {
                mDrawThread = new DrawThread(getContext(), getHolder());
                if (mInitAmplitude > 0) {
                    mDrawThread.setAmplitude(mInitAmplitude);
                }
                mDrawThread.setRunning(true);
                mDrawThread.start();
            }
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        synchronized (mDrawThreadLock) {
            if (mDrawThread != null) {
                boolean retry = true;
                // Clearing the flag ends the draw loop, and join is retried through interrupts so
                // this method never returns while the thread could still touch the surface; the
                // field is then nulled so the next surfaceCreated starts a new thread.
                mDrawThread.setRunning(false);
                while (retry) {
                    try {
                        mDrawThread.join();
                        retry = false;
                    } catch (final InterruptedException e) {
                    }
                }
                mDrawThread = null;
            }
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        synchronized (mDrawThreadLock) {
            // Relies on surfaceCreated having run first, which the SurfaceHolder callback order
            // provides.
            mDrawThread.setSurfaceSize(width, height);
        }
    }

    @Override
    public void updateAudioData(final short[] buffer) {
        if (mDrawThread != null) {
            mDrawThread.updateAudioData(buffer);
        }
    }

    public void setInitAmplitude(final float amplitude) {
        mInitAmplitude = amplitude;
    }

    private static class DrawThread extends Thread {

        private static final int NUMBER_OF_WAVES = 5;
        private static final float PHASE_SHIFT = -0.2f;
        private static final float FREQUENCY = 1.5f;
        private static final float IDLE_AMPLITUDE = 0.05f;
        private static final long ANIM_DRAW_EACH_FRAME_TIME = 40;

        private final int mPrimaryWaveLineWidth;
        private final int mSecondaryWaveLineWidth;
        private final float mPointDensity;
        private float mAmplitude = IDLE_AMPLITUDE; // Animation ratio
        private float mPhase; // Phase of the wave

        /**
         * Start at 1 so the divisions by width and half width in drawWaveform have non-zero
         * divisors before the first setSurfaceSize.
         */
        private int mCanvasHeight = 1;
        private int mCanvasWidth = 1;
        private final SurfaceHolder mSurfaceHolder;
        private final Paint mClearPaint;
        private final Paint mWavePaint;
        private boolean mRun = false;
        private final Object mRunLock = new Object();
        // 上次绘制起始时间
        private long mLastDrawStartTime;

        public DrawThread(final Context context, final SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;
            mClearPaint = new Paint();
            final PorterDuff.Mode mode = PorterDuff.Mode.CLEAR;
            mClearPaint.setXfermode(new PorterDuffXfermode(mode));
            mWavePaint = new Paint();
            mWavePaint.setStyle(Paint.Style.STROKE);
            mWavePaint.setColor(Color.WHITE);
            mWavePaint.setStrokeWidth(0f);
            mWavePaint.setAntiAlias(true);
            mPrimaryWaveLineWidth = dip2px(context, 2);
            mSecondaryWaveLineWidth = dip2px(context, 1);
            mPointDensity = dip2px(context, 3);
        }

        public void setRunning(final boolean run) {
            synchronized (mRunLock) {
                mRun = run;
            }
        }

        public void setSurfaceSize(final int width, final int height) {
            // Locks the same holder monitor that run holds while drawing, so a resize never lands
            // in the middle of a frame.
            synchronized (mSurfaceHolder) {
                mCanvasWidth = width;
                mCanvasHeight = height;
            }
        }

        public void updateAudioData(final short[] audioData) {
            if (audioData != null && audioData.length >= 1) {
                float sum = 0;
                for (final short rawSample : audioData) {
                    // Each sample is scaled to roughly ±1 (32767 × 3.05e-05 ≈ 0.999) and squared;
                    // the int product is at most 32768², which fits in an int.
                    sum = (float) (sum + rawSample * rawSample * 3.05e-05 * 3.05e-05);// 归一化
                }
                // Three square roots give the mean square to the power 1/8, that is RMS to the
                // power 1/4, which lifts quiet input: a steady sample of 3277 (about 0.1) gives a
                // mean square of 0.01 and an amplitude of about 0.56.
                final float amplitude = (float) Math.sqrt(Math.sqrt(Math.sqrt(sum / audioData.length)));
                setAmplitude(amplitude);
            }
        }

        public void setAmplitude(final float amp) {
            // Clamps to [IDLE_AMPLITUDE, 1]: 1.3 becomes 1 and 0.01 becomes 0.05, so silence still
            // shows a small moving line.
            float amplitude = amp > 1 ? 1 : amp;
            mAmplitude = Math.max(amplitude, IDLE_AMPLITUDE);
        }


        private boolean isSurfaceVaild() {
            final Surface surface = mSurfaceHolder.getSurface();
            return surface != null && surface.isValid();
        }


        @Override
        public void run() {

            while (mRun) {
                // Taken before the validity check, so the sleep below subtracts the whole frame's
                // drawing time; a frame with an invalid surface is skipped and retried at once
                // without sleeping.
                mLastDrawStartTime = System.currentTimeMillis();
                // 仅当surface有效时进行绘制
                if (!isSurfaceVaild()) {
                    // 跳过
                    continue;
                }

                Canvas c = null;
                try {
                    // Canvas locking and drawing happen under the holder monitor, and mRun is
                    // rechecked under mRunLock, so once setRunning(false) returns no new
                    // drawWaveform starts and any running one has finished.
                    synchronized (mSurfaceHolder) {
                        c = mSurfaceHolder.lockCanvas();
                        if (c != null) {
                            synchronized (mRunLock) {
                                if (mRun) {
                                    drawWaveform(c);
                                }
                            }
                        }
                    }
                } catch (final Exception e) {
                    Log.e(TAG, "run exception.", e);
                } finally {
                    // Posts the canvas only if one was obtained and the surface is still valid.
                    if (isSurfaceVaild() && c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }

                // A surface that became invalid during the frame ends the thread instead of
                // spinning on it.
                if (!isSurfaceVaild()) {
                    Log.w(TAG, "surface is not valid, break draw loop.");
                    break;
                }

                // 计算休眠时间
                final long sleepTime = ANIM_DRAW_EACH_FRAME_TIME - (System.currentTimeMillis() - mLastDrawStartTime);
                // Sleeps for the rest of the 40 ms period: a 15 ms frame sleeps 25 ms, and a frame
                // of 40 ms or more does not sleep.
                if (sleepTime > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (final InterruptedException e) {
                    }
                }

                Log.i(TAG, "draw loop over.");
            }

        }

        private void drawWaveform(final Canvas canvas) {
            // The phase moves by -0.2 rad per frame, which slides the sine along the width to
            // animate it.
            mPhase += PHASE_SHIFT;

            // Clear
            canvas.drawPaint(mClearPaint);

            // First wave line
            final float frameCenterY = mCanvasHeight / 2f;
            final float frameWidth = mCanvasWidth;
            final float frameCenterX = frameWidth / 2f;
            // Peak swing is half the height minus a 4 px margin, scaled further by mAmplitude.
            final float maxAmplitude = frameCenterY - 4;
            Path path = new Path();
            mWavePaint.setStrokeWidth(mPrimaryWaveLineWidth);
            // Points are mPointDensity pixels apart, and the loop runs one step past the width so
            // the line reaches the right edge.
            for (float i = 0; i < frameWidth + mPointDensity; i += mPointDensity) {
                final float x = i;
                // Parabolic envelope 1 − ((x − cx)/cx)², 1 at the centre and 0 at both edges; for
                // width 400, x = 100 gives 0.75.
                final float scaling = -(float) Math.pow(1 / frameCenterX * (x - frameCenterX), 2) + 1;
                final double pi2 = Math.PI * 2; //角速度
                final double angPhase = pi2 * (x / frameWidth) * FREQUENCY + mPhase;
                final float y = (float) (scaling * maxAmplitude * mAmplitude * Math.sin(angPhase) + frameCenterY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, mWavePaint);

            // Second wave Line
            path.reset();
            for (float i = 0; i < frameWidth + mPointDensity; i += mPointDensity) {
                final float x = i;
                final float scaling = -(float) Math.pow(1 / frameCenterX * (x - frameCenterX), 2) + 1;
                final double pi2 = Math.PI * 2; //角速度
                // Same curve as the first line with a constant 400 added to the phase.
                final double angPhase = pi2 * (x / frameWidth) * FREQUENCY + mPhase + 400;
                final float y = (float) (scaling * maxAmplitude * mAmplitude * Math.sin(angPhase) + frameCenterY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, mWavePaint);
        }

        private int dip2px(final Context context, final float dipValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives
            // 4.5 + 0.5 = 5 px.
            return (int) (dipValue * scale + 0.5f);
        }
    }
}
