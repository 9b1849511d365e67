/*
 * Writes a download straight to disk on the network thread. A reply outside 2xx is rejected, the
 * target folder is created if needed, and the body is copied in 8 KB chunks. Each progress share
 * is posted to the main thread, where inProgress runs.
 */
package com.synero.module.framework.network.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the reply body as destFileName in destFileDir (made when missing) and delivers the file.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;
    /**
     * Progress goes through this handler so that inProgress runs on the main thread rather than on
     * the parsing thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("download failed, code " + response.code());
        }
        File dir = new File(destFileDir);
        // exists() is checked first, so that mkdirs() returning false for a folder that is already
        // there is not treated as a failure.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        // FileOutputStream overwrites any file with that name; try-with-resources closes both
        // streams even when a read fails.
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // contentLength() is -1 when the size is unknown, and progress is then skipped;
                // for example, 16384 of 65536 bytes posts 0.25.
                if (total > 0) {
                    final float progress = sum * 1.0f / total;
                    mainHandler.post(() -> inProgress(progress));
                }
            }
        }
        return file;
    }
}
