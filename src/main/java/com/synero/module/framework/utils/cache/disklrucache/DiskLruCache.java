/*
 * Disk cache of entries addressed by string keys, each stored as valueCount files named from the
 * MD5 of the key. An access-ordered LinkedHashMap holds each entry's total bytes and, with the
 * running size, decides eviction: get moves an entry to the newest end, and trimToSize deletes
 * from the oldest end until size fits maxSize. Writes go through Editor, which writes temporary
 * files and on commit renames them and reports the new size through committed. open rebuilds the
 * map from the directory. The public methods lock on the cache and refuse to run once it is
 * closed.
 */
package com.synero.module.framework.utils.cache.disklrucache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of entries on disk, each with valueCount values, least recently used first
 * out. A value is the file "&lt;md5 of key&gt;.&lt;index&gt;" in the directory; an edit writes
 * ".tmp" files that commit renames, so readers see whole values only. On open the entries already
 * in the directory are taken up again, oldest first.
 */
public final class DiskLruCache {

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * The sum of the values in entries; every put and remove adjusts it by the same amount.
     */
    private long size;
    private boolean closed;
    /** entry name -> total bytes, in access order */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot make " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        File[] files = directory.listFiles();
        // Sorting by modification time puts older entries in first, so they are evicted first.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            String name = f.getName();
            // These files are left over from edits that never committed.
            if (name.endsWith(".tmp")) {
                f.delete();
            } else if (name.endsWith(".0")) {
                String entry = name.substring(0, name.length() - 2);
                long bytes = 0;
                for (int i = 0; i < valueCount; i++) {
                    bytes += new File(directory, entry + "." + i).length();
                }
                cache.entries.put(entry, bytes);
                cache.size += bytes;
            }
        }
        // Trims at once in case the directory holds more than the given maxSize.
        cache.trimToSize();
        return cache;
    }

    private static String entryName(String key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // Sign 1 keeps the number positive, and %032x pads leading zeros so every name is 32
            // hex digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** The entry's values, or null when there is none. */
    public synchronized Snapshot get(String key) {
        checkNotClosed();
        String name = entryName(key);
        // The map lookup also marks the entry as most recently used.
        return entries.get(name) != null ? new Snapshot(key) : null;
    }

    public synchronized Editor edit(String key) {
        checkNotClosed();
        // The editor is not registered anywhere; the entry changes only when commit runs.
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        String name = entryName(key);
        Long bytes = entries.remove(name);
        if (bytes == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            new File(directory, name + "." + i).delete();
        }
        // The deleted files' bytes come off size.
        size -= bytes;
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public synchronized void flush() {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() {
        // Only the flag changes: the files stay, and later calls to get, edit, remove and flush
        // throw.
        closed = true;
    }

    /** Closes the cache and deletes every file in its directory. */
    public void delete() throws IOException {
        // Files are deleted outside the lock. The first file that cannot be deleted stops the loop
        // with an IOException, leaving the map and size as they were.
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.delete()) {
                    throw new IOException("cannot delete " + f);
                }
            }
        }
        synchronized (this) {
            entries.clear();
            size = 0;
        }
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        // Example: maxSize 1000 and size 1300, with the two oldest entries at 200 and 250, removes
        // both and leaves 850.
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> oldest = it.next();
            for (int i = 0; i < valueCount; i++) {
                new File(directory, oldest.getKey() + "." + i).delete();
            }
            size -= oldest.getValue();
            // Removing through the iterator keeps the iteration valid.
            it.remove();
        }
    }

    private synchronized void committed(String name, long bytes) {
        Long old = entries.put(name, bytes);
        // Replacing an entry counts only the change: 100 bytes before and 150 after adds 50.
        size += bytes - (old == null ? 0 : old);
        trimToSize();
    }

    /** The values of an entry as they were when it was read. */
    public final class Snapshot {
        private final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        public InputStream getInputStream(int index) throws FileNotFoundException {
            // The file is opened only when this is called, with its name worked out again from the
            // key. A value deleted in the meantime gives FileNotFoundException.
            return new FileInputStream(new File(directory, entryName(key) + "." + index));
        }

        public Editor edit() {
            return DiskLruCache.this.edit(key);
        }
    }

    /** Writes new values of an entry; commit makes them visible, abort drops them. */
    public final class Editor {
        private final String name;
        private final ArrayList<Integer> written = new ArrayList<>();

        private Editor(String key) {
            this.name = entryName(key);
        }

        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            // Recorded so that commit renames, and abort deletes, exactly these temporary files.
            written.add(index);
            return new FileOutputStream(new File(directory, name + "." + index + ".tmp"));
        }

        public void commit() throws IOException {
            long bytes = 0;
            for (int i = 0; i < valueCount; i++) {
                File clean = new File(directory, name + "." + i);
                File dirty = new File(directory, name + "." + i + ".tmp");
                // A written value replaces the old one. An unwritten value must already exist, so
                // a new entry needs every index written while an existing one keeps its other
                // values.
                if (written.contains(i)) {
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot commit " + clean);
                    }
                } else if (!clean.exists()) {
                    throw new IllegalStateException("value " + i + " of a new entry was not written");
                }
                // The size counts every value after the renames, unwritten ones included.
                bytes += clean.length();
            }
            committed(name, bytes);
        }

        public void abort() {
            for (int i : written) {
                // Committed values and the map are left untouched.
                new File(directory, name + "." + i + ".tmp").delete();
            }
        }
    }
}
