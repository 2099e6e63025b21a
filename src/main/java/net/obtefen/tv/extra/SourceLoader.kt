/*
 * Checks a batch of active sources over HTTP and tells the listener once, on the main thread, when
 * the shared countdown is used up. checkSources sizes one countdown to a snapshot of the active
 * sources. Excluded and failing sources count down here, while fetched ones hand the countdown to
 * a FetchCallback. cancelAll aborts pending calls and makes later countdowns and finish return
 * early.
 */
package net.obtefen.tv.extra

import app.tasks.TaggedRunnable
import common.FetchCallback
import net.obtefen.tv.model.Source
import okhttp3.Call
import okhttp3.Request
import app.playlist.storage.PathUtils
import strings.protect.runtime.kit.core.decoder.StringDecoder
import tasks.MainThread
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SourceLoader {

    @JvmField
    var listener: LoadListener? = null

    @JvmField
    val sources = ArrayList<Source>()
    @JvmField
    val finished = AtomicBoolean(false)
    @JvmField
    val cancelled = AtomicBoolean(false)

    // Appels OkHttp encore en cours, annulés par cancelAll()
    @JvmField
    val activeCalls: MutableList<Call> = Collections.synchronizedList(ArrayList())

    companion object {
        @JvmField
        val executor: ExecutorService = Executors.newFixedThreadPool(
            2, NamedThreadFactory(2)
        )
    }

    fun cancelAll() {
        if (!cancelled.compareAndSet(false, true)) return
        // Calls are copied and cleared under the list's lock, then cancelled outside it; a
        // throwing cancel is ignored so the rest still get cancelled.
        val calls = synchronized(activeCalls) { activeCalls.toList().also { activeCalls.clear() } }
        for (call in calls) {
            try { call.cancel() } catch (_: Throwable) {}
        }
        sources.clear()
        listener = null
    }


    fun onSourceChecked(remaining: AtomicInteger) {
        if (cancelled.get()) return
        // With three sources, the third call takes remaining from 1 to 0 and calls finish; further
        // calls below zero also reach finish, where the finished flag stops them.
        if (remaining.decrementAndGet() <= 0) finish()
    }

    fun onSourceFailed(path: String, message: String, remaining: AtomicInteger) {
        if (cancelled.get()) return
        // A failure counts down like a checked source, on the main thread.
        MainThread.post { onSourceChecked(remaining) }
    }

    fun checkSources(check: Boolean) {
        val selected = sources.filter { it.active }
        val snapshot = selected.toList()
        // The list is emptied, so a later call finds no sources unless new ones were added, and
        // then just calls finish.
        sources.clear()

        if (snapshot.isEmpty()) {
            finish()
            return
        }

        val remaining = AtomicInteger(snapshot.size)

        for (source in snapshot) {
            // After cancellation the loop stops early and the countdown never reaches zero, but
            // finish would return early anyway.
            if (cancelled.get()) break
            val path = source.path
            if (!cancelled.get()) {
                MainThread.post { InFlightSources.Companion.add(path) }
            }

            // A source that can't be fetched is not requested; it only counts down like a checked one.
            if (PathUtils.isExcluded(source.path)) {
                executor.execute {
                    if (cancelled.get()) {
                        InFlightSources.Companion.remove(source.path)
                        onSourceChecked(remaining)
                        return@execute
                    }

                    InFlightSources.Companion.remove(source.path)
                    onSourceChecked(remaining)
                }
                continue
            }

            try {
                val request = Request.Builder().url(source.path).build()
                val call = HttpClientProvider().getClient().newCall(request)
                activeCalls.add(call)
                call.timeout().timeout(30, TimeUnit.SECONDS)
                MainThread.post(TaggedRunnable(18, this, source.path))
                call.enqueue(FetchCallback(this, source, remaining, 12))
            } catch (throwable: Throwable) {
                // Building the request or enqueueing can throw, for example on a malformed URL;
                // the source then counts down with the exception message or a fixed fallback text.
                onSourceFailed(
                    source.path,
                    throwable.message ?: StringDecoder.decode(
                        "ScKit-62c0ab66e68e805e4c9777dde9386a16b6248e72a684db12dee0c35cc285b501",
                        "ScKit-3b4ff17d6b75cbcb"
                    ),
                    remaining
                )
            }
        }
    }


    fun finish() {
        if (cancelled.get()) return
        // Only the first finish gets past this flag, and the listener is cleared before onFinished
        // runs, so it is notified at most once.
        if (!finished.compareAndSet(false, true)) return
        MainThread.post {
            listener?.let { l ->
                listener = null
                l.onFinished()
            }
        }
    }
}
