package com.synero.module.ffmpeg.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares a picked video for upload as a file of the app's own (cache/video), which the post
 * editor deletes when done. Re-encoding to a smaller size needs the device's codecs (ffmpeg is
 * native), so the video is kept as it is: this is a stand-in for the compression, not for the
 * copy.
 */
public class VideoCompressUtil {

    /**
     * Copies on a worker thread, and every callback is posted to the main looper.
     */
    public static void startCodec(Activity activity, final String path, final VideoCompressCallBack callBack) {
        final File dir = new File(activity.getCacheDir(), "video");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File source = new File(path);
                // The millisecond time in the name keeps two copies of the same file apart.
                final File target = new File(dir, "compress_" + System.currentTimeMillis() + "_" + source.getName());
                try {
                    // Inside the try: if the folder cannot be made, opening the target fails with
                    // an IOException.
                    dir.mkdirs();
                    // At least 1, so an empty or missing source cannot divide by zero.
                    long total = Math.max(1, source.length());
                    long done = 0;
                    byte[] buffer = new byte[64 * 1024];
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        // Each chunk posts progress. A 256 KB file in 64 KB chunks reports 0.25,
                        // 0.5, 0.75, 1.0.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final double progress = (double) done / total;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onProgress(progress);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(target.getAbsolutePath());
                        }
                    });
                } catch (final IOException e) {
                    // A partial copy is removed before the failure is reported.
                    target.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
