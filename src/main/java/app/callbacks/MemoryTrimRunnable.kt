/*
 * Trims playlist caches for the given App when run, and the type field only picks among identical
 * branches.
 */
package app.callbacks

import app.playlist.storage.PlaylistTools
import net.obtefen.tv.App

/**
 * Every type runs the same PlaylistTools.trimCaches call; errors are swallowed so app start continues.
 */
class MemoryTrimRunnable(val app: App, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                try {
                    // Catching Throwable also covers Errors such as OutOfMemoryError, so a failed
                    // trim never escapes to the thread running this.
                    PlaylistTools.trimCaches(app)
                } catch (e: Throwable) {}
            }
            1 -> {
                try {
                    PlaylistTools.trimCaches(app)
                } catch (e: Throwable) {}
            }
            else -> {
                try {
                    PlaylistTools.trimCaches(app)
                } catch (e: Throwable) {}
            }
        }
    }
}
