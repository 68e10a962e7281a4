/*
 * Stand-in for the xUtils library (org.xutils), which no package registry serves.
 * Only the callback types the SDK code uses.
 */
package org.xutils.common;

/** 网络/图片请求回调 */
public interface Callback {

	/** 普通回调：结果在主线程送达 */
	interface CommonCallback<ResultType> extends Callback {
		void onSuccess(ResultType result);

		void onError(Throwable ex, boolean isOnCallback);

		void onCancelled(CancelledException cex);

		void onFinished();
	}

	/** 带进度的回调（文件下载） */
	interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
		void onWaiting();

		void onStarted();

		void onLoading(long total, long current, boolean isDownloading);
	}

	/** 可取消的任务 */
	interface Cancelable {
		/**
		 * Lacks isCancelled(), which xUtils's own Cancelable declares.
		 */
		void cancel();
	}

	/** 任务被取消 */
	class CancelledException extends RuntimeException {
		public CancelledException(String detailMessage) {
			super(detailMessage);
		}
	}
}
