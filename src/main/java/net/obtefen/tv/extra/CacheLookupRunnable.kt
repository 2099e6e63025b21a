package net.obtefen.tv.extra

import android.content.Context
import android.widget.ImageView
import net.obtefen.tv.extra.ImageLoader
import net.obtefen.tv.extra.SecureDiskCache

/**
 * Disk-cache lookup for ImageLoader.displayImage, run on SecureDiskCache.executor. The entry is
 * read under the url, the key the download path (CacheWriteRunnable kind 7) writes it under; the view is touched
 * only on the main thread and only while it still waits for [cacheKey].
 */
class CacheLookupRunnable(
    private val context: Context,
    private val url: String,
    private val imageView: ImageView,
    private val cacheKey: String,
    private val errorRes: Int,
    private val kind: Int,
) : Runnable {

    override fun run() {
        // The disk read and decode stay on the executor; only the result is handed to the main
        // thread.
        val bitmap = ImageLoader.decodeSampledBitmap(SecureDiskCache.get(context, url))
        ImageLoader.mainHandler.post {
            // If the view has since been given another image, the result is dropped and not
            // cached.
            if (imageView.tag != cacheKey) return@post
            if (bitmap != null) {
                synchronized(ImageLoader.memoryCache) { ImageLoader.memoryCache.put(cacheKey, bitmap) }
                imageView.setImageBitmap(bitmap)
            } else {
                // On a disk miss, it falls back to a download for the same view and key.
                ImageLoader.downloadImage(imageView, url, cacheKey, errorRes, 1, true)
            }
        }
    }
}
