package com.synero.module.framework.network.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Delivers the reply body as text; a reply outside 2xx is an error.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("request failed, code " + response.code());
        }
        // Reads the whole body into memory. HttpUtils closes the response afterwards.
        return response.body().string();
    }
}
