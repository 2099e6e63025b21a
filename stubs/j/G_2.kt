// Stands in for appcompat's package-private AppCompatDelegate.SerialExecutor (runs tasks one after another on
// another executor); app.tasks.HideControlsTask kind 7 is its task wrapper and calls a() (scheduleNext).
package j

import java.util.ArrayDeque
import java.util.concurrent.Executor

class G_2(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(r: Runnable) {
        tasks.add(Runnable {
            try {
                r.run()
            } finally {
                a()
            }
        })
        if (active == null) a()
    }

    /** Starts the next queued task. */
    @Synchronized
    fun a() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
