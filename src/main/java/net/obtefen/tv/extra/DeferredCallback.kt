/*
 * Delivers a count to the LoadResult of a FetchCallback on the main thread of that callback's
 * context, and completes the result once the count is zero.
 */
package net.obtefen.tv.extra

import android.content.Context
import android.os.Handler
import common.FetchCallback

class DeferredCallback(
    val fetchCallback: FetchCallback,
    val count: Int,
    val stage: Int
) : Runnable {

    override fun run() {
        // Stage 0 only reposts a stage 1 copy to the context's main looper, so recording and
        // completing always run on that thread.
        if (stage == 0) {
            // On repasse sur le thread principal du contexte
            Handler((fetchCallback.context as Context).mainLooper).post(
                DeferredCallback(fetchCallback, count, 1)
            )
            return
        }

        val result = fetchCallback.result as LoadResult
        result.record(count)
        // A zero count is recorded first and only then completes the result.
        if (count == 0) {
            val result = fetchCallback.result as LoadResult
            result.complete()
        }
    }
}
