package net.obtefen.tv.extra

import java.util.Collections

/** Registry of the source paths whose requests are still in flight. */
class InFlightSources {
    companion object {
        // add() runs on the main thread and remove() on loader threads, hence the synchronized set.
        private val inFlight: MutableSet<String> = Collections.synchronizedSet(HashSet())

        fun add(path: String) {
            // Set semantics: adding a path twice keeps one entry, and a single remove clears it.
            inFlight.add(path)
        }

        fun remove(path: String) {
            inFlight.remove(path)
        }
    }
}
