package app.jobs

import android.os.Handler
import net.obtefen.tv.App
import net.obtefen.tv.extra.SecureDiskCache

/**
 * The app's one-minute job: hands the disk-cache upkeep to the cache executor and queues itself
 * again on the same handler.
 */
class PeriodicUpkeepRunnable(val kind: Int, val handler: Handler, val app: App) : Runnable {
    override fun run() {
        SecureDiskCache.executor.execute(UpkeepRunnable(app, 1))
        // Re-posting on the same handler keeps a single chain. Removing this runnable from the
        // handler stops it.
        handler.postDelayed(this, 60000L)
    }
}
