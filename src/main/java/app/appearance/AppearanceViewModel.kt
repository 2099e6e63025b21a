/*
 * Copies an optional panel appearance payload into stored preferences and formats the current
 * time. applyAppearance walks four optional sections: running text, watermark, brand and
 * slideshow. For each non-null value it fetches prefs.editor, writes one key and applies it, so
 * any field that is absent leaves its earlier stored value alone. Opacities, speed and interval
 * are normalized or clamped before storing. The companion lets callers reach both methods
 * statically by passing the instance.
 */
package app.appearance

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import net.obtefen.tv.interfaces.ApiHelper
import net.obtefen.tv.model.PanelResponse
import preferences.PreferenceStore

class AppearanceViewModel(apiHelper: ApiHelper) : ViewModel() {
    val apiHelper: ApiHelper = apiHelper
    val liveData = MutableLiveData<Any>()
    val prefs = PreferenceStore(17)

    /**
     * A null payload writes nothing, and so does a null section, keeping all existing keys.
     */
    fun applyAppearance(appearance: PanelResponse.Appearance?) {
        if (appearance == null) {
            return
        }

        appearance.runningText?.let { running ->
            running.enabled?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putBoolean("ROOT_RUNNING_ENABLED", it)
                editor.apply()
            }
            running.text?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putString("ROOT_RUNNING_TEXT", it)
                editor.apply()
            }
            // Blank colors are skipped rather than stored, so an empty string from the panel does
            // not wipe the previous color.
            running.textColor?.takeIf { it.isNotBlank() }?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putString("ROOT_RUNNING_TEXT_COLOR", it)
                editor.apply()
            }
            running.bgColor?.takeIf { it.isNotBlank() }?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putString("ROOT_RUNNING_BG_COLOR", it)
                editor.apply()
            }
            running.bgOpacity?.let {
                val value = it.toFloat()
                // Values above 1 are treated as percentages
                val ratio = if (value > 1f) value / 100f else value
                val editor = prefs.editor as SharedPreferences.Editor
                // Only negatives are clamped, to 0, so a fully transparent background is allowed.
                editor.putFloat("ROOT_RUNNING_BG_OPACITY", ratio.coerceAtLeast(0f))
                editor.apply()
            }
            running.speed?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                // The value is truncated to an integer and then clamped: 2 is stored as 5 and 90
                // as 60.
                editor.putInt("ROOT_RUNNING_SPEED", it.toInt().coerceIn(5, 60))
                editor.apply()
            }
        }

        appearance.watermark?.let { watermark ->
            watermark.enabled?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putBoolean("ROOT_WATERMARK_ENABLED", it)
                editor.apply()
            }
            watermark.text?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putString("ROOT_WATERMARK_TEXT", it)
                editor.apply()
            }
            watermark.opacity?.let {
                val value = it.toFloat()
                // Values above 1 are treated as percentages
                val ratio = if (value > 1f) value / 100f else value
                val editor = prefs.editor as SharedPreferences.Editor
                // The floor of 0.05 keeps the watermark faintly visible: 0 and 3 (3 / 100 = 0.03)
                // are both stored as 0.05.
                editor.putFloat("ROOT_WATERMARK_OPACITY", ratio.coerceAtLeast(0.05f))
                editor.apply()
            }
            watermark.imageUrl?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putString("ROOT_WATERMARK_IMAGE_URL", it)
                editor.apply()
            }
        }

        appearance.brand?.let { brand ->
            brand.mainLogoEnabled?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putBoolean("ROOT_MAIN_LOGO_ENABLED", it)
                editor.apply()
            }
            brand.mainLogoUrl?.let {
                val editor = prefs.editor as SharedPreferences.Editor
                editor.putString("ROOT_MAIN_LOGO_URL", it)
                editor.apply()
            }
        }

        appearance.slideshow?.let { slideshow ->
            val enabled = slideshow.enabled ?: true
            var editor = prefs.editor as SharedPreferences.Editor
            // The interval is written even when the slideshow is disabled; a missing value means
            // 8, and 1 is stored as 3.
            editor.putInt("ROOT_SLIDE_INTERVAL", (slideshow.interval ?: 8).coerceIn(3, 60))
            editor.apply()

            // URLs are trimmed before filtering and deduplication, so copies that differ only in
            // whitespace collapse into one. The first 10 valid http or https entries are kept in
            // their original order.
            val images = slideshow.images.orEmpty()
                .map { it.trim() }
                .filter { it.startsWith("https://") || it.startsWith("http://") }
                .distinct()
                .take(10)

            editor = prefs.editor as SharedPreferences.Editor
            // Readers must split on newlines. Disabling stores an empty string, which clears the
            // slides, and the same happens when no URL survives the filter.
            editor.putString("ROOT_BACKGROUND_SLIDES", if (enabled) images.joinToString("\n") else "")
            editor.apply()
        }
    }

    fun formatCurrentTime(): String {
        val time = Calendar.getInstance().time
        // The pattern uses a 12-hour clock with an AM/PM marker, formatted in the default locale
        // and time zone.
        return SimpleDateFormat("MM/dd/yyyy hh:mm a").format(time)
    }

    // The request classes call these in static form.
    companion object {
        fun formatCurrentTime(viewModel: AppearanceViewModel) = viewModel.formatCurrentTime()
        fun applyAppearance(viewModel: AppearanceViewModel, appearance: PanelResponse.Appearance?) = viewModel.applyAppearance(appearance)
    }
}
