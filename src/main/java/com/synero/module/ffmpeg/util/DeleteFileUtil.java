package com.synero.module.ffmpeg.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Deletes the temporary media files of the post editor: a file, or a folder with all it holds.
 */
public class DeleteFileUtil {

    public static boolean deleteFileOrPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Children go first, since a folder deletes only once it is empty. listFiles gives null for a
     * plain file. Only the top entry's result is returned.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
