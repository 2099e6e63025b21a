package preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.obtefen.tv.App
import net.obtefen.tv.model.Source

/**
 * The app's one preferences file. [preferences] and [editor] are typed Any because every caller
 * casts them to SharedPreferences and SharedPreferences.Editor.
 */
class PreferenceStore(private val kind: Int) {
    private val prefs: SharedPreferences =
        App.instance.getSharedPreferences(App.instance.packageName + "_preferences", Context.MODE_PRIVATE)

    val preferences: Any get() = prefs

    /**
     * Created once per store; callers must apply or commit what they put through it.
     */
    val editor: Any = prefs.edit()

    fun getActivationCode(): String = prefs.getString("CODE_ACTIVATION", null) ?: ""

    fun sources(): MutableList<Source> {
        val json = prefs.getString("SOURCES_PLAYLIST", null) ?: return ArrayList()
        // Unreadable JSON gives an empty list instead of an exception.
        return runCatching { Gson().fromJson<ArrayList<Source>>(json, object : TypeToken<ArrayList<Source>>() {}.type) }
            .getOrNull() ?: ArrayList()
    }

    /** Forgets the activated code and what the panel granted with it; settings stay. */
    fun clearSession() {
        // A fresh editor each time, so edits pending on editor are not applied here.
        prefs.edit().apply { SESSION_KEYS.forEach { remove(it) } }.apply()
    }

    /** After the device is released: the session and the panel's appearance both go. */
    fun reset() {
        prefs.edit().apply { (SESSION_KEYS + APPEARANCE_KEYS).forEach { remove(it) } }.apply()
    }

    private companion object {
        val SESSION_KEYS = listOf(
            "CODE_ACTIVATION", "ENCRYPT_CODE", "SOURCES_PLAYLIST", "ROOT_PANEL_MODE",
            "ROOT_ACTIVE", "ROOT_BLOCKED", "ROOT_ACTIVE_UNTIL",
        )
        val APPEARANCE_KEYS = listOf(
            "ROOT_RUNNING_ENABLED", "ROOT_RUNNING_TEXT", "ROOT_RUNNING_TEXT_COLOR", "ROOT_RUNNING_BG_COLOR",
            "ROOT_RUNNING_BG_OPACITY", "ROOT_RUNNING_SPEED", "ROOT_WATERMARK_ENABLED", "ROOT_WATERMARK_TEXT",
            "ROOT_WATERMARK_OPACITY", "ROOT_WATERMARK_IMAGE_URL", "ROOT_MAIN_LOGO_ENABLED", "ROOT_MAIN_LOGO_URL",
            "ROOT_SLIDE_INTERVAL", "ROOT_BACKGROUND_SLIDES",
        )
    }
}
