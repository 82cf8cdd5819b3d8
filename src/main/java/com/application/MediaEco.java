/*
 * Captures 8 kHz mono 16-bit microphone audio and plays received audio of the same format, each on
 * its own thread, exchanging buffers with the native layer through Native.AoutBufSend and
 * Native.AoutBufRecv for one session. getAudioRecordState has to run first, because it creates the
 * recorder that initialization checks before starting the record thread; without it only playback
 * starts. The volatile isRunning flag, set by initialization and cleared by deInitialization, ends
 * both loops. Two further flags, toggled by the public send and audio methods, decide whether
 * captured buffers are sent and whether received frames reach the speaker, without stopping either
 * thread.
 */
package com.application;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

public class MediaEco {

	/**
	 * Used only for the minimum-buffer queries; the recorder and track constructors pass the
	 * literal 8000 rather than this field.
	 */
	private int sampleRateInHz = 8000;
	/**
	 * Byte size set by getAudioRecordState and reused by the record thread as both its array
	 * length and its read length.
	 */
	private int minBufferSize;

	private RecordVoiceThread recordVoiceThread = null;
	private PlayVoiceThread playVoiceThread = null;
	private AudioRecord mRecorder;
	
	// true 正常 false mute
	private boolean recordThread_isMute=false;
	/**
	 * When true, received frames are written to the track; AudioEnable sets it and AudioDisable
	 * clears it.
	 */
	private boolean playThread_isMute=false;
	
	// 控制线程loop
	private volatile boolean isRunning = false;
	/**
	 * Native session id passed on every send and receive; -1 until initialization stores the
	 * caller's value.
	 */
	private int session = -1;

	public int getAudioRecordState() {
			try {
				// 缓冲区大小向上取整为320的倍数
				minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				// Rounds up to a multiple of 320 bytes and always adds at least one step: 700
				// gives (2+1)*320 = 960, and an exact 640 also gives 960. 320 bytes are 160 16-bit
				// samples, 20 ms at 8000 Hz.
				minBufferSize = (minBufferSize / 320 + 1) * 320;
				mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
						AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// On a rejected argument mRecorder keeps its previous value and the caller gets -1
				// instead of a recorder state.
				return -1;
			}
			// Otherwise reports the new recorder's state, STATE_INITIALIZED or
			// STATE_UNINITIALIZED.
			return mRecorder.getState();
	}

	public void initialization(int session) {
		this.session = session;
		isRunning = true;

		playVoiceThread = new PlayVoiceThread();
		playVoiceThread.start();

		// Recording needs the recorder built by getAudioRecordState; a missing or uninitialized
		// one leaves playback running alone.
		if (mRecorder != null && mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
			recordVoiceThread = new RecordVoiceThread();
			recordVoiceThread.start();
		}
	}
	
	private AudioRecord findAudioRecord() {
		int mSampleRates[] = new int[] { 8000, 11025, 22050, 44100 };
		int mAudioFormats[] = new int[] { AudioFormat.ENCODING_PCM_16BIT,
				AudioFormat.ENCODING_PCM_8BIT };
		int mAudioChannels[] = new int[] { AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.CHANNEL_IN_STEREO };

		for (int rate : mSampleRates) {
			for (int audioFormat : mAudioFormats) {
				for (int channelConfig : mAudioChannels) {
					try {
						Log.d("findAudioRecord", "Attempting rate " + rate
								+ "Hz, bits: " + audioFormat + ", channel: "
								+ channelConfig);
						int bufferSize = AudioRecord.getMinBufferSize(rate,
								channelConfig, audioFormat);

						if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
							// check if we can instantiate and have a success
							AudioRecord recorder = new AudioRecord(
									MediaRecorder.AudioSource.MIC, rate,
									channelConfig, audioFormat, bufferSize);

							if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
								return recorder;
						}
					} catch (Exception e) {
						Log.e("findAudioRecord", rate
								+ "Exception, keep trying.", e);
					}
				}
			}
		}
		return null;
	}

	public void deInitialization() {
		// Clearing the flag first lets the record loop finish its current read and leave, so the
		// join below can return.
		isRunning = false;
		if (recordVoiceThread != null) {
			try {
				recordVoiceThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt status so the caller can still see it after the join was
				// cut short.
				Thread.currentThread().interrupt();
			}
			recordVoiceThread = null;
		}
		if (mRecorder != null) {
			try {
				Log.d("RecordThread", "mRecorder.release");
				mRecorder.stop();
				mRecorder.release();
				// With the recorder nulled, a later initialization records only after
				// getAudioRecordState builds a new one.
				mRecorder = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void sendAudioStop() {
		recordThread_isMute=false;
	}

	public void sendAudioStart() {
		// A true flag makes the record thread send each full buffer, so this starts transmission
		// and sendAudioStop ends it; the microphone keeps being read either way.
		recordThread_isMute=true;


	}

	public void AudioDisable() {
		Log.w("AudioDisable", "--->>>AudioDisable");
		playThread_isMute=false;
	}

	public void AudioEnable() {
		Log.w("AudioEnable", "--->>>AudioEnable");
		// With the flag false, frames keep being received but are discarded instead of written to
		// the track.
		playThread_isMute=true;
	}

	private class RecordVoiceThread extends Thread {
		@Override
		public void run() {
			try {
				mRecorder.startRecording();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			byte[] buffer = new byte[minBufferSize];
			while (isRunning) {
				// Only full-size reads are sent; short reads and negative error codes are dropped
				// and the loop reads again.
				if(mRecorder.read(buffer, 0, minBufferSize) == minBufferSize) {
					if (recordThread_isMute) {
						// Passes the whole buffer and its length, one minBufferSize chunk per
						// call, under the stored session.
						Native.AoutBufSend(buffer, minBufferSize, session);
					}
				}
			}
		}

	}

	/**
	 * 接收并播放音频
	 */
	private class PlayVoiceThread extends Thread {
		@Override
		public void run() {
			// Size of the track's internal buffer, separate from the fixed 320-byte frames written
			// to it.
			int internalBufferSize = AudioTrack
					.getMinBufferSize(sampleRateInHz,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
			AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, internalBufferSize,
					AudioTrack.MODE_STREAM);

			// One 320-byte frame, 20 ms of 8 kHz 16-bit mono audio; the native receive fills it
			// and the same bytes go to write through array().
			ByteBuffer buffer = ByteBuffer.allocateDirect(320);
			mAudioTrack.play();
			// 接收失败时结束循环
			while (isRunning && Native.AoutBufRecv(buffer, 320, session) == 0) {
				if (playThread_isMute) {
					// 直接写入播放
					mAudioTrack.write(buffer.array(), 0, 320);
				}
			}
			// The track is created, stopped and released on this thread only, after the loop ends.
			Log.d("playThread", "mAudioTrack.release");
			mAudioTrack.stop();
			mAudioTrack.release();
		}
	}

}
