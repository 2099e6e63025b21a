package net.obtefen.tv.extra

import net.obtefen.tv.extra.ImageLoader.pendingRunnables
import net.obtefen.tv.extra.ImageLoader.memoryCache
import net.obtefen.tv.extra.ImageLoader.downloadImage
import android.widget.ImageView

/** Runnable for scheduled image cache retry on main thread. */
class ImageCacheRunnable(
    private val imageView: ImageView,
    private val cacheKey: String,
    private val url: String,
    private val width: Int,
    private val retries: Int,
    private val useDiskCache: Boolean
) : Runnable {
    /** Checks memory cache and proceeds to download if not found. */
    override fun run() {
        // The pending entry is cleared first so a later request for this view is not blocked by
        // this finished retry.
        pendingRunnables.remove(imageView)
        // The view may have been reused for another image; a stale retry must not touch it.
        if (imageView.tag != cacheKey) return
        val bitmap = synchronized(memoryCache) { memoryCache[cacheKey] }
        if (bitmap != null && !bitmap.isRecycled) {
            imageView.setImageBitmap(bitmap)
        } else {
            // Each pass counts one more retry.
            downloadImage(imageView, url, cacheKey, width, retries + 1, useDiskCache)
        }
    }
}
