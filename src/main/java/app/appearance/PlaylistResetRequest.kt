/*
 * Asks the API to reset the playlist for a code and key, clears the local preferences only on a
 * confirmed success, and reports the outcome on the view model's liveData as Loading followed by
 * either Success(true) or Success(false) and then an Error.
 */
package app.appearance

import java.net.HttpURLConnection
import net.obtefen.tv.interfaces.UiState

/**
 * Requests a playlist reset and resets the local preferences on success.
 */
class PlaylistResetRequest(
    private val viewModel: AppearanceViewModel,
    private val code: String,
    private val key: String,
) {
    suspend fun run() {
        viewModel.liveData.setValue(UiState.Loading)
        try {
            val endpoint = viewModel.apiHelper.resetPlaylist(code, key)
            if (endpoint.statusCode == null && endpoint.responseCode == null) {
                throw Exception("Endpoint API cannot be found!")
            }
            if (endpoint.statusCode == true && endpoint.responseCode == 200) {
                // A 200 response without data still counts as a failure, so prefs.reset is skipped
                // and the catch reports it as 400.
                if (endpoint.data == null) {
                    throw Exception("No data...")
                }
                viewModel.prefs.reset()
                viewModel.liveData.setValue(UiState.Success(true))
            } else {
                // Success(false) and the Error are posted back to back, so an observer that sees
                // each value gets the false result before the error details.
                viewModel.liveData.setValue(UiState.Success(false))
                viewModel.liveData.setValue(
                    UiState.Error(
                        "Status: ${endpoint.responseCode!!}\nType: Error\nDate: ${AppearanceViewModel.formatCurrentTime(viewModel)}\n===================================================\n${endpoint.message}",
                        endpoint.responseCode!!,
                    ),
                )
            }
        } catch (e: Exception) {
            // Exceptions without a message use this fallback text, and the catch reports code 400
            // whatever the cause.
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
