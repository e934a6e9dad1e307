/*
 * Captures mono 16-bit PCM from the microphone at 44100 Hz on a worker thread and hands each chunk
 * it reads to an AudioRecordListener. The volatile state field is shared between the caller's
 * thread and RecordThread. start() sets recording and launches the thread, and stop() moves to
 * stopping so the loop stops reading. resume() restarts the AudioRecord and returns to recording,
 * and release() sets stopped, waits for the loop to end, then frees the AudioRecord. The
 * AudioRecord is built inside the thread, so stop() and resume() have no effect on it until the
 * thread has created it.
 */
package com.app.jokes.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

public class AudioRecorder {

	private static int sampleRate = 44100; // 44100
	private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	private static int stateIdle = 0;
	private static int stateRecording = 1;
	private static int stateStopping = 2;
	private static int stateStopped = 3;

	private int channelCount;
	private Context context = null;
	private int threshold = 5;

	private AudioRecord recorder = null;
	private RecordThread recordThread = null;
	private volatile int state = stateIdle;
	private int minBufferSize = 0;
	private AudioRecordListener listener = null;

	public AudioRecorder(Context context, AudioRecordListener listener) {
		this.minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		// Only the stereo config gives 2 channels; the mono default gives 1.
		this.channelCount = (channelConfig == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;
		if (listener != null) {
			// onConfigured runs synchronously inside the constructor, before the listener field is
			// assigned, with 64000 as its third argument.
			listener.onConfigured(this.channelCount, sampleRate, 64000);
		}

		this.listener = listener;
		this.context = context;
	}

	public void start() {
		this.state = stateRecording;
		if (recordThread == null ) {
			recordThread = new RecordThread();
		}
		recordThread.start();
	}

	public void stop() {
		this.state = stateStopping;
		if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
			recorder.stop();
		}
	}

	public void resume() {
		if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
			recorder.startRecording();
		}

		this.state = stateRecording;
	}

	public void release() {
		this.state = stateStopped;
		if (recordThread != null) {
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			recordThread = null;
		}

		if (recorder != null) {
			if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
				recorder.stop();
			}
			recorder.release();
			recorder = null;
		}
	}

	//回音消除功能
	@SuppressLint("NewApi")
	private boolean isEchoCancelerAvailable() {
		return AcousticEchoCanceler.isAvailable();
	}

	//噪音抑制功能
	@SuppressLint("NewApi")
	private boolean isNoiseSuppressorAvailable() {
		return  NoiseSuppressor.isAvailable();
	}


	private class RecordThread extends Thread {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			// The buffer holds at least 4096 bytes per channel; for mono with a smaller platform
			// minimum that is 4096 bytes, 2048 16-bit samples, about 46 ms at 44100 Hz.
			int bufferSize = Math.max(channelCount * 4096, minBufferSize);

			Log.e("AudioRecordThread", "bufferSize:" + bufferSize);
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				Log.e("cody", "initialize the mic failed.");
				// If the mic fails to initialize, the thread ends here; recorder stays non-null
				// but uninitialized, so stop() and resume() skip it and release() only releases
				// it.
				return;
			}

			// 构建缓冲区，以便在读取时，重复使用
			byte[] buffer = new byte[bufferSize];
			recorder.startRecording();
			while (state != stateStopped) {
				// 暂停时空转，等待恢复录音
				if (state == stateStopping) {
					// While stopping, the loop spins without sleeping or reading until resume()
					// sets recording or release() sets stopped.
					continue;
				}

				int len = recorder.read(buffer, 0, buffer.length);
				if (len <= 0) {
					Log.i("cody", "audio ignore, no data to read.");
					continue;
				}

				// Each chunk is copied into its own array, so a listener can keep it while buffer
				// is overwritten by the next read; the timestamp passed is always 0.
				byte[] audioData = new byte[len];
				System.arraycopy(buffer, 0, audioData, 0, len);

				if (listener != null) {
					listener.onAudioData(audioData, len, 0L);
				}
			}
		}
	}

}
