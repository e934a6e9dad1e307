/*
 * Callback pair for a recorder: stream format once, then each captured PCM chunk.
 */
package com.app.jokes.audio;

public interface AudioRecordListener {

	void onConfigured(int channelCount, int sampleRate, int rate);

	/**
	 * 语音回调接口
	 */
	void onAudioData(byte[] data, int length, long timestamp);
}
