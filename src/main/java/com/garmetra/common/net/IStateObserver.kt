package com.garmetra.common.net

import androidx.lifecycle.Observer

/**
 * Observes a StateLiveData and hands each answer on by its state: data, empty, or an error (a
 * failed code or an exception). Loading is not reported.
 */
abstract class IStateObserver<T> : Observer<BaseResp<T>> {
    override fun onChanged(value: BaseResp<T>) {
        // A null dataState falls to else and is dropped, as LOADING is.
        when (value.dataState) {
            DataState.STATE_SUCCESS -> onDataChange(value.data)
            DataState.STATE_EMPTY -> onDataEmpty()
            // error is passed as set; if the repository left it null, onError gets null.
            DataState.STATE_FAILED, DataState.STATE_ERROR -> onError(value.error)
            else -> {}
        }
    }

    open fun onDataChange(data: T?) {}

    open fun onDataEmpty() {}

    open fun onError(error: Throwable?) {}
}
