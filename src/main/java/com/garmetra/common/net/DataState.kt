package com.garmetra.common.net

/** Where a request stands, as the repository reports it to IStateObserver. */
enum class DataState {
    /**
     * IStateObserver ignores LOADING; FAILED and ERROR both go to onError.
     */
    STATE_LOADING,
    STATE_SUCCESS,
    STATE_EMPTY,
    STATE_FAILED,
    STATE_ERROR
}
