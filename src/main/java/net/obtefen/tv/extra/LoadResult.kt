package net.obtefen.tv.extra

/** Adds up the counts a FetchCallback reports and hands the total on once it completes. */
class LoadResult(private val onComplete: (Long) -> Unit) {

    private var total: Long = 0L

    private var completed = false

    fun record(count: Int) {
        if (!completed) total += count
    }

    fun complete() {
        // Repeated calls are ignored, so onComplete runs at most once.
        if (completed) return
        completed = true
        onComplete(total)
    }
}
