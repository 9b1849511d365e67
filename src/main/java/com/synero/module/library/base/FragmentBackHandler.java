/*
 * Declares a single back-press callback that reports a boolean result.
 */
package com.synero.module.library.base;

public interface FragmentBackHandler {
    boolean onBackPressed();
}
