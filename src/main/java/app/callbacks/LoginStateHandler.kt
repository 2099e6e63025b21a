/*
 * Applies LoginActivity's login UiState. Loading disables the button and shows a progress dialog;
 * Success and Error dismiss that dialog and re-enable the button, then either schedule the next
 * step or show the error message.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import config.AppConfig
import app.jobs.UiTask
import net.obtefen.tv.LoginActivity
import net.obtefen.tv.interfaces.UiState

class LoginStateHandler(val activity: LoginActivity) : Function1<UiState<Boolean>, Unit> {
    override fun invoke(state: UiState<Boolean>) {
        val isLoading = state is UiState.Loading
        if (isLoading) {
            val binding = activity.binding
            binding.loginButton.isEnabled = false
            activity.binding.statusText.setText("Memeriksa kode aktivasi...")
            AppConfig.showProgress(activity, "Mengaktifkan AK Streaming...")
        } else if (state is UiState.Success) {
            // Any dismiss failure is swallowed so the button and status updates below still run.
            try {
                val dialog = AppConfig.progressDialog
                if (dialog != null) dialog.dismiss()
            } catch (e: Exception) {
            }
            val binding = activity.binding
            binding.loginButton.isEnabled = true
            val data = (state as UiState.Success).data
            // A Success of false only re-enables the button, leaving the checking message from
            // Loading in statusText.
            if (data == true) {
                activity.binding.statusText.setText("Kode berhasil. Menyiapkan channel...")
                // The 500 ms delay leaves the success text on screen before UiTask 16 runs on the
                // main looper.
                Handler(Looper.getMainLooper()).postDelayed(UiTask(16, activity), 500L)
            }
        } else if (state is UiState.Error) {
            try {
                val dialog = AppConfig.progressDialog
                if (dialog != null) dialog.dismiss()
            } catch (e: Exception) {
            }
            val binding = activity.binding
            binding.loginButton.isEnabled = true
            activity.binding.statusText.setText((state as UiState.Error).message)
        }
    }
}
