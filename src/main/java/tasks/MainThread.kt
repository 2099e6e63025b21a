package tasks

import android.os.Handler
import android.os.Looper

object MainThread {
    /** Always posts, even from the main thread, so the task runs after the caller returns. */
    fun post(task: Runnable) {
        // A new Handler per call; all of them post to the same main looper.
        Handler(Looper.getMainLooper()).post(task)
    }
}
