package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import listeners.ImageResultCallback

/** Kind 2: the loaded image becomes the view's background (the main screen's slideshow). */
class OnLoadedCallback(private val kind: Int, private val view: View) : ImageResultCallback {

    override fun onImageLoaded(bitmap: Bitmap) {
        when (kind) {
            // Kinds other than 2 drop the bitmap and leave the view untouched.
            2 -> view.background = BitmapDrawable(view.resources, bitmap)
        }
    }
}
