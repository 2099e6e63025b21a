/*
 * Loads remote images into ImageViews, or hands them to a callback for views outside lists, and
 * keeps decoded bitmaps in a shared memory cache. displayImage normalizes the URL, cancels the
 * view's earlier call or retry, and tags the view with a hashed cache key. It then either shows a
 * cached bitmap or passes the work to SecureDiskCache.executor. Later steps such as downloadImage
 * and scheduleRetry compare the view's tag with that key and stop once the view has been bound to
 * another image.
 */
package net.obtefen.tv.extra

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import listeners.ImageResultCallback
import java.util.WeakHashMap
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import config.AppConfig
import strings.protect.runtime.kit.core.decoder.StringDecoder

object ImageLoader {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Keyed weakly by view, so a view no longer referenced elsewhere drops its entry; the
     * synchronized wrapper serializes access from different threads.
     */
    @JvmField
    val activeCalls: MutableMap<ImageView, Call> =
        java.util.Collections.synchronizedMap(WeakHashMap())

    /**
     * Holds the delayed retry for each view, so a new request or recycle can remove it from
     * mainHandler before it fires.
     */
    @JvmField
    val pendingRunnables: MutableMap<ImageView, Runnable> =
        java.util.Collections.synchronizedMap(WeakHashMap())

    @JvmField
    val memoryCache = BitmapLruCache(6 * 1024)

    /**
     * This is 2 * 1024 * 1024 = 2,097,152 bytes; readResponseBytes drops larger responses.
     */
    private const val MAX_SOURCE_BYTES = 2L * 1024L * 1024L
    private const val MAX_LONG_SIDE_PX = 480

    /**
     * Indexed by attempt - 1, so attempt 1 waits 700 ms; an index past the end falls back to the
     * last entry.
     */
    @JvmField
    val RETRY_DELAYS_MS = longArrayOf(700L)

    @JvmField
    val httpClient: Lazy<OkHttpClient> = lazy(HttpClientFactory::create)

    @JvmStatic
    fun displayImage(
        imageView: ImageView,
        rawUrl: String?,
        placeholderRes: Int,
        errorRes: Int
    ) {
        val url = normalizeUrl(rawUrl)
        // Cancelling first keeps a late result for the previous URL from overwriting this one.
        activeCalls.remove(imageView)?.cancel()
        pendingRunnables.remove(imageView)?.let { mainHandler.removeCallbacks(it) }

        if (placeholderRes != 0) imageView.setImageResource(placeholderRes)
        if (url.isNullOrBlank()) {
            imageView.tag = ""
            if (errorRes != 0) imageView.setImageResource(errorRes)
            return
        }

        val cacheKey = SecureDiskCache.hashKey(url)
        // Later stages compare the tag with this key, and if the view is rebound first, their
        // result is discarded.
        imageView.tag = cacheKey

        val cached = synchronized(memoryCache) { memoryCache.get(cacheKey) }
        // A recycled bitmap cannot be drawn, so it counts as a miss.
        if (cached != null && !cached.isRecycled) {
            imageView.setImageBitmap(cached)
            return
        }

        val context = imageView.context.applicationContext
        SecureDiskCache.executor.execute(
            CacheLookupRunnable(context, url, imageView, cacheKey, errorRes, 1)
        )
    }

    /** Loads an image for [view] outside any list (the slideshow) and hands it to [callback]. */
    @JvmStatic
    fun load(rawUrl: String, view: View, callback: ImageResultCallback) {
        // This path caches under the normalized URL itself, not a hashed key, and a blank URL
        // returns without calling back.
        val url = normalizeUrl(rawUrl) ?: return
        val cached = synchronized(memoryCache) { memoryCache.get(url) }
        if (cached != null && !cached.isRecycled) {
            callback.onImageLoaded(cached)
            return
        }
        // Each delivered bitmap is stored before the caller sees it, so the next load of the same
        // URL returns from memory.
        val keep = ImageResultCallback { bitmap ->
            synchronized(memoryCache) { memoryCache.put(url, bitmap) }
            callback.onImageLoaded(bitmap)
        }
        // Built off the main thread, as displayImage does.
        SecureDiskCache.executor.execute {
            // OkHttp's enqueue runs the call on its own dispatcher threads, so this task returns
            // at once.
            httpClient.value.newCall(buildRequest(url)).enqueue(BitmapCallback({ 0 }, false, url, keep, null))
        }
    }

    /** A recycled row stops waiting for its logo; bitmaps stay, they are shared through memoryCache. */
    @JvmStatic
    fun recycle(imageView: ImageView) {
        activeCalls.remove(imageView)?.cancel()
        pendingRunnables.remove(imageView)?.let { mainHandler.removeCallbacks(it) }
        // Clearing the tag makes any step still holding the old key fail its tag check.
        imageView.tag = null
        imageView.setImageDrawable(null)
    }

