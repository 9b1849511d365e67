package com.synero.module.library.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.synero.module.framework.utils.AppCenter;

import java.io.File;

/**
 * The app's folder on shared storage (&lt;storage&gt;/&lt;DownloadDir&gt;/download) and the
 * image cache of the drawee views.
 */
public class FileUtil {

    public static String getDownloadFilePath(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                AppCenter.INSTANCE.appConfig().getDownloadDir() + "/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Shows a picture saved in the download folder in the gallery.
     */
    public static void addToAlbum(Context context, String fileName) {
        // The file must already be in the download folder; it is always listed as image/jpeg.
        File file = new File(getDownloadFilePath(context), fileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // A failed insert is only logged, and the scan broadcast below still runs.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Deletes the file, or the folder with all it holds; true when nothing is left.
     */
    public static boolean delFile(String path) {
        File file = new File(path);
        // Children go first, because File.delete() removes only empty folders; listFiles() is null
        // when the folder can't be read.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delFile(child.getAbsolutePath());
                }
            }
        }
        // A path that is already gone counts as deleted.
        return !file.exists() || file.delete();
    }

    /**
     * Starts the image pipeline (memory and disk cache) of the drawee views.
     */
    public static void initImageCache(Context context) {
        // Fresco may be initialized only once; the check turns repeat calls into no-ops.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }
}
