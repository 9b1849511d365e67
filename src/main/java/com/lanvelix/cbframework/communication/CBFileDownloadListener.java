package com.lanvelix.cbframework.communication;

/** Progress of a file download. */
public interface CBFileDownloadListener {

    /**
     * Called only when the total length is known; currentLen is the number of bytes written so
     * far.
     */
    void onData(long totalLen, long currentLen);

    void onFinish();
}
