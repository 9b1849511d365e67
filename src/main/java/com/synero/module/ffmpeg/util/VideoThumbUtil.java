package com.synero.module.ffmpeg.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A video's first frame: read it, and store it as a JPEG beside the video for upload.
 */
public class VideoThumbUtil {

    public static Bitmap createVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Time 0 in microseconds gives the frame at the start, or null when none can be read.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Anything thrown by release() is swallowed, so it cannot replace the frame or null
            // returned above.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The path of the stored picture ("video.mp4" gives "video.mp4.jpg"), or "" when there is none to store. */
    public static String saveBitmapVideoThumbnail(Bitmap bitmap, String videoPath) {
        if (bitmap == null || videoPath == null) {
            return "";
        }
        // The picture sits beside the video, in the same folder.
        File file = new File(videoPath + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
