/*
 * Stores Serializable objects on disk under string keys, with an optional lifetime per entry,
 * using a DiskLruCache kept in static fields. init must run first: it picks the app's external
 * cache directory if storage is mounted, otherwise the internal one, and opens the cache there.
 * The size limit is 50 MB or the free space, whichever is smaller. Each write wraps the value in a
 * CacheEntity with the time of writing, and each read unwraps it, deleting the entry and returning
 * null once its lifetime has passed. After clearDiskCache or close, init must run again before any
 * read or write.
 */
package com.synero.module.framework.utils.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.synero.module.framework.utils.DateUtils;
import com.synero.module.framework.utils.cache.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;

public final class CacheManager {

    /**
     * 缓存根目录
     */
    private static final String CACHE_DIR = "palauCache";

    /**
     * Lazily created instance returned by instance(); it holds no data itself, because all storage
     * goes through the static mCache.
     */
    private static CacheManager cacheManager;

    /**
     * 磁盘缓存大小: 50 M
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;

    /**
     * Index of the only stream in each entry, matching the value count of 1 passed to
     * DiskLruCache.open in init.
     */
    private static final int CACHE_INDEX = 0;

    /**
     * Null until init succeeds, and null again after clearDiskCache or a successful close;
     * ensureCache makes reads and writes throw while it is null or closed.
     */
    private static DiskLruCache mCache;


    /**
     * Does nothing while mCache is already set, so repeated calls keep the first cache and its
     * size limit.
     */
    public static synchronized void init(Context context) {

        if (mCache == null) {

            File cacheDir = new File(getCacheDir(context, CACHE_DIR));

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            long available = getAvailableSpace(cacheDir);

            long actualCacheSize = DISK_CACHE_SIZE;

            // A -1 from getAvailableSpace fails the first test and keeps 50 MB; for example, with
            // 20 MB free the limit becomes 20 MB.
            if ((available > 0) && (DISK_CACHE_SIZE > available)) {

                actualCacheSize = available;
            }

            try {

                // 如果缓存文件夹未创建或打开失败,会抛异常
                // 所以这里最好用 try 捕获一下
                mCache = DiskLruCache.open(cacheDir, 1, 1, actualCacheSize);

            } catch (Exception e) {
                // If opening fails, mCache stays null and later calls throw IllegalStateException
                // from ensureCache.
                e.printStackTrace();
            }
        }
    }

    /**
     * The object actually serialized as each entry's single value, so the expiry data travels with
     * the payload.
     */
    private static class CacheEntity implements Serializable {

        /**
         * A fixed serialVersionUID lets entries already on disk deserialize after recompiling, as
         * long as the fields stay compatible.
         */
        private static final long serialVersionUID = 5149284229739114237L;

        Serializable value;

        /**
         * 缓存时间
         */
        Date cacheDate;

        /**
         * 存活时间, >0 表示有存活时间
         */
        long expires;
    }

