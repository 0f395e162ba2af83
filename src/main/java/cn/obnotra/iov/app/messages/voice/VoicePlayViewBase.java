/*
 * Base view for a voice message bubble that shows a play icon and sizes its background by clip
 * length. Subclasses supply the root layout and icon resources. The constructor adds the root, and
 * onFinishInflate finds the bg and icon children. setVoiceFile or clearVoiceFile then refresh both
 * icon and width, and the playing state is read from the shared music-stream player by voice id.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

/**
 * 语音播放控件基类，封装通用方法供子类调用。
 * <p/>
 * 注意： 子类需要通过 makeRootView 生成控件，控件在 onFinishInflate 时初始化。
 */
public abstract class VoicePlayViewBase extends FrameLayout {

	private View mRoot;

	private View mBgView;
	private View mPlayIconView;

	/**
	 * Width from the layout, put back when no usable duration is set.
	 */
	private int mOriginalBgViewWidth;

	private boolean mVoiceCanPlay;
	private int mVoiceDuration;
	private int mVoiceId;

	public VoicePlayViewBase(Context context) {
		super(context);
		init(context);
	}

	public VoicePlayViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The root is built in the constructor, but its children are looked up only in
	 * onFinishInflate, so the bg and icon fields stay null until then.
	 */
	private void init(Context context) {
		mRoot = makeRootView(context);
		addView(mRoot);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		if (mRoot != null) {
			initView(mRoot);
		}
	}

	private void initView(View v) {
		mBgView = v.findViewById(R.id.bg);
		mPlayIconView = v.findViewById(R.id.icon);
		// The root must contain views with ids bg and icon.
		mOriginalBgViewWidth = mBgView.getLayoutParams().width;
	}

	public void clearVoiceFile() {
		mVoiceCanPlay = false;
		mVoiceDuration = 0;
		mVoiceId = 0;
		updatePlayIconStatus();
		updateMsgViewWidth();
	}

	public void setVoiceFile(int duration, int voiceId) {
		mVoiceCanPlay = true;
		mVoiceDuration = duration;
		mVoiceId = voiceId;
		updatePlayIconStatus();
		updateMsgViewWidth();
	}

	/**
	 * 刷新播放icon状态
	 */
	public void updatePlayIconStatus() {
		// Any running frame animation is stopped before the background is swapped. The play
		// drawable is animated only while this voice is playing.
		if (mVoiceCanPlay) {
			Drawable oldBg = mPlayIconView.getBackground();
			if (oldBg != null && oldBg instanceof AnimationDrawable) {
				((AnimationDrawable)oldBg).stop();
			}
			if (isOnPlaying()) {
				mPlayIconView.setBackgroundResource(getPlayIconViewPlayResId());
				Drawable bg = mPlayIconView.getBackground();
				if (bg != null && bg instanceof AnimationDrawable) {
					((AnimationDrawable)bg).start();
				}
			}else{
				mPlayIconView.setBackgroundResource(getPlayIconViewStopResId());
			}
		} else {
			mPlayIconView.setBackgroundResource(getPlayIconViewCantPlayResId());
		}
	}

	/**
	 * 是否正在播放本音频；播放已经停止或播放的是其他音频时为 false
	 */
	public boolean isOnPlaying() {
		// Asks only the music instance, so playback on the call instance never marks this view as
		// playing.
		return VoicePlayUtils.getInstanceForMusic().isOnPlaying(mVoiceId);
	}

	/**
	 * 音频是否能播放
	 */
	public boolean isCanPlay() {
		return mVoiceCanPlay;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		updateMsgViewWidth();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		// Refreshing when focus returns catches playback that ended while the window was
		// unfocused.
		if (hasWindowFocus) {
			updatePlayIconStatus();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void updateMsgViewWidth() {

		int duration = mVoiceDuration;

		if (mBgView != null) {
			ViewGroup.LayoutParams lp = mBgView.getLayoutParams();

			// Width in dp: 1–2 s gives 65. For 3–29 s it is half of 94.088·ln(d)+67.103, e.g. 10 s
			// ≈ 142. For 30–60 s it is half of 0.8d+360, e.g. 30 s gives 192, close to the log
			// curve at 29 s. Zero, negative or over 60 keeps the original width.
			if (duration <= 2 && duration > 0) {
				lp.width = ViewUtils.dip2px(getContext(), 65);
			} else if (duration > 2 && duration < 30) {
				double px = 94.088f * Math.log(duration) + 67.103f;
				lp.width = ViewUtils.dip2px(getContext(), (float)(px / 2));
			} else if (duration >= 30 && duration <= 60) {
				double px = 0.8 * duration + 360.0;
				lp.width = ViewUtils.dip2px(getContext(), (float)(px / 2));
			} else { // no duration or longer than 60
				lp.width = mOriginalBgViewWidth;
			}

			mBgView.setLayoutParams(lp);
		}
	}

	protected abstract View makeRootView(Context context);

	protected abstract int getPlayIconViewStopResId();

	protected abstract int getPlayIconViewPlayResId();

	protected abstract int getPlayIconViewCantPlayResId();

}
