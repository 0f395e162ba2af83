/*
 * Draws three stacked sine lines whose height follows a volume level, and animates them by
 * shifting their phase every 40 ms while running. Volume arrives through the AudioCallback
 * methods, either as an engine level or as raw 16-bit samples, and setAmplitude clamps both into
 * 0.05 to 1. startWave posts the frame runnable once, the runnable reposts itself until
 * completeWave clears mRunning, and onDraw reads the shared amplitude and phase on each frame.
 * Detaching from the window stops the animation.
 */
package cn.obnotra.iov.app.messages.voice.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animated voice wave: a few sine lines whose height follows the volume. startWave starts the
 * animation, startLoading keeps it running at a low idle height while the result is awaited, and
 * completeWave stops it.
 */
public class AudioMiView extends View implements AudioCallback {

    private static final int NUMBER_OF_WAVES = 3;
    private static final float IDLE_AMPLITUDE = 0.05f;
    private static final float LOADING_AMPLITUDE = 0.15f;
    /** Volume reported by the speech engine runs from 0 to 30. */
    private static final float MAX_VOLUME = 30f;
    /**
     * Delay in milliseconds between frames, about 25 frames per second.
     */
    private static final long FRAME_TIME = 40;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mAmplitude = IDLE_AMPLITUDE;
    private float mInitAmplitude = IDLE_AMPLITUDE;
    private float mPhase;
    /**
     * Phase change per frame; its sign fixes the direction the wave travels. setInitPhaseScale
     * replaces it with -0.02 times the scale, so this default equals a scale of 10.
     */
    private float mPhaseShift = -0.2f;
    private boolean mRunning;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while running; completeWave clears the flag and
            // removes any queued post, which ends the loop.
            if (mRunning) {
                mPhase += mPhaseShift;
                invalidate();
                postDelayed(this, FRAME_TIME);
            }
        }
    };

    public AudioMiView(Context context) {
        this(context, null);
    }

    public AudioMiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onVolume(int volume, byte[] bytes) {
        // Example: volume 15 gives 0.5; anything above 30 is clamped to 1 by setAmplitude.
        setAmplitude(volume / MAX_VOLUME);
    }

    /**
     * The amplitude is the RMS of the samples, raised to lift quiet input.
     */
    @Override
    public void onVolume(short[] shorts) {
        if (shorts == null || shorts.length < 1) {
            return;
        }
        double sum = 0;
        for (short sample : shorts) {
            double normalized = sample / 32768.0;
            sum += normalized * normalized;
        }
        // The first square root gives the RMS and the next two raise it to the power 1/4: an RMS
        // of 0.01 becomes about 0.32, and clamping keeps the result between 0.05 and 1.
        setAmplitude((float) Math.sqrt(Math.sqrt(Math.sqrt(sum / shorts.length))));
    }

    @Override
    public void setInitAmplitude(float amplitude) {
        mInitAmplitude = amplitude;
        setAmplitude(amplitude);
    }

    /**
     * A larger scale makes the wave move faster.
     */
    @Override
    public void setInitPhaseScale(float phase) {
        mPhaseShift = -0.02f * phase;
    }

    @Override
    public void startWave() {
        setAmplitude(mInitAmplitude);
        // The flag check keeps repeated calls from posting a second runnable, which would advance
        // the phase twice per frame.
        if (!mRunning) {
            mRunning = true;
            post(mFrameRunnable);
        }
    }

    @Override
    public void startLoading() {
        setAmplitude(LOADING_AMPLITUDE);
    }

    @Override
    public void completeWave() {
        mRunning = false;
        removeCallbacks(mFrameRunnable);
        // Set directly and redrawn once, so the stopped view shows the low idle wave instead of
        // the last volume.
        mAmplitude = IDLE_AMPLITUDE;
        invalidate();
    }

    private void setAmplitude(float amplitude) {
        mAmplitude = Math.max(IDLE_AMPLITUDE, Math.min(1f, amplitude));
    }

    @Override
    protected void onDetachedFromWindow() {
        completeWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float centerY = getHeight() / 2f;
        float centerX = width / 2f;
        // Four pixels of margin keep the crest inside the view; a view 8 pixels high or less has
        // no room and draws nothing.
        float maxAmplitude = centerY - 4;
        if (width <= 0 || maxAmplitude <= 0) {
            return;
        }
        float step = 3 * getResources().getDisplayMetrics().density;
        for (int wave = 0; wave < NUMBER_OF_WAVES; wave++) {
            // Each further line is lower, fainter and shifted in phase.
            float waveScale = 1f - wave / (float) NUMBER_OF_WAVES;
            // Alpha 255, 170 and 85 for the three lines.
            mPaint.setAlpha((int) (255 * waveScale));
            mPath.reset();
            // Sampled every 3 dp, going one step past the width so the line reaches the right
            // edge.
            for (float x = 0; x < width + step; x += step) {
                // 1 at the centre, 0 at both edges, so the line is pinned at the sides.
                float scaling = 1 - (float) Math.pow((x - centerX) / centerX, 2);
                // One and a half cycles span the width; each further line is offset by 0.8
                // radians.
                double angle = 2 * Math.PI * (x / width) * 1.5 + mPhase + wave * 0.8;
                // Example: at the centre at full amplitude the first line reaches maxAmplitude
                // above or below centerY, the third line (scale 1/3) only a third of that.
                float y = (float) (scaling * maxAmplitude * mAmplitude * waveScale * Math.sin(angle) + centerY);
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
