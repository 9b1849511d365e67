package com.synero.module.framework.network;

/**
 * The answer to a module's request: the parsed result, or why it failed.
 */
public interface CallBack<T> {

    /**
     * Called with the result once the reply has been parsed.
     */
    void onSuccess(T result);

    /**
     * Receives the failure's code and user-facing message in place of a result.
     */
    void onFailure(ErrorMsg msg);
}
