/*
 * Blocking panel-server calls for worker threads. fetchJson builds its URL from the configured
 * server address and returns the parsed JSON body. loadSources posts the stored activation code
 * and device id to the panel and decrypts the answer's signature into a UserDetail. It then stores
 * the user's playlist entries as Source records under SOURCES_PLAYLIST, where
 * PreferenceStore.sources() reads them back. EpgResult and EpgProgram carry programme-guide data;
 * parseEpgProgram builds an EpgProgram from one JSON object.
 */
package net.obtefen.tv.extra

import android.content.Context
import android.content.SharedPreferences
import app.playlist.storage.PlaylistTools
import app.callbacks.AppUtils
import app.holder.SortComparator
import app.playlist.storage.PathUtils
import com.google.gson.Gson
import config.AppConfig
import java.io.IOException
import kotlinx.coroutines.runBlocking
import net.obtefen.tv.model.Source
import net.obtefen.tv.model.UserDetail
import okhttp3.Request
import org.json.JSONObject
import preferences.PreferenceStore

/** Blocking calls to the panel server; run them on a worker thread only. */
class RootTvApiClient(context: Context) {

    /**
     * Only the application context is kept, so a client built from an Activity does not hold that
     * Activity.
     */
    private val context: Context = context.applicationContext

    /**
     * GET [path] on the panel server through the shared client and parse the body as JSON. The code
     * holds no key to verify a signed response, so one that must be signed is always refused.
     */
    @Throws(Exception::class)
    fun fetchJson(path: String, requireSignedResponse: Boolean): JSONObject {
        // Trailing slashes are trimmed so that a server address ending in "/" and a path starting
        // with "/" join with a single slash.
        val request = Request.Builder().url(AppConfig.serverUrl().trimEnd('/') + path).get().build()
        // use closes the response on every path, including the HTTP-error throw.
        val json = HttpClientProvider().getClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            // An empty or missing body makes JSONObject("") throw a JSONException.
            JSONObject(response.body?.string() ?: "")
        }
        if (requireSignedResponse) throw SecurityException("Respons server tidak dapat diverifikasi")
        return json
    }

    /** Asks the panel for the activated code's sources, as the activation request does, and stores them. */
    @Throws(Exception::class)
    fun loadSources() {
        val prefs = PreferenceStore(17)
        val code = prefs.getActivationCode()
        if (code.isBlank()) throw IllegalStateException("Kode aktivasi belum ada")
        // runBlocking waits for the suspending Retrofit call, so the calling thread is blocked
        // until the panel answers.
        val endpoint = runBlocking {
            ApiServiceHolder.apiService.getPlaylist(code, AppUtils.getDeviceId(context))
        }
        // Both checks must pass, so a null statusCode or a null responseCode counts as failure.
        if (endpoint.statusCode != true || endpoint.responseCode != 200) {
            throw IOException(endpoint.message ?: "Status: ${endpoint.responseCode}")
        }
        val data = endpoint.data ?: throw IOException("No data...")
        // The user detail travels encrypted in data.signature; a null or empty result ends the
        // load.
        val decrypt = PlaylistTools.decryptPayload(data.signature)
        if (decrypt.isNullOrEmpty()) throw IOException("Kesalahan saat melakukan deskripsi data!")
        val user = Gson().fromJson(decrypt, UserDetail::class.java)
        val sources = ArrayList<Source>()
        // A null playlist adds nothing, and the empty-list check below then throws.
        user.playlist?.sortedWith(SortComparator(8))?.forEach { item ->
            if (user.encryptPlaylist == true) item.url = PlaylistTools.decryptPayload(item.url)
            sources.add(Source().apply {
                // Kotlin's toString on a null code or name gives the text "null".
                id = item.code.toString()
                name = item.name.toString()
                path = item.url.toString()
                // A null status counts as enabled; only an explicit false, or a blank or invalid
                // URL, makes the source inactive.
                active = item.status != false && !item.url.isNullOrBlank() && PathUtils.isValidUrl(item.url)
                // An entry without sortn ends the whole load with an exception, and nothing is
                // stored.
                sortn = item.sortn!!
            })
        }
        // Because this throws before the write, a previously stored source list stays in place.
        if (sources.isEmpty()) throw IOException("Produk belum memiliki daftar playlist")
        (prefs.editor as SharedPreferences.Editor).putString("SOURCES_PLAYLIST", Gson().toJson(sources)).apply()
    }

    /**
     * Result of a programme-guide lookup: success and found are separate flags; the strings
     * default to empty and the programmes to null.
     */
    data class EpgResult(
        val success: Boolean,
        val found: Boolean,
        val channelId: String = "",
        val sourceUrl: String = "",
        val now: EpgProgram? = null,
        val next: EpgProgram? = null
    )

    data class EpgProgram(val title: String, val startLabel: String, val stopLabel: String)

    companion object {
        /**
         * A null object gives null, and a missing key gives an empty string through optString's
         * default.
         */
        fun parseEpgProgram(o: JSONObject?): EpgProgram? {
            if (o == null) return null
            return EpgProgram(o.optString("title", ""), o.optString("start", ""), o.optString("stop", ""))
        }
    }
}
