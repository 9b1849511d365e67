/*
 * Stores the engine only; nothing here calls it to compress files.
 */
package com.just.agentweb.filechooser;

import android.net.Uri;
import android.webkit.ValueCallback;

/** Stand-in for AgentWeb's FileCompressor (com.just.agentweb, not served): holds the registered compress engine. */
public class FileCompressor {
    public interface FileCompressEngine {
        void compressFile(String type, Uri[] uri, ValueCallback<Uri[]> callback);
    }

    private static final FileCompressor INSTANCE = new FileCompressor();
    private FileCompressEngine engine;

    public static FileCompressor getInstance() {
        return INSTANCE;
    }

    public void registerFileCompressEngine(FileCompressEngine e) {
        engine = e;
    }

    public void unregisterFileCompressEngine(FileCompressEngine e) {
        if (engine == e) engine = null;
    }
}
