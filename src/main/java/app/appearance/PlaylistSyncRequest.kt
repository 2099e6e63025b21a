/*
 * Fetches the playlist for a code and key, applies the returned appearance, decrypts the signature
 * into a UserDetail and turns its playlists into Source entries, which are checked and then saved
 * to preferences. Results go to the view model's liveData: Loading first, then either
 * Success(true) after the preferences are written or Success(false) followed by an Error. Two 422
 * errors cover an empty list and a list with no active, valid URL; server failures carry the
 * response code, and exceptions are reported as 400.
 */
package app.appearance

import android.content.SharedPreferences
import app.playlist.storage.PlaylistTools
import app.holder.SortComparator
import app.playlist.storage.PathUtils
import com.google.gson.Gson
import java.net.HttpURLConnection
import net.obtefen.tv.App
import net.obtefen.tv.interfaces.UiState
import net.obtefen.tv.model.Source
import net.obtefen.tv.model.UserDetail

class PlaylistSyncRequest(
    private val viewModel: AppearanceViewModel,
    private val code: String,
    private val key: String,
) {
    suspend fun run() {
        viewModel.liveData.setValue(UiState.Loading)
        try {
            val endpoint = viewModel.apiHelper.getPlaylist(code, key)
            if (endpoint.statusCode == null && endpoint.responseCode == null) {
                throw Exception("Endpoint API cannot be found!")
            }
            // Appearance is applied before the success check, so it is updated even when the
            // response is an error.
            AppearanceViewModel.applyAppearance(viewModel, endpoint.appearance)
            if (endpoint.statusCode == true && endpoint.responseCode == 200) {
                val data = endpoint.data ?: throw Exception("No data...")
                // The signature holds the encrypted user detail JSON.
                val decrypt = PlaylistTools.decryptPayload(data.signature)
                // Unlike InfoPlaylistRequest, a null decrypt result is treated here like an empty
                // one and reported with the HTTP code rather than as an exception.
                if (decrypt.isNullOrEmpty()) {
                    viewModel.liveData.setValue(UiState.Success(false))
                    viewModel.liveData.setValue(
                        UiState.Error(
                            "Status: ${endpoint.responseCode!!}\nType: Error\nDate: ${AppearanceViewModel.formatCurrentTime(viewModel)}\n===================================================\nKesalahan saat melakukan deskripsi data!",
                            endpoint.responseCode!!,
                        ),
                    )
                } else {
                    val res: UserDetail = Gson().fromJson<UserDetail>(decrypt, UserDetail::class.java)
                    val sources = ArrayList<Source>()
                    // A null playlist list skips the loop, leaves sources empty and ends in the
                    // first 422 error below.
                    res.playlist?.sortedWith(SortComparator(8))?.forEach { playlist ->
                        var status = true
                        if (res.encryptPlaylist == true) {
                            // When the URL decrypts to null, the entry stays in the list but the
                            // blank check below marks it inactive, and its path becomes the text
                            // "null" through toString.
                            playlist.url = PlaylistTools.decryptPayload(playlist.url)
                        }
                        // Each check can only clear status, so an entry is active only when the
                        // server did not mark it false and its URL is non-blank and valid.
                        if (playlist.status == false) {
                            status = false
                        }
                        if (playlist.url.isNullOrBlank()) {
                            status = false
                        }
                        if (!PathUtils.isValidUrl(playlist.url)) {
                            status = false
                        }
                        sources.add(
                            Source().apply {
                                id = playlist.code.toString()
                                name = playlist.name.toString()
                                path = playlist.url.toString()
                                active = status
                                // A playlist without sortn throws here, and the whole sync fails
                                // as a 400 exception with nothing saved.
                                sortn = playlist.sortn!!
                            },
                        )
                    }
                    if (sources.isEmpty()) {
                        viewModel.liveData.setValue(UiState.Success(false))
                        viewModel.liveData.setValue(
                            UiState.Error(
                                "Kode aktif, tetapi produk belum memiliki daftar playlist. Silakan isi playlist dari panel admin.",
                                422,
                            ),
                        )
                        return
                    }
                    // Sources keep the sorted order, so this picks the first active entry in that
                    // order; a list whose entries are all inactive, for example all with blank
                    // URLs, ends in the second 422 error.
                    val firstPlayable = sources.firstOrNull { it.active == true && PathUtils.isValidUrl(it.path) }
                    if (firstPlayable == null) {
                        viewModel.liveData.setValue(UiState.Success(false))
                        viewModel.liveData.setValue(
                            UiState.Error(
                                "Kode aktif, tetapi tidak ada URL playlist yang aktif dan valid. Periksa pengaturan produk/playlist di panel admin.",
                                422,
                            ),
                        )
                        return
                    }
                    (viewModel.prefs.editor as SharedPreferences.Editor).putString("ENCRYPT_CODE", data.signature.toString()).apply()
                    (viewModel.prefs.editor as SharedPreferences.Editor).putString("CODE_ACTIVATION", data.code.toString()).apply()
                    (viewModel.prefs.editor as SharedPreferences.Editor).putString("SOURCES_PLAYLIST", Gson().toJson(sources)).apply()
                    (viewModel.prefs.editor as SharedPreferences.Editor).putBoolean("ROOT_PANEL_MODE", false).apply()
                    (viewModel.prefs.editor as SharedPreferences.Editor).putBoolean("ROOT_ACTIVE", true).apply()
                    (viewModel.prefs.editor as SharedPreferences.Editor).putBoolean("ROOT_BLOCKED", false).apply()
                    (viewModel.prefs.editor as SharedPreferences.Editor).putString("ROOT_ACTIVE_UNTIL", res.expiredDate ?: "").apply()
                    val c = App.instance
                    // Success(true) comes only after the preference writes above, which run only
                    // once both 422 checks pass, so a failed sync leaves the stored code and
                    // sources as they were; ROOT_ACTIVE_UNTIL is stored as an empty string when
                    // the detail has no expiry date.
                    viewModel.liveData.setValue(UiState.Success(true))
                }
            } else {
                viewModel.liveData.setValue(UiState.Success(false))
                viewModel.liveData.setValue(
                    UiState.Error(
                        "Status: ${endpoint.responseCode!!}\nType: Error\nDate: ${AppearanceViewModel.formatCurrentTime(viewModel)}\n===================================================\n${endpoint.message}",
                        endpoint.responseCode!!,
                    ),
                )
            }
        } catch (e: Exception) {
            // Any exception, including a parse failure or a failed !!, posts Success(false) and
            // then a 400 error, using the fallback text when the exception has no message.
            val message: String =
                e.message ?: "Berikan pesan error ini kepada admin, agar pihak kami bisa memperbaiki dan kedepannya aplikasi dapat berjalan lebih baik lagi."
            viewModel.liveData.setValue(UiState.Success(false))
            viewModel.liveData.setValue(
                UiState.Error(
                    "\n===================================================\nStatus: 400 (Bad Request)\nType: Exception\nDate: ${AppearanceViewModel.formatCurrentTime(viewModel)}\n===================================================\n$message",
                    HttpURLConnection.HTTP_BAD_REQUEST,
                ),
            )
        }
    }
}
