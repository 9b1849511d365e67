package com.synero.module.ffmpeg.util;

/**
 * The outcome of VideoCompressUtil.startCodec, on the main thread: progress from 0 to 1, then the
 * path of the result, a failure, or a cancel.
 */
public interface VideoCompressCallBack {

    void onSuccess(String path);

    void onFailure(Exception ex);

    /**
     * The share of bytes copied so far, rising to 1.
     */
    void onProgress(double progress);

    void onCancel();
}
