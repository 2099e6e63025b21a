/*
 * Finishes one image download on the main thread. It clears the view's activeCalls entry only
 * while that entry is still this call, so a newer call for the same view stays tracked. A non-null
 * bitmap is cached in memory and shown; a null bitmap leads to scheduleRetry.
 */
package net.obtefen.tv.extra

import net.obtefen.tv.extra.ImageLoader.activeCalls
import net.obtefen.tv.extra.ImageLoader.memoryCache
import net.obtefen.tv.extra.ImageLoader.scheduleRetry
import android.graphics.Bitmap
import android.widget.ImageView
import okhttp3.Call

/** Runnable to apply a successfully downloaded bitmap to an ImageView. */
class BitmapApplyRunnable(
    private val imageView: ImageView,
    private val call: Call,
    private val cacheKey: String,
    private val bitmap: Bitmap?,
    private val url: String,
    private val reqWidth: Int,
    private val reqHeight: Int,
    private val useDiskCache: Boolean
) : Runnable {
    /** Caches and applies the bitmap on the main thread. */
    override fun run() {
        if (activeCalls[imageView] === call) activeCalls.remove(imageView)
        // If the view's tag has since changed to another key, the result is dropped, so a stale
        // download never overwrites a newer image.
        if (imageView.tag == cacheKey) {
            if (bitmap != null) {
                synchronized(memoryCache) {
                    memoryCache.put(cacheKey, bitmap)
                }
                imageView.setImageBitmap(bitmap)
            } else {
                scheduleRetry(imageView, url, cacheKey, reqWidth, reqHeight, useDiskCache)
            }
        }
    }
}
