/*
 * Callbacks a download reports through: error, pause and completion, with error and completion
 * passing the Downloader.
 */
package com.elrato.module.downloadmanager;

public interface DownloadListenerImp {
	/**
	 * 下载错误
	 */
	public void onDownErrorListener(Downloader downloader);

	/**
	 * 下载暂停
	 */
	public void onDownStopListener();

	/**
	 * 下载完成
	 */
	public void onDownCompleteListener(Downloader downloader);
}
