package net.obtefen.tv.extra

import android.graphics.Bitmap
import listeners.ImageResultCallback

/** Delivers a decoded image on the main thread; without one the fallback runs instead. */
class ImageResultRunnable(
    private val kind: Int,
    private val bitmap: Bitmap?,
    private val callback: ImageResultCallback,
    private val fallbackColor: () -> Int,
    private val trustZone: String?,
) : Runnable {

    override fun run() {
        // The Int that fallbackColor returns is discarded; only its side effects matter.
        if (bitmap != null) callback.onImageLoaded(bitmap) else fallbackColor()
    }
}
