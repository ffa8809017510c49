package com.elrato.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioTrackPlayer {

	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;// 立体声
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 16位PCM数据
	private int bufferSizeInBytes = 0;// 播放缓冲buffer大小默认设为0
	private int mode = AudioTrack.MODE_STREAM;// 采用流播放模式
	private int sampleRateInHz;// 采样率

	private AudioTrack audioTrack;

	/**
	 * Builds a streaming stereo 16-bit track on the music stream. The sample rate and buffer size
	 * are still 0 here.
	 */
	public AudioTrackPlayer() {
		if (this.audioTrack == null) {
			this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRateInHz, this.channelConfig, this.audioFormat,
			        this.bufferSizeInBytes, this.mode);
		}
	}
}
