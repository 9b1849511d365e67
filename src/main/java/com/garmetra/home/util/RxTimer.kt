/*
 * Holds at most one running subscription: starting a timer or an interval cancels the one before
 * it, and cancel disposes it.
 */
package com.garmetra.home.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Runs a callback on the main thread once after a delay, or again and again at an interval. */
class RxTimer {
    fun interface IRxNext {
        fun doNext(number: Long)
    }

    private var disposable: Disposable? = null

    fun timer(milliSeconds: Long, next: IRxNext) {
        cancel()
        // Emits 0 once after the delay, then completes.
        disposable = Observable.timer(milliSeconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { next.doNext(it) }
    }

    fun interval(milliSeconds: Long, next: IRxNext) {
        cancel()
        // The first tick comes after one period, with counts 0, 1, 2 and on; the callback runs on
        // the main thread.
        disposable = Observable.interval(milliSeconds, milliSeconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { next.doNext(it) }
    }

    fun cancel() {
        disposable?.dispose()
        disposable = null
    }
}
