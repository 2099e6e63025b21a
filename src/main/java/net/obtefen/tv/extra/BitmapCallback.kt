package net.obtefen.tv.extra

import net.obtefen.tv.extra.ImageLoader.mainHandler
import net.obtefen.tv.extra.ImageLoader.readResponseBytes
import net.obtefen.tv.extra.ImageLoader.decodeSampledBitmap
import callbacks.ErrorCallbackRunnable
import java.io.IOException
import listeners.ImageResultCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import app.tasks.TaggedRunnable

/** Callback that decodes response bytes into a sampled bitmap and posts the result. */
class BitmapCallback(
    private val fallbackColor: () -> Int,
    private val fileSystemCache: Boolean,
    private val cacheKey: String,
    private val callback: ImageResultCallback,
    private val trustZone: String?
) : Callback {
    /** Posts the fallback handler to the main thread on network failure. */
    override fun onFailure(call: Call, e: IOException) {
        // The fallback has to run on the main thread because the failure callback arrives on an
        // OkHttp thread.
        mainHandler.post(
            ErrorCallbackRunnable(
                20,
                fallbackColor
            )
        )
    }

    /** Decodes the response body, optionally persists it, and posts the resulting bitmap. */
    override fun onResponse(call: Call, response: Response) {
        // use closes the response body even if reading or decoding throws.
        response.use { resp ->
            val bytes = readResponseBytes(resp)
            val bitmap = decodeSampledBitmap(bytes)

            // Bytes go to disk only if they decoded to a bitmap, so undecodable data is never
            // cached.
            if (bitmap != null && bytes != null && fileSystemCache) {
                // Disk writes run on the cache executor, keeping file work off the network
                // callback thread.
                SecureDiskCache.executor.execute(TaggedRunnable(17, cacheKey, bytes))
            }

            // The result is posted even when bitmap is null, so the receiver handles failure too.
            mainHandler.post(
                ImageResultRunnable(
                    2,
                    bitmap,
                    callback,
                    fallbackColor,
                    trustZone
                )
            )
        }
    }
}
