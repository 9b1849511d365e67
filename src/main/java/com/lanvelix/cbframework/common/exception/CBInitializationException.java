/*
 * A CBException subtype, caught apart from others, with a message and an optional cause.
 */
package com.lanvelix.cbframework.common.exception;

public class CBInitializationException extends CBException {

    public CBInitializationException(String message) {
        super(message);
    }

    public CBInitializationException(Throwable cause, String message) {
        super(cause, message);
    }
}
