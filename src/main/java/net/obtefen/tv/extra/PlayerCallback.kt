package net.obtefen.tv.extra

/**
 * Player state notifications; TaggedWrapper takes them as no-ops.
 */
interface PlayerCallback {
    fun notifyValue(value: Int)
    fun notifyState(state: Int)
    fun notifyPosition(position: Int)
}
