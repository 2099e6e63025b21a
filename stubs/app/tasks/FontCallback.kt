// Stands in for androidx.core's ResourcesCompat.FontCallback under the name "app.tasks.FontCallback":
// app.tasks.HideControlsTask kind 0 is its posted success callback, handed on to the real onFontRetrieved.
package app.tasks

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

abstract class FontCallback : ResourcesCompat.FontCallback() {
    fun onTypefaceLoaded(typeface: Typeface) = onFontRetrieved(typeface)
}
