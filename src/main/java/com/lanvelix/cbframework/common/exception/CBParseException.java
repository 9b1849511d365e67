/*
 * A CBException subtype with a message and an optional cause, caught apart from others.
 */
package com.lanvelix.cbframework.common.exception;

public class CBParseException extends CBException {

    public CBParseException(String message) {
        super(message);
    }

    public CBParseException(Throwable cause, String message) {
        super(cause, message);
    }
}
