/*
 * Callbacks for a screen to refresh, load more or go back.
 */
package com.synero.module.library.base;

/**
 * view
 *
 */
public interface IView {

    void viewRefresh();

    void viewLoadMore();

    void viewBack();
}
