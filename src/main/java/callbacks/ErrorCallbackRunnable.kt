package callbacks

import net.obtefen.tv.extra.HttpClientProvider

/**
 * Kind 19: warms up the shared HTTP client off the caller's thread (it waits for the client being
 * built). Kind 20: runs an image load's fallback on the main thread after a network failure.
 */
class ErrorCallbackRunnable(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            19 -> try {
                // Any failure while getting the client is swallowed, so the warm-up never throws
                // on its thread.
                val client = (target as HttpClientProvider).getClient()
                // Starts the dispatcher's thread pool before the first call needs it.
                client.dispatcher.executorService
            } catch (_: Throwable) {
            }
            20 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Int).invoke()
            }
        }
    }
}
