package net.obtefen.tv.extra

import net.obtefen.tv.extra.ImageLoader.activeCalls
import net.obtefen.tv.extra.ImageLoader.scheduleRetry
import android.widget.ImageView
import okhttp3.Call

/** Runnable to retry loading an ImageView on the main thread after a failure. */
class RetryLoadRunnable(
    private val imageView: ImageView,
    private val call: Call,
    private val url: String,
    private val cacheKey: String,
    private val reqWidth: Int,
    private val reqHeight: Int,
    private val useDiskCache: Boolean
) : Runnable {
    /** Removes the failed call and schedules a retry if not canceled. */
    override fun run() {
        // Identity check: only this call's own entry is cleared, never a newer call's.
        if (activeCalls[imageView] === call) activeCalls.remove(imageView)
        // Canceled calls also arrive as failures; a retry is scheduled only for real failures.
        if (!call.isCanceled()) scheduleRetry(imageView, url, cacheKey, reqWidth, reqHeight, useDiskCache)
    }
}
