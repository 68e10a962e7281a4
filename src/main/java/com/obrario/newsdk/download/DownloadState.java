/*
 * Each state carries a fixed int from 0 to 4, in declaration order, read through getValue.
 */
package com.obrario.newsdk.download;

/**
 * 下载状态；未完成的状态（等待、下载中）的值小于FINISHED.
 */
public enum DownloadState {
	WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

	private final int value;

	DownloadState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
