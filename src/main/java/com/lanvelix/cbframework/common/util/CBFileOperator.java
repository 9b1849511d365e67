package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cbframework.common.exception.CBException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Files of the framework; "file:///android_asset/" names a file in the host's assets. */
public class CBFileOperator {

    private static final String ASSET = "file:///android_asset/";

    public static InputStream getFileStream(String url) throws CBException {
        try {
            if (url.startsWith(ASSET)) {
                return CBFramework.getApplication().getAssets().open(url.substring(ASSET.length()));
            }
            return new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            throw new CBException(e, "MPFO001");
        }
    }

    public static byte[] getFileContent(String url) throws CBException {
        InputStream in = getFileStream(url);
        try {
            return CBStreamOperator.getInputStreamBytes(in, true);
        } catch (IOException e) {
            throw new CBException(e, "MPFO002");
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        // The target's parent directories are made first, since FileOutputStream does not create
        // them; a bare file name has no parent.
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            write(in, to);
        } finally {
            CBStreamOperator.close(in);
        }
    }

    /** Copies a directory tree; with move the source is deleted afterwards. */
    public static void copyDirectiory(String from, String to, boolean move) throws IOException {
        File source = new File(from);
        File[] files = source.listFiles();
        new File(to).mkdirs();
        if (files != null) {
            for (File f : files) {
                File target = new File(to, f.getName());
                if (f.isDirectory()) {
                    // Subdirectories are always copied with move false, so the source tree is
                    // removed only once, by deleteFile at the end of the top call.
                    copyDirectiory(f.getPath(), target.getPath(), false);
                } else {
                    copyFile(f, target);
                }
            }
        }
        if (move) {
            deleteFile(from);
        }
    }

    /**
     * Works depth first: children go before their directory, because File.delete removes only an
     * empty directory. A plain file has no listing and is deleted directly. Failures are ignored.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }

    public static void unZip(String zipUrl, String toDir) throws CBException {
        ZipInputStream zip = new ZipInputStream(getFileStream(zipUrl));
        try {
            // Canonical paths resolve ".." and links, so the check below compares real locations.
            // An entry named "../x" resolves outside root and is skipped.
            File root = new File(toDir).getCanonicalFile();
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.equals(root) && !target.getPath().startsWith(root.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A file entry may come before its directory entry, so its parent is made here
                    // too.
                    target.getParentFile().mkdirs();
                    write(zip, target);
                }
            }
        } catch (IOException e) {
            throw new CBException(e, "MPFO003");
        } finally {
            CBStreamOperator.close(zip);
        }
    }

    private static void write(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            // Copies until the end of the stream and leaves the input open, so for unZip the same
            // ZipInputStream goes on to the next entry.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            CBStreamOperator.close(out);
        }
    }
}
