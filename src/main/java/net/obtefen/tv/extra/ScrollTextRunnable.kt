/*
 * Restarts a ScrollTextView's marquee when run, so the restart can be posted to a handler or view.
 */
package net.obtefen.tv.extra

class ScrollTextRunnable(
    @JvmField val textView: ScrollTextView,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        // Every mode restarts the marquee
        when (mode) {
            0 -> { textView.restartMarquee(); }
            1 -> { textView.restartMarquee(); }
            else -> { textView.restartMarquee(); }
        }
    }
}
