package com.synero.module.permission;

/**
 * The answer to a permission request: allow when every permission is granted, cancel otherwise.
 */
public interface PermissionsInterface {

    /**
     * Every permission was granted, or none was missing.
     */
    void allow();

    /**
     * At least one was refused, or the request was interrupted.
     */
    void cancel();
}
