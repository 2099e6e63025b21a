package listeners

import android.graphics.Bitmap

/** Receives a downloaded image on the main thread. */
fun interface ImageResultCallback {
    /**
     * Single abstract method, so callers may pass a Kotlin lambda.
     */
    fun onImageLoaded(bitmap: Bitmap)
}
