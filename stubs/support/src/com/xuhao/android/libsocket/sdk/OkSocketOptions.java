package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.connection.NoneReconnect;

/**
 * Stand-in for OkSocket (not served by any registry): a connection's options; writes go out in
 * pieces of at most writePackageBytes.
 */
public class OkSocketOptions {
    private int writePackageBytes = 100;

    public int getWritePackageBytes() {
        return writePackageBytes;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        /** Only the "never reconnect by itself" manager exists: reconnecting is the caller's. */
        public Builder setReconnectionManager(NoneReconnect manager) {
            return this;
        }

        public Builder setWritePackageBytes(int bytes) {
            options.writePackageBytes = bytes;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
