/*
 * A message-only CBException subtype; this code throws it with codes like MPSC001.
 */
package com.lanvelix.cbframework.common.exception;

public class CBInvalidParameterException extends CBException {

    public CBInvalidParameterException(String message) {
        super(message);
    }
}
