/*
 * A message-only CBException subtype that callers can catch on its own.
 */
package com.lanvelix.cbframework.common.exception;

public class CBInvalidTypeException extends CBException {

    public CBInvalidTypeException(String message) {
        super(message);
    }
}
