/*
 * Adapts an RxJava Observer to download callbacks and offers a helper that streams a response body
 * to disk while reporting percent progress.
 */
package com.synero.module.retrofit.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Watches a download: saveFile writes the reply body to the folder, then the observer hears the
 * saved file, or why it failed.
 */
public abstract class FileDownLoadObserver<T> implements Observer<T> {

    /**
     * Nothing is kept from onSubscribe, so this class cannot dispose the stream itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Each emitted item goes to onDownLoadSuccess; onComplete adds nothing after it.
        onDownLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownLoadFail(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onDownLoadSuccess(T t);

    public abstract void onDownLoadFail(Throwable throwable);

    /**
     * Percent written so far, of total bytes.
     */
    public abstract void onProgress(int progress, long total);

    /**
     * Creates the folder when needed and writes the body in 8 KB chunks; FileOutputStream
     * truncates any existing file of the same name.
     */
    public File saveFile(ResponseBody responseBody, String destFileDir, String destFileName) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the size is unknown, and then no progress is reported.
        long total = responseBody.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = responseBody.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // The multiply is done in long, so large files do not overflow; e.g. 50,000 of
                    // 200,000 bytes gives 25. It is called on the thread that runs saveFile.
                    onProgress((int) (sum * 100 / total), total);
                }
            }
        }
        return file;
    }
}