    public static CacheManager instance() {

        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }
        return cacheManager;
    }

    /**
     * Shared guard for put, putObject, get, getObject, remove and cacheSize, turning a missing or
     * closed cache into an IllegalStateException instead of a null dereference.
     */
    private void ensureCache() {

        if ((mCache == null) || mCache.isClosed()) {

            throw new IllegalStateException("缓存已关闭或未初始化");
        }
    }

    /**
     * 获得系统应用缓存目录
     * @param cacheDirName e.g. data/data/[PackageName]/caches/{cacheDirName}
     */
    private static String getCacheDir(Context context, String cacheDirName) {

        String cachePath = null;

        // External cache is preferred only when storage is mounted and the context returns a
        // directory; otherwise the internal cache directory is used if it exists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File cacheDir = context.getExternalCacheDir();

            if (cacheDir != null) {

                cachePath = cacheDir.getPath();
            }
        }

        if (cachePath == null) {

            File cacheDir = context.getCacheDir();

            if ((cacheDir != null) && cacheDir.exists()) {

                cachePath = cacheDir.getPath();
            }
        }

        Log.d("CacheManager", "cachePath=" + cachePath);

        return cachePath + File.separator + cacheDirName;
    }

    /**
     * 保存缓存,持久化直到 remove
     *
     * @param key   key
     * @param value 保存的数据. Serializable: 可序列化的
     */
    public synchronized <T extends Serializable> boolean put(String key, T value) {

        // -1 means no expiry, because get and getObject only check the age when expires is above
        // 0.
        return put(key, value, -1);
    }

    /**
     * 保存 Object 到磁盘缓存
     * @param key     key
     * @param value   保存的数据. Serializable: 可序列化的
     * @param expires 存活时间
     */
    public synchronized <T extends Serializable> boolean put(String key, T value, long expires) {

        ensureCache();

        boolean flag = false;
        ObjectOutputStream oos = null;

        try {

            // An existing entry is edited through its snapshot and a new key through mCache.edit;
            // in both cases the whole stored value is replaced.
            DiskLruCache.Snapshot snapshot = mCache.get(key);
            DiskLruCache.Editor edit;
            if (snapshot == null) {

                edit = mCache.edit(key);

            } else {

                edit = snapshot.edit();
            }

            OutputStream os = edit.newOutputStream(CACHE_INDEX);

            oos = new ObjectOutputStream(os);

            CacheEntity cacheEntity = create(value, expires);

            oos.writeObject(cacheEntity);

            // Commit publishes the new value; flag becomes true only when every step before it
            // succeeded, and any exception is logged and gives false.
            edit.commit();

            flag = true;

        } catch (IOException e) {

            Log.e("CacheManager", e.getMessage());

        } catch (Exception e) {

            Log.e("CacheManager", e.getMessage());

        } finally {

            // The object stream is closed after the commit, and any error while closing is
            // ignored.
            closeSilently(oos);
        }

        return flag;
    }

    /**
     * 保存 Object 到磁盘缓存，持久化
     * @param key   key
     * @param value 保存的数据. Serializable: 可序列化的
     */
    public synchronized boolean putObject(String key, Serializable value) {

        // Stores the value with no lifetime, like put(key, value).
        return put(key, value, -1);
    }

    /**
     * 保存 Object 到磁盘缓存
     * @param key     key
     * @param value   保存的数据. Serializable: 可序列化的
     * @param expires 存活时间
     */
    public synchronized boolean putObject(String key, Serializable value, long expires) {

        ensureCache();

        boolean flag = false;
        ObjectOutputStream oos = null;

        try {

            DiskLruCache.Snapshot snapshot = mCache.get(key);
            DiskLruCache.Editor edit;
            if (snapshot == null) {

                edit = mCache.edit(key);

            } else {

                edit = snapshot.edit();
            }

            OutputStream os = edit.newOutputStream(CACHE_INDEX);

            oos = new ObjectOutputStream(os);

            CacheEntity cacheEntity = create(value, expires);

            oos.writeObject(cacheEntity);

            edit.commit();

            flag = true;

        } catch (IOException e) {

            Log.e("CacheManager", e.getMessage());

        } catch (Exception e) {

            Log.e("CacheManager", e.getMessage());

        } finally {

            closeSilently(oos);
        }

        return flag;
    }

    /**
     * 获取缓存
     * @param key key
     * @return 存活时间内返回数据, 过期返回 null
     */
    public synchronized <T extends Serializable> T get(String key, Class<T> clazz) {

        ensureCache();

        Serializable value = null;

        ObjectInputStream ois = null;

        try {

            DiskLruCache.Snapshot snapshot = mCache.get(key);

            if (snapshot == null) return null;

            InputStream inputStream = snapshot.getInputStream(CACHE_INDEX);

            ois = new ObjectInputStream(inputStream);

            // The stored object is always a CacheEntity written by put or putObject; anything else
            // throws here and ends in the catch below, which returns null.
            CacheEntity cacheEntity = (CacheEntity) ois.readObject();

            // check expires
            boolean isExpires = (cacheEntity.expires > 0)
                    && (DateUtils.timeSince(cacheEntity.cacheDate) >= cacheEntity.expires);

            // For example, with expires 60, an entry becomes expired once DateUtils.timeSince on
            // its cacheDate returns 60 or more; it is removed from disk before null is returned,
            // so later reads miss it directly.
            if (isExpires) {
                mCache.remove(key);
                return null;
            }

            // cast
            value = (T) cacheEntity.value;

        } catch (Exception e) {

            // Every read or cast failure is only logged, so the caller receives null just as for a
            // missing or expired key.
            Log.e("CacheManager", e.getMessage());

        } finally {

            closeSilently(ois);
        }

        return (T) value;
    }

    /**
     * 获取 Object 缓存
     * @param key key
     * @return 存活时间内返回数据, 过期返回 null
     */
    public synchronized Serializable getObject(String key) {

        ensureCache();

        Serializable value = null;
        ObjectInputStream ois = null;

        try {

            DiskLruCache.Snapshot snapshot = mCache.get(key);

            if (snapshot == null) return null;

            InputStream inputStream = snapshot.getInputStream(CACHE_INDEX);

            ois = new ObjectInputStream(inputStream);

            CacheEntity cacheEntity = (CacheEntity) ois.readObject();

            // check expires
            boolean isExpires = (cacheEntity.expires > 0)
                    && (DateUtils.timeSince(cacheEntity.cacheDate) >= cacheEntity.expires);

            // Same expiry rule as get: entries with expires of 0 or less never expire.
            if (isExpires) {
                mCache.remove(key);
                return null;
            }

            value = cacheEntity.value;

        } catch (Exception e) {

            Log.e("CacheManager", e.getMessage());

        } finally {

            closeSilently(ois);
        }

        return value;
    }

    public synchronized boolean remove(String key) {

        ensureCache();

        // Stays true whenever removal does not throw, including when the key was not stored.
        boolean flag = true;

        try {

            mCache.remove(key);

        } catch (IOException e) {

            Log.e("CacheManager", e.getMessage());
            flag = false;
        }

        return flag;
    }

    /**
     * 缓存占用的磁盘空间
     */
    public long cacheSize() {

        ensureCache();

        // Size as reported by the DiskLruCache, which it keeps within the limit chosen in init.
        return mCache.size();
    }

    /**
     * After deleting the cache, must be re-initialized
     */
    public void clearDiskCache() {

        synchronized (this) {

            if ((mCache != null) && !mCache.isClosed()) {

                try {

                    // Failures are logged and mCache is nulled either way, so init has to run
                    // again before any read or write.
                    mCache.delete();

                } catch (Throwable e) {

                    Log.e("CacheManager", e.getMessage());
                }

                mCache = null;
            }
        }
    }

    public void flush() {

        synchronized (this) {

            if (mCache != null) {

                try {

                    // Unlike close, this keeps the cache open and leaves mCache set, even if the
                    // flush fails.
                    mCache.flush();

                } catch (Throwable e) {

                    Log.e("CacheManager", e.getMessage());
                }
            }
        }
    }

    public void close() {

        synchronized (this) {

            if (mCache != null) {

                try {

                    // mCache is nulled only after a successful close; if close throws, the
                    // reference is kept and the error is logged.
                    if (!mCache.isClosed()) {

                        mCache.close();

                        mCache = null;
                    }

                } catch (Throwable e) {

                    Log.e("CacheManager", e.getMessage());
                }
            }
        }
    }

    /** Construct method */
    private static CacheEntity create(Serializable value, long expires) {

        // Stamps the current time as cacheDate, which the expiry check in get and getObject
        // measures against.
        CacheEntity cacheEntity = new CacheEntity();
        cacheEntity.value = value;
        cacheEntity.cacheDate = new Date();
        cacheEntity.expires = expires;

        return cacheEntity;
    }

    /**
     * 计算可用空间
     * @param f 缓存目录
     */
    @SuppressWarnings("deprecation")
    private static long getAvailableSpace(File f) {

        long availaBlocks;
        long blockSize;
        long available;

        try {

            StatFs st = new StatFs(f.getPath());

            blockSize = st.getBlockSize();

            availaBlocks = st.getAvailableBlocks();

            // Both factors are longs, so the product does not overflow int; for example, 1,000,000
            // blocks of 4096 bytes give 4,096,000,000 bytes.
            available = availaBlocks * blockSize;

        } catch (final Throwable e) {

            Log.e("CacheManager", e.getMessage());
            // A -1 result makes init keep the default 50 MB limit.
            return -1;
        }

        return available;
    }

    private static void closeSilently(Closeable c) {

        // A null stream, left when creating the stream failed, is skipped, and any error from
        // close is swallowed so it cannot replace the method's own result.
        if (c == null) return;

        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

}
