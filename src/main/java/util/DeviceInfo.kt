package util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.TextView
import net.obtefen.tv.model.Category
import net.obtefen.tv.model.Playlist

object DeviceInfo {

    @JvmStatic
    fun setText(view: TextView, text: String?) {
        // Skips setting equal text, which avoids a relayout; null counts as empty.
        if (view.text?.toString() != text.orEmpty()) view.text = text
    }

    /** Enlarges the focused card a little, as TV grids do. */
    @JvmStatic
    fun highlightFocus(view: View, hasFocus: Boolean) {
        val scale = if (hasFocus) 1.08f else 1f
        // Losing focus animates back to 1, so cards never stay enlarged.
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
        view.isSelected = hasFocus
    }

    /** The favourites row is the category that shows the favourites' own list. */
    @JvmStatic
    fun isPinned(category: Category?): Boolean =
        category?.channels != null && category.channels === Playlist.favorites?.channels

    /** The multi-screen row is the category that shows the multi-screen list. */
    @JvmStatic
    fun isHighlighted(category: Category?): Boolean =
        category?.channels != null && category.channels === Playlist.multi_screen?.channels

    /** The id that activation binds a code to; stable for this device and app signing key. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun readDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A blank ANDROID_ID throws IllegalArgumentException rather than binding an empty id.
        require(!androidId.isNullOrBlank()) { "ANDROID_ID" }
        // e.g. "abc123" becomes "AKS-ABC123".
        return "AKS-" + androidId.uppercase()
    }

    @JvmStatic
    fun collect(context: Context): String = readDeviceId(context)
}
