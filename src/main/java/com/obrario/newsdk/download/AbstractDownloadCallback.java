package com.obrario.newsdk.download;

import java.io.File;

import org.xutils.common.Callback;

/**
 * Base for download listeners. It holds the DownloadInfo it reports on, and setTask may replace it
 * so one callback can follow another task.
 */
public abstract class AbstractDownloadCallback {

    protected DownloadInfo task;

    /**
     * 构造函数
     *
     * @param task 下载任务
     */
    public AbstractDownloadCallback(DownloadInfo task) {
        this.task = task;
    }

    /**
     * 下载进度监听
     *
     * @param total   总大小
     * @param current 当前进度
     */
    public abstract void onLoading(long total, long current);

    public void setTask(DownloadInfo task) {
        this.task = task;
    }

    /**
     * 下载成功回调
     *
     * @param result 下载文件
     */
    public abstract void onSuccess(File result);

    /**
     * 下载失败回调
     *
     * @param ex      失败原因
     * @param isOnCallback 是否在回调时失败
     */
    public abstract void onError(Throwable ex, boolean isOnCallback);

    /**
     * 下载取消回调
     *
     * @param cex 取消原因
     */
    public abstract void onCancelled(Callback.CancelledException cex);

    /**
     * 下载完成回调
     */
    public abstract void onFinished();

    /**
     * 下载开始回调
     */
    public abstract void onStarted();

    /**
     * Final so subclasses cannot change how the task is read.
     */
    public final DownloadInfo getTask() {
        return task;
    }
}
