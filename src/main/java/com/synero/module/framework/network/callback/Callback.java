package com.synero.module.framework.network.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * What HttpUtils hands a reply to: parsed on the network thread, delivered on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Runs on the network thread; a thrown exception is delivered to onError.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * Runs on the main thread, for transport failures and parse exceptions alike.
     */
    public abstract void onError(Call call, Exception e);

    /**
     * Runs on the main thread with parseNetworkResponse's result.
     */
    public abstract void onResponse(T response);

    /**
     * Share of the reply body read so far, 0 to 1.
     */
    public void inProgress(float progress) {
    }
}
