/*
 * Unchecked exception type with no fields or behaviour of its own.
 */
package com.synero.module.retrofit.exception;

public class TokenInvalidException extends RuntimeException{
}
