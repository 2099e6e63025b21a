/*
 * Checks which keys PreferenceStore's clearSession and reset remove. The store is filled with
 * three kinds of keys: plain settings, the appearance keys AppearanceViewModel writes, and an
 * activated session. clearSession must drop the session only. reset must also drop the appearance,
 * leaving the settings.
 */
package preferences

import android.content.SharedPreferences
import app.appearance.AppearanceViewModel
import com.google.gson.Gson
import net.obtefen.tv.interfaces.ApiHelper
import net.obtefen.tv.model.Source
import net.obtefen.tv.model.PanelResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    /**
     * Both fields reach the same preferences: writes go through store.editor, while reads and key
     * sets go through prefs.
     */
    private val store = PreferenceStore(17)
    private val prefs = store.preferences as SharedPreferences

    /** What an activated device holds, under the names PlaylistSyncRequest writes. */
    private fun seedSession() {
        val source = Source().apply { id = "1"; name = "Sports"; path = "http://127.0.0.1:9/a"; active = true }
        (store.editor as SharedPreferences.Editor).putString("ENCRYPT_CODE", "sig").putString("CODE_ACTIVATION", "ABC")
            .putString("SOURCES_PLAYLIST", Gson().toJson(listOf(source))).putBoolean("ROOT_PANEL_MODE", false)
            .putBoolean("ROOT_ACTIVE", true).putBoolean("ROOT_BLOCKED", false).putString("ROOT_ACTIVE_UNTIL", "2027-01-01").commit()
    }

    @Test
    fun clearSessionAndResetDropTheAccountKeysOnly() {
        val settings = setOf("FIRST_TIME", "IGNORED_VERSION", "SORT_CHANNEL", "COUNTRY_ID")
        (store.editor as SharedPreferences.Editor).putBoolean("FIRST_TIME", false).putInt("IGNORED_VERSION", 3)
            .putBoolean("SORT_CHANNEL", true).putString("COUNTRY_ID", "id").commit()
        // The panel's appearance, through the app's own writer.
        val appearance = Gson().fromJson(
            """{"runningText":{"enabled":true,"text":"Halo","textColor":"#fff","bgColor":"#000","bgOpacity":50,"speed":20},
               "watermark":{"enabled":true,"text":"TV","opacity":30,"imageUrl":"http://127.0.0.1:9/w.png"},
               "brand":{"mainLogoEnabled":true,"mainLogoUrl":"http://127.0.0.1:9/l.png"},
               "slideshow":{"enabled":true,"interval":5,"images":["http://127.0.0.1:9/s.png"]}}""",
            PanelResponse.Appearance::class.java)
        // The ApiHelper methods return empty responses; only applyAppearance is called here.
        AppearanceViewModel(object : ApiHelper {
            override suspend fun getPlaylist(type: String, id: String) = PanelResponse()
            override suspend fun resetPlaylist(type: String, id: String) = PanelResponse()
            override suspend fun getInfoPlaylist(type: String, id: String) = PanelResponse()
        }).applyAppearance(appearance)
        // Taken before seedSession, so the difference holds the appearance keys alone; 14 is how
        // many this appearance object writes.
        val appearanceKeys = prefs.all.keys - settings
        assertEquals(14, appearanceKeys.size)
        seedSession()
        assertEquals("ABC", store.getActivationCode())
        // The seeded state is read back first, so the empty results after the clear come from the
        // clear and not from a missing seed.
        assertEquals(1, store.sources().size)

        // Ganti Kode / missing code: the session goes, the appearance and the settings stay.
        store.clearSession()
        // Exact set equality: any session key left behind, or any appearance key removed, breaks
        // this check.
        assertEquals(settings + appearanceKeys, prefs.all.keys)
        // A removed activation code reads back as an empty string, not null.
        assertEquals("", store.getActivationCode())
        assertTrue(store.sources().isEmpty())

        // Lepas Perangkat: the session and the panel's appearance go, the settings stay.
        seedSession()
        // The session is seeded again first, so reset faces the same keys clearSession did.
        store.reset()
        assertEquals(settings, prefs.all.keys)
    }
}
