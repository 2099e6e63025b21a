// Stands in for RecyclerView's package-private GapWorker.Task (prefetch task), which app.holder.SortComparator
// mode 2 orders like GapWorker's own comparator; only those fields are named.
package androidx.recyclerview.widget

class p_2 {
    /** Immediate: prefetch needed for the current frame. */
    @JvmField
    var a = false

    /** View velocity. */
    @JvmField
    var b = 0

    /** Distance to the item. */
    @JvmField
    var c = 0

    /** The RecyclerView to prefetch in; null when the task is unused. */
    @JvmField
    var d: RecyclerView? = null
}
