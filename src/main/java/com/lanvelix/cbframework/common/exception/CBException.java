/*
 * As a RuntimeException, it and its subclasses need no catch, despite any throws clauses.
 */
package com.lanvelix.cbframework.common.exception;

/**
 * 框架异常基类, 消息为错误码(如"MPWB022")或说明
 */
public class CBException extends RuntimeException {

    public CBException(String message) {
        super(message);
    }

    public CBException(Throwable cause, String message) {
        super(message, cause);
    }
}
