/*
 * Fetches playlist info for a code and key through the view model's API helper, decrypts the
 * returned signature into a UserDetail and reports the outcome on the view model's liveData.
 * Loading is posted first, then one Success or Error; any exception, including a failed !! or a
 * JSON parse error, lands in the catch and is reported with code 400.
 */
package app.appearance

import app.playlist.storage.PlaylistTools
import com.google.gson.Gson
import java.net.HttpURLConnection
import net.obtefen.tv.interfaces.UiState
import net.obtefen.tv.model.UserDetail

/**
 * Loads the playlist info and posts the decrypted [UserDetail] to [AppearanceViewModel.liveData].
 */
class InfoPlaylistRequest(
    private val viewModel: AppearanceViewModel,
    private val code: String,
    private val key: String,
) {
    suspend fun run() {
        viewModel.liveData.setValue(UiState.Loading)
        try {
            val endpoint = viewModel.apiHelper.getInfoPlaylist(code, key)
            // The endpoint counts as missing only when both fields are null; if just responseCode
            // is null, the !! in the error branch throws and the catch reports it instead.
            if (endpoint.statusCode == null && endpoint.responseCode == null) {
                throw Exception("Endpoint API cannot be found!")
            }
            // Success needs statusCode true and responseCode exactly 200, so, for example, a 201
            // with statusCode true goes to the error branch with the server message.
            if (endpoint.statusCode == true && endpoint.responseCode == 200) {
                val data = endpoint.data ?: throw Exception("No data...")
                // The signature holds the encrypted user detail JSON.
                val decrypt = PlaylistTools.decryptPayload(data.signature)
                // A null result from PlaylistTools.decryptPayload throws here and is reported as a 400 exception. An
                // empty string is reported as a decryption error with the HTTP code.
                if (decrypt!!.isNotEmpty()) {
                    // Gson parses the decrypted text; malformed JSON throws and is reported as a
                    // 400 exception.
                    val res = Gson().fromJson(decrypt, UserDetail::class.java)
                    viewModel.liveData.setValue(UiState.Success(res))
                } else {
                    viewModel.liveData.setValue(
                        UiState.Error(
                            "Status: ${endpoint.responseCode!!}\nType: Error\nDate: ${AppearanceViewModel.formatCurrentTime(viewModel)}\n===================================================\nKesalahan saat melakukan deskripsi data!",
                            endpoint.responseCode!!,
                        ),
                    )
                }
            } else {
                viewModel.liveData.setValue(
                    UiState.Error(
                        "Status: ${endpoint.responseCode!!}\nType: Error\nDate: ${AppearanceViewModel.formatCurrentTime(viewModel)}\n===================================================\n${endpoint.message}",
                        endpoint.responseCode!!,
                    ),
                )
            }
        } catch (e: Exception) {
            // Exceptions without a message, such as some NullPointerExceptions from !!, fall back
            // to this fixed text.
            val message: String =
                e.message ?: "Berikan pesan error ini kepada admin, agar pihak kami bisa memperbaiki dan kedepannya aplikasi dapat berjalan lebih baik lagi."
            viewModel.liveData.setValue(
                UiState.Error(
                    "\n===================================================\nStatus: 400 (Bad Request)\nType: Exception\nDate: ${AppearanceViewModel.formatCurrentTime(viewModel)}\n===================================================\n$message",
                    HttpURLConnection.HTTP_BAD_REQUEST,
                ),
            )
        }
    }
}
