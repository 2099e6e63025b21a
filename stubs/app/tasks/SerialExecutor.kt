// Stands in for appcompat's package-private AppCompatDelegate.SerialExecutor (runs tasks one after another on
// another executor); app.tasks.TaggedRunnable kind 7 is its task wrapper.
package app.tasks

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(r: Runnable) {
        tasks.add(Runnable {
            try {
                r.run()
            } finally {
                scheduleNext()
            }
        })
        if (active == null) scheduleNext()
    }

    /** Starts the next queued task. */
    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
