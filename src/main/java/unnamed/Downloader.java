package unnamed;

import java.io.File;

/**
 * 定义下载器接口，支持文件下载与进度回调。
 */
public interface Downloader {
    /**
     * 启动下载任务。
     *
     * @param url      文件地址
     * @param callback 下载回调
     */
    void download(String url, DownloadCallback callback);

    /**
     * 下载回调接口，用于处理下载过程中的各类事件。
     */
    interface DownloadCallback {
        /**
         * 下载开始时回调。
         */
        void start();

        /**
         * 下载进度回调。
         *
         * @param progress 当前进度
         * @param total    总量
         */
        void onProgress(long progress, long total);

        /**
         * 下载完成回调。
         *
         * @param file 下载完成的文件
         */
        void onComplete(File file);

        /**
         * 下载失败回调。
         *
         * @param e 异常信息
         */
        void onError(Exception e);
    }
}
