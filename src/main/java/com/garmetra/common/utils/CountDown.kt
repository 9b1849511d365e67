package com.garmetra.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

object CountDown {
    /**
     * Ticks total, total-1 … 1, one a second, in the scope; onFinish runs after the last second
     * unless the job was cancelled before.
     */
    fun countDownCoroutines(
        total: Int,
        scope: CoroutineScope,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ): Job = flow {
        // A total of 0 or less emits nothing, so onFinish runs right after onStart.
        for (i in total downTo 1) {
            emit(i)
            // The delay also follows tick 1, so onFinish comes a full second after the last tick.
            delay(1000)
        }
    }.onStart { onStart?.invoke() }
        .onEach { onTick(it) }
        .onCompletion { if (it == null) onFinish?.invoke() }
        .launchIn(scope)
}
