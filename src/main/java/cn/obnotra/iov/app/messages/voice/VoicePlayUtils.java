/*
 * Plays a voice file by first decoding it to a WAV file through MusicUtil, then streaming that
 * file's 16-bit PCM samples into an AudioTrack on a background looper thread. Two preset instances
 * exist, one for the music stream and one for the voice-call stream, but every instance shares one
 * static worker thread and handler, so playback jobs are queued on it one after another. play()
 * releases any current track, decodes, and posts a PlayRunnable; the runnable parses the WAV
 * header, creates the track, writes buffers and starts playback after the first write. Pause,
 * resume and focus changes coordinate with that writing loop through a per-instance lock object
 * the loop waits on while paused. Start and completion events reach registered callbacks on the
 * main thread.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;

public final class VoicePlayUtils implements MusicFocusable{

	private static final String TAG = "VoicePlayUtils";

	/**
	 * Both preset instances are built when the class loads; whichever runs init() first creates
	 * and starts the shared PlayThread.
	 */
	private static final VoicePlayUtils mVoicePlayUtilsForMusic =
			new VoicePlayUtils(AudioManager.STREAM_MUSIC);
	private static final VoicePlayUtils mVoicePlayUtilsForCall =
			new VoicePlayUtils(AudioManager.STREAM_VOICE_CALL);

	/**
	 * Message codes handled by mainHandler: start maps to onPlayStart, and completion maps to
	 * onPlayComplete with error code 0 for success or -1 for failure.
	 */
	private static final int PLAY_ON_START = 1;
	private static final int PLAY_ON_COMPLETE = 2;
	private static final int PLAY_ON_COMPLETE_ERROR = 3;

	private final HashSet<VoicePlayCallback> callbacks = new HashSet<VoicePlayCallback>();
	private int mAudioStreamType = AudioManager.STREAM_MUSIC;
	/**
	 * Id of the voice being played, -1 when none; mainHandler reads it when a message is handled,
	 * so callbacks see the value at delivery time, not at posting time.
	 */
	private int sCurVoiceId = -1;
	/**
	 * Previous voice id, compared by play() when the caller asks to skip a repeated id.
	 */
	private int lastVoiceId = -1;
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			for (VoicePlayCallback callback : callbacks) {
				switch (msg.what) {
					case PLAY_ON_START:
						callback.onPlayStart(sCurVoiceId);
						break;
					case PLAY_ON_COMPLETE:
						callback.onPlayComplete(sCurVoiceId, 0);
						break;
					case PLAY_ON_COMPLETE_ERROR:
						callback.onPlayComplete(sCurVoiceId, -1);
						break;
				}
			}
		}
	};

	/**
	 * The worker loop compares its local track with this field on every pass, so replacing or
	 * nulling it from another thread makes an older loop stop writing and stay silent about
	 * completion.
	 */
	private volatile AudioTrack audioTrack;
	/**
	 * Monitor the worker waits on while its track is paused; play, resumePlay and
	 * configAndStartMediaPlayer notify it.
	 */
	private Object lock;

	/**
	 * Static, so one looper thread and one handler serve every instance; workHandler stays null
	 * until that thread has run Looper.prepare.
	 */
	private static PlayThread playThread;
	private static Handler workHandler;

	AudioFocusHelper mAudioFocusHelper = null;
	enum AudioFocus {
		NoFocusNoDuck,    // we don't have audio focus, and can't duck
		NoFocusCanDuck,   // we don't have focus, but can play at a low volume ("ducking")
		Focused           // we have full audio focus
	}
	AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

	public static final float DUCK_VOLUME = 0.1f;

	public static VoicePlayUtils getInstanceForMusic() {
		return mVoicePlayUtilsForMusic;
	}

	public static VoicePlayUtils getInstanceForCall() {
		return mVoicePlayUtilsForCall;
	}

	public VoicePlayUtils() {
		init();
	}

	public VoicePlayUtils(int audioStreamType) {
		this.mAudioStreamType = audioStreamType;
		init();
	}

	private void init() {
		lock = new Object();

		// Class-level lock ensures only one PlayThread is created across all instances.
		synchronized (VoicePlayUtils.class) {
			if (playThread == null) {
				playThread = new PlayThread();
				playThread.start();
			}
		}

		// Below SDK 8 no focus helper is created and focus is treated as permanently held.
		if (Build.VERSION.SDK_INT >= 8) {
			mAudioFocusHelper = new AudioFocusHelper(PeldenoApplication.getInstance(),
					this);
		} else {
			// no focus feature, so we always "have" audio focus
			mAudioFocus = AudioFocus.Focused;
		}
	}

	public boolean isMusciType() {
		return mAudioStreamType == AudioManager.STREAM_MUSIC;
	}

	public boolean isCallType() {
		return mAudioStreamType == AudioManager.STREAM_VOICE_CALL;
	}

	public boolean isPlayerOnPlaying() {
		return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
	}
	
	public int getCurVoiceId() {
		return sCurVoiceId;
	}

	public void registerCallback(VoicePlayCallback callback) {
		if (callback != null) {
			callbacks.add(callback);
		}
	}

	public void unregisterCallback(VoicePlayCallback callback) {
		if (callback != null && callbacks.contains(callback)) {
			callbacks.remove(callback);
		}
	}

	/**
	 * A null id asks whether anything is playing; otherwise the id must also match, e.g.
	 * isOnPlaying(5) is true only while the track plays and sCurVoiceId is 5.
	 */
	public boolean isOnPlaying(Integer voiceId) {
		boolean isTmp = false;
		synchronized (this) {
			if (voiceId != null) {
				if (audioTrack != null
						&& (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
						&& (voiceId == sCurVoiceId)) {
					isTmp = true;
				}
			} else {
				if (audioTrack != null
						&& (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) {
					isTmp = true;
				}
			}
		}
		return isTmp;
	}

	public boolean isOnPlaying() {
		synchronized (this) {
			return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
		}
	}

	public boolean isOnPause() {
		synchronized (this) {
			return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
		}
	}

	public void play(Context context, String voicePath, int voiceId) {
		play(context, voicePath, voiceId, false);
	}

	public void play(Context context, String voicePath, int voiceId, boolean isDeoniseSameId) {

		// With the flag set and lastVoiceId 7, a call with voiceId 7 returns without touching the
		// current track.
		if (isDeoniseSameId && lastVoiceId != -1 && lastVoiceId == voiceId) {
			Log.d(TAG, "voiceId 重复，此次忽略");
			return;
		}

		Log.d(TAG, "voiceId = " + voiceId + ", lastVoiceId = " + lastVoiceId);

		synchronized (this) {
			// Nulling the track makes a running playWavFile loop see its track is no longer
			// current and exit; notify wakes a loop blocked in the paused wait.
			if (audioTrack != null) {
				audioTrack.release();
				audioTrack = null;
				sCurVoiceId = -1;
				synchronized (lock) {
					lock.notify();
				}
			}
		}

		// Decoded output always goes to the same file name, so each play overwrites the previous
		// decode.
		String decoderPath = MusicUtil.getFpath() + "decoder.wav";

		if (!MusicUtil.decode(new File(voicePath), new File(decoderPath))) {
			onPlayFailed(context);
		} else {
			// workHandler is still null if PlayThread has not yet started its looper, and the play
			// is then reported as failed.
			if (workHandler != null) {
				startPlay(voiceId, decoderPath);
			} else {
				onPlayFailed(context);
			}
		}

	}

	private void startPlay(int voiceId, String decoderPath) {
		synchronized (this) {
			// When nothing was playing (sCurVoiceId -1), playing id 9 sets lastVoiceId to 9, so a
			// later deduplicating play of id 9 is skipped.
			lastVoiceId = sCurVoiceId == -1 ? voiceId : sCurVoiceId;
			sCurVoiceId = voiceId;
			workHandler.post(new PlayRunnable(decoderPath));
			notifyChange(PLAY_ON_START);
		}
	}

	/**
	 * 恢复播放
	 */
	public void resumePlay() {
		// Resumes an initialized track and wakes the worker, which waits on lock while the track
		// is paused.
		synchronized (this) {
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
					&& audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {

				Log.d(TAG, "恢复播放NOW");
				tryToGetAudioFocus();
				audioTrack.play();

				synchronized (lock) {
					lock.notify();
				}
			}
		}
	}

	/**
	 * 暂停播放
	 */
	public void pausePlay() {
		synchronized (this) {
			// Pausing makes the worker block on lock before its next write until resumePlay or
			// regained focus notifies it.
			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
					&& audioTrack.getState() == AudioTrack.STATE_INITIALIZED
					&& (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) {

				Log.d(TAG, "判断是否");

				audioTrack.pause();
				giveUpAudioFocus();
			}
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlay() {
		synchronized (this) {

			if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED
					&& audioTrack.getState() == AudioTrack.STATE_INITIALIZED
					&& (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)) {

				giveUpAudioFocus();
				// flush discards written data that has not been played yet before stopping.
				audioTrack.flush();
				audioTrack.stop();
				sCurVoiceId = -1;
			}
		}
	}

	/**
	 * Stops first, then posts the completion message to mainHandler.
	 */
	private void completePlay(boolean isSuccess) {
		stopPlay();
		notifyChange(isSuccess ? PLAY_ON_COMPLETE : PLAY_ON_COMPLETE_ERROR);
	}

	private void notifyChange(int what) {
		mainHandler.sendEmptyMessage(what);
	}

	/**
	 * The context is used only for the failure toast, posted to the main thread.
	 */
	private void onPlayFailed(final Context context) {
		completePlay(false);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showFailure(context, "播放失败");
			}
		});
	}

	/**
	 * Gives the worker its own Looper; workHandler is assigned on that thread before looping
	 * starts.
	 */
	class PlayThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			workHandler = new Handler();
			Looper.loop();
		}
	}

	class PlayRunnable implements Runnable {

		private String waveFile;

		public PlayRunnable(String waveFile) {
			this.waveFile = waveFile;
		}

		@Override
		public void run() {
			playWavFile(waveFile);
		}

	}

	/**
	 * Implement a very simple WAV file player.
	 */
	private void playWavFile(final String filename) {

		RandomAccessFile file = null;
		AudioTrack track = null;
		try {
			file = new RandomAccessFile(filename, "r");

			// first byte of "RIFF" and first byte of "WAVE"
			int riff = file.readByte();
			// After reading byte 0, skipping 7 puts the pointer at byte 8, where the "WAVE" tag
			// starts.
			file.skipBytes(7);
			int wave = file.readByte();
			if (riff != 'R' || wave != 'W') {
				Log.e(TAG, "Invalid file: not wave file");
				playError();
				return;
			}

			// scan for the "fmt " chunk
			int position = 12;
			while (true) {
				file.seek(position);
				if (file.readInt() == 0x666d7420) {
					break;
				}
				++position;
			}

			// readInt left the pointer at position+4; skipping 5 and reading a big-endian short
			// takes bytes 9 and 10, whose value equals the channel count when the format code's
			// high byte is 0 and the count fits in one byte, e.g. bytes 00 01 give 1.
			file.skipBytes(5);
			int channel = file.readShort();
			if (channel > 2) {
				Log.e(TAG, "stereo is wrong!");
				playError();
				return;
			}
			// Skips to position+12 for the little-endian sample rate, then 6 more bytes reach
			// position+22, the low byte of bits per sample.
			file.skipBytes(1);
			int sampleRate = readInt(file);
			file.skipBytes(6);
			int sampleWidth = file.readByte();
			if (sampleWidth != 16) {
				Log.e(TAG, "Invalid file: not 16 bit!");
				playError();
				return;
			}

			// scan for the "data" chunk, continuing from the "fmt " chunk
			while (true) {
				file.seek(position);
				if (file.readInt() == 0x64617461) {
					break;
				}
				++position;
			}

			// Reading the size also moves the pointer past it, so the reads below start at the
			// sample bytes.
			if (readInt(file) <= 0) {
				Log.e(TAG, "audio data size is error!");
				playError();
			}

			// Buffer length is the platform minimum in bytes; the short array holds half as many
			// samples.
			int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
					(channel == 1 ? AudioFormat.CHANNEL_OUT_MONO
							: AudioFormat.CHANNEL_OUT_STEREO),
					AudioFormat.ENCODING_PCM_16BIT);
			byte[] buffer = new byte[bufferSize];
			ByteBuffer bb = ByteBuffer.allocate(bufferSize);
			short[] sounddata16 = new short[bufferSize / 2];
			track = audioTrack = new AudioTrack(mAudioStreamType, sampleRate,
					(channel == 1 ? AudioFormat.CHANNEL_OUT_MONO
							: AudioFormat.CHANNEL_OUT_STEREO),
					AudioFormat.ENCODING_PCM_16BIT, bufferSize,
					AudioTrack.MODE_STREAM);// 创建AudioTrack对象

			boolean isOkToPlay = false;
			int i;
			int k;
			int j;

			while (track == audioTrack && (i = file.read(buffer)) > 0) {
				bb.clear();

				bb.put(buffer, 0, i);
				// Bytes become little-endian shorts by absolute index: i = 6 gives three samples
				// from bytes 0–1, 2–3 and 4–5; an odd trailing byte is dropped.
				bb.order(ByteOrder.LITTLE_ENDIAN);

				j = i / 2;
				for (k = 0; k < j; k++) {
					sounddata16[k] = bb.getShort(k * 2);
				}

				int playState = track.getPlayState();

				// While paused, the worker blocks on lock and writes this buffer only after the
				// track leaves the paused state.
				if (playState == AudioTrack.PLAYSTATE_PAUSED) {

					synchronized (lock) {

						while (track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
							try {
								Log.d(TAG, "wait write audio data!");

								lock.wait();
							} catch (Exception exception) {
							}
						}
						track.write(sounddata16, 0, i / 2);
					}
				} else {
					track.write(sounddata16, 0, i / 2);
				}

				// The track is started once, after the first write, so stream mode already has
				// data queued.
				if ((track == audioTrack)
						&& (track.getState() == AudioTrack.STATE_INITIALIZED)
						&& !isOkToPlay) {
					isOkToPlay = true;
					tryToGetAudioFocus();
					track.play();
				}
			}
			// Only the still-current track reports completion; a replaced track ends without
			// callbacks.
			if (track == audioTrack) {
				playComplete();
			}

		} catch (Exception exception) {
			Log.e("TAG", exception.getMessage() + "");
			exception.printStackTrace();
			if (track == audioTrack) {
				playError();
			}
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException ioException) {
				}
			}
		}
	}

	private void playComplete() {
		Log.e(TAG, "playComplete");
		completePlay(true);
	}

	private void playError() {
		completePlay(false);
	}

	/**
	 * Only the first 4 of the 8 buffer bytes are used; bytes 44 AC 00 00 decode to 44100.
	 */
	private int readInt(RandomAccessFile file) throws IOException {
		ByteBuffer sizebuff8 = ByteBuffer.allocate(8);
		byte[] sizeval4 = new byte[4];
		int size = -1;
		file.read(sizeval4);
		sizebuff8.put(sizeval4);
		sizebuff8.order(ByteOrder.LITTLE_ENDIAN);
		size = sizebuff8.getInt(0);
		return size;
	}

	public interface VoicePlayCallback {
		void onPlayStart(int audioId);

		void onPlayComplete(int audioId, int errorCode);
	}

	@Override
	public void onGainedAudioFocus() {
		mAudioFocus = AudioFocus.Focused;

		// restart media player with new focus settings
		if (audioTrack != null)
			configAndStartMediaPlayer();
	}

	@Override
	public void onLostAudioFocus(boolean canDuck) {
		mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;

		// start/restart/pause media player with new focus settings
		if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
			configAndStartMediaPlayer();
	}

	/**
	 * Pausing here parks the worker on lock; on regained focus the track is played and notify lets
	 * the worker continue writing.
	 */
	void configAndStartMediaPlayer() {
		if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
			// If we don't have audio focus and can't duck, we have to pause,
			// so that playback can be resumed once we get the focus back.
			if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				audioTrack.pause();
			return;
		} else { // we have audio focus:
			if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
				setVolume(DUCK_VOLUME); // we'll be relatively quiet
			} else {
				setVolume(1.0f); // we can be loud
			}
			if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
				audioTrack.play();
			synchronized (lock) {
				lock.notify();
			}
		}
	}

	private void setVolume(float volume) {
		// API 21 added the single-value setVolume; older releases set both channels with
		// setStereoVolume.
		if (Build.VERSION.SDK_INT >= 21) {
			audioTrack.setVolume(volume);
		} else {
			audioTrack.setStereoVolume(volume, volume);
		}
	}

	/**
	 * Tries to acquire audio focus.
	 */
	void tryToGetAudioFocus() {
		// Requests focus only when not already focused; without a helper the state stays as init
		// set it.
		if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.requestFocus())
			mAudioFocus = AudioFocus.Focused;
	}

	/**
	 * Give up the audio focus.
	 */
	void giveUpAudioFocus() {
		// The state changes only if the helper reports the abandon succeeded.
		if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null
				&& mAudioFocusHelper.abandonFocus())
			mAudioFocus = AudioFocus.NoFocusNoDuck;
	}

}
