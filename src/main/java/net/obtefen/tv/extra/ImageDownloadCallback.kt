package net.obtefen.tv.extra

import net.obtefen.tv.extra.ImageLoader.mainHandler
import net.obtefen.tv.extra.ImageLoader.readResponseBytes
import net.obtefen.tv.extra.ImageLoader.decodeSampledBitmap
import android.widget.ImageView
import net.obtefen.tv.extra.CacheWriteRunnable
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/** OkHttp callback for downloading an image and applying the result to a view. */
class ImageDownloadCallback(
    private val imageView: ImageView,
    private val url: String,
    private val cacheKey: String,
    private val reqWidth: Int,
    private val reqHeight: Int,
    private val useDiskCache: Boolean
) : Callback {
    /** Enqueues a retry load on the main thread when the network request fails. */
    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post(RetryLoadRunnable(imageView, call, url, cacheKey, reqWidth, reqHeight, useDiskCache))
    }

    /** Decodes the response, saves it to disk cache if enabled, and posts the bitmap to the main thread. */
    override fun onResponse(call: Call, response: Response) {
        // use closes the response even if decoding throws.
        response.use { resp ->
            val bytes = readResponseBytes(resp)
            val bitmap = decodeSampledBitmap(bytes)

            // Only bytes that decoded into a bitmap are written to disk.
            if (bitmap != null && bytes != null && useDiskCache) {
                // The application context keeps the background save from holding the view's
                // activity.
                val context = imageView.context.applicationContext
                SecureDiskCache.executor.execute(CacheWriteRunnable(context, url, bytes, 7))
            }

            // The view is touched only on the main thread; this runnable also checks the tag and
            // retries on a null bitmap.
            mainHandler.post(BitmapApplyRunnable(imageView, call, cacheKey, bitmap, url, reqWidth, reqHeight, useDiskCache))
        }
    }
}
