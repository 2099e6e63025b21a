package net.obtefen.tv.extra

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Names the loader threads "AK-Loader-<id>-<n>", like the app's other "AK-" workers. */
class NamedThreadFactory(private val id: Int) : ThreadFactory {

    private val count = AtomicInteger(0)

    /**
     * Daemon threads, so pending loads never keep the JVM from exiting.
     */
    override fun newThread(r: Runnable): Thread =
        Thread(r, "AK-Loader-$id-${count.incrementAndGet()}").apply { isDaemon = true }
}
