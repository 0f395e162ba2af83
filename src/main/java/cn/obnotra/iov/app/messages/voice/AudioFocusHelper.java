package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.media.AudioManager;

/**
 * Relays AudioManager focus changes to the MusicFocusable; the same instance must be passed to
 * request and abandon.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	AudioManager mAM;
	public MusicFocusable mFocusable;

	/**
	 * Constructs an instance of the AudioFocusHelper class.
	 *
	 * @param ctx
	 *            Your current Context.
	 * @param focusable
	 *            Object that implements MusicFocusable and will respond to
	 *            audio focus changes. This object will receive callbacks from
	 *            the AudioFocusHelper.
	 */
	public AudioFocusHelper(Context ctx, MusicFocusable focusable) {
		mAM = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		mFocusable = focusable;
	}

	/**
	 * Requests transient audio focus on the music stream.
	 *
	 * @return true if the focus request was granted
	 */
	public boolean requestFocus() {
		// Transient gain: the previous focus holder expects focus back once this helper abandons
		// it.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM
				.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}

	/**
	 * Requests permanent audio focus on the music stream.
	 *
	 * @return true if the focus request was granted
	 */
	public boolean requestAlwaysFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM
				.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Abandons the audio focus.
	 *
	 * @return true if the focus was successfully abandoned
	 */
	public boolean abandonFocus() {
		// The system matches the listener, so this must be the instance that requested focus.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM
				.abandonAudioFocus(this);
	}

	/**
	 * Called by AudioManager on audio focus changes. We implement this by
	 * calling our MusicFocusable appropriately to relay the message.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		// With no focusable set, focus changes are ignored.
		if (mFocusable == null)
			return;
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			mFocusable.onGainedAudioFocus();
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		// Permanent and transient loss both mean stop fully (canDuck false); only the can-duck
		// loss passes true.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			mFocusable.onLostAudioFocus(false);
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			mFocusable.onLostAudioFocus(true);
			break;
		// Any other change value is ignored.
		default:
			break;
		}
	}
}
