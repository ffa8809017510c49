package com.elrato.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioTrackPlayer {

	private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_STEREO;// 立体声
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;// 16位PCM数据
	private int bufferSizeInBytes = 0;// 播放缓冲buffer大小, 构造时取最小值
	private int mode = AudioTrack.MODE_STREAM;// 采用流播放模式
	private int sampleRateInHz = 44100;// 采样率

	private AudioTrack audioTrack;

	/**
	 * Builds a streaming stereo 16-bit track at 44.1 kHz on the music stream, with the smallest
	 * buffer the platform takes for that format.
	 */
	public AudioTrackPlayer() {
		this.bufferSizeInBytes = AudioTrack.getMinBufferSize(this.sampleRateInHz, this.channelConfig, this.audioFormat);
		if (this.audioTrack == null) {
			this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRateInHz, this.channelConfig, this.audioFormat,
			        this.bufferSizeInBytes, this.mode);
		}
	}
}
