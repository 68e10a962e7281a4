/*
 * Per-URL download record owned by DownloadManager; only classes in this package can create it or
 * change state, progress and length, while the UI reads them through the public getters.
 */
package com.obrario.newsdk.download;

/**
 * 一个下载地址的下载信息.
 */
public class DownloadInfo {
	private final String url;
	private final String label;
	private final String fileSavePath;
	/**
	 * Every new record starts as WAITING.
	 */
	private DownloadState state = DownloadState.WAITING;
	/** 已下载字节数. */
	private long progress;
	/** 文件总大小，未知时为-1. */
	private long fileLength = -1;

	DownloadInfo(String url, String label, String fileSavePath) {
		this.url = url;
		this.label = label;
		this.fileSavePath = fileSavePath;
	}

	public String getUrl() {
		return url;
	}

	public String getLabel() {
		return label;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public DownloadState getState() {
		return state;
	}

	void setState(DownloadState state) {
		this.state = state;
	}

	public long getProgress() {
		return progress;
	}

	/**
	 * Set from onLoading's current byte count; with fileLength it gives the percentage, e.g. 512
	 * of 2048 bytes is 25%.
	 */
	void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}
}
