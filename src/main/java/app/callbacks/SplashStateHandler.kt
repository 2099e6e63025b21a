/*
 * Applies the splash screen's UiState. Loading shows the loading status. Success clears it, and on
 * true marks navigation, cancels timeoutRunnable and goes on to the update check. Error also marks
 * navigation and cancels the timeout, then shows a dialog that offers a code change or exit.
 * Setting navigated and removing timeoutRunnable stop a late timeout from acting after a result
 * has arrived.
 */
package app.callbacks

import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import net.obtefen.tv.R
import net.obtefen.tv.SplashActivity
import net.obtefen.tv.interfaces.UiState

class SplashStateHandler(val activity: SplashActivity) : Function1<UiState<Boolean>, Unit> {
    override fun invoke(state: UiState<Boolean>) {
        val isSuccess = state is UiState.Success
        if (isSuccess) {
            activity.setStatus(null, false)
            val data = (state as UiState.Success).data
            val booleanValue = data as Boolean
            // A Success of false only clears the status; navigated stays unset and timeoutRunnable
            // stays scheduled.
            if (booleanValue) {
                activity.navigated = true
                activity.handler.removeCallbacks(activity.timeoutRunnable)
            }
            if (booleanValue) {
                activity.binding.logoImage.setImageResource(R.drawable.logo_splash)
                val prefs = activity.prefs
                // A missing FIRST_TIME key counts as a first run; it is written false once, and
                // apply() saves in the background.
                if ((prefs.preferences as SharedPreferences).getBoolean("FIRST_TIME", true)) {
                    val editor = prefs.editor as SharedPreferences.Editor
                    editor.putBoolean("FIRST_TIME", false)
                    editor.apply()
                }
                activity.checkForUpdate()
            }
        } else if (state is UiState.Loading) {
            activity.setStatus(activity.getString(R.string.splash_loading), true)
        } else if (state is UiState.Error) {
            activity.navigated = true
            activity.handler.removeCallbacks(activity.timeoutRunnable)
            activity.setStatus(null, false)
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.splash_error_title))
            val message = (state as UiState.Error).message
            builder.setMessage(message)
            // Not cancelable, so the user must choose one of the two buttons, handled by
            // DialogButtonListener 5 and 6.
            builder.setCancelable(false)
            builder.setPositiveButton("Ganti Kode", DialogButtonListener(activity, 5))
            builder.setNegativeButton(activity.getString(R.string.action_exit), DialogButtonListener(activity, 6))
            builder.create()
            builder.show()
        }
    }
}