    @JvmStatic
    fun normalizeUrl(rawUrl: String?): String? {
        val trimmed = (rawUrl ?: "").trim()
        val normalized = trimmed
            .replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        if (normalized.isBlank()) return null
        // URLs that pass these prefix checks return without the base address; everything else is
        // treated as a relative path.
        if (normalized.startsWith(StringDecoder.decode("", ""))) return StringDecoder.decode("", "") + normalized
        if (normalized.startsWith(StringDecoder.decode("", "")) || normalized.startsWith(StringDecoder.decode("", ""))) return normalized

        // Relative paths are resolved against the configured base address
        val base = runCatching { AppConfig.baseUrl().trimEnd(*charArrayOf()) }
            .getOrDefault(StringDecoder.decode("", ""))
        val path = normalized.removePrefix(StringDecoder.decode("", ""))
        // The separator is added only when the path lacks the prefix checked here, so base and
        // path are not run together.
        return if (path.startsWith(StringDecoder.decode("", ""))) base + path else base + "/" + path
    }

    @JvmStatic
    fun downloadImage(
        imageView: ImageView,
        url: String,
        cacheKey: String,
        reqWidth: Int,
        reqHeight: Int,
        useDiskCache: Boolean
    ) {
        // If the view was rebound after this load began, no request is made for an image it no
        // longer shows.
        if (imageView.tag != cacheKey) return
        val request = buildRequest(url)
        val call = httpClient.value.newCall(request)
        // The call is stored before enqueue, so a displayImage or recycle arriving meanwhile can
        // cancel it.
        activeCalls[imageView] = call
        call.enqueue(
            ImageDownloadCallback(
                imageView, url, cacheKey, reqWidth, reqHeight, useDiskCache
            )
        )
    }

    @JvmStatic
    fun buildRequest(url: String?): Request {
        // Each AppConfig read falls back to a default when it throws, so building a request never
        // fails on configuration.
        val userAgent = runCatching { AppConfig.getString(StringDecoder.decode("", "")) }
            .getOrDefault(StringDecoder.decode("", ""))
        val baseUrl = runCatching { AppConfig.baseUrl().trimEnd(*charArrayOf()) + "/" }
            .getOrDefault(StringDecoder.decode("", ""))

        // A null url throws here, and noCache makes OkHttp revalidate with the server instead of
        // using a stored response unchecked.
        return Request.Builder()
            .url(url!!)
            .cacheControl(CacheControl.Builder().noCache().build())
            .header(StringDecoder.decode("", ""), userAgent)
            .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            .header(StringDecoder.decode("", ""), baseUrl)
            .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            .get()
            .build()
    }

    @JvmStatic
    fun decodeSampledBitmap(bytes: ByteArray?): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        return try {
            // The first pass reads only the dimensions and allocates no pixels; a zero or negative
            // size means the bytes are not decodable.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

            // Double the sample size until both sides fit within the limit
            var sample = 1
            // For example, a 2000 x 1000 image passes samples 1, 2 and 4 (500 still exceeds 480)
            // and stops at 8, giving about 250 x 125.
            while (bounds.outWidth / sample > MAX_LONG_SIDE_PX ||
                bounds.outHeight / sample > MAX_LONG_SIDE_PX
            ) {
                sample *= 2
            }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply {
                inSampleSize = sample.coerceAtLeast(1)
                inPreferredConfig = Bitmap.Config.ARGB_8888
            })
        } catch (_: Throwable) {
            null
        }
    }

    @JvmStatic
    fun readResponseBytes(response: Response): ByteArray? {
        if (!response.isSuccessful) return null
        val body = response.body ?: return null
        // contentLength is -1 when the size is unknown, so that case passes here and is checked
        // again after reading.
        if (body.contentLength() > MAX_SOURCE_BYTES) return null
        return runCatching { body.bytes() }.getOrNull()?.takeIf { it.size <= MAX_SOURCE_BYTES }
    }

    @JvmStatic
    fun scheduleRetry(
        imageView: ImageView,
        url: String,
        cacheKey: String,
        reqWidth: Int,
        attempt: Int,
        useDiskCache: Boolean
    ) {
        if (imageView.tag != cacheKey) return
        if (attempt < 2) {
            // With attempt < 2, attempt 1 takes index 0 (700 ms), and a lower attempt gives a
            // negative index that falls back to the last delay.
            val delay = RETRY_DELAYS_MS.getOrElse(attempt - 1) {
                RETRY_DELAYS_MS.last()
            }
            val runnable = ImageCacheRunnable(
                imageView, cacheKey, url, reqWidth, attempt, useDiskCache
            )
            // Removing the earlier runnable first keeps at most one retry queued per view.
            pendingRunnables.remove(imageView)?.let { mainHandler.removeCallbacks(it) }
            pendingRunnables[imageView] = runnable
            mainHandler.postDelayed(runnable, delay)
        } else {
            if (reqWidth != 0) imageView.setImageResource(reqWidth)
        }
    }
}
