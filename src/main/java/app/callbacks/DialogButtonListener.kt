package app.callbacks

import android.content.DialogInterface
import net.obtefen.tv.SplashActivity

/**
 * Splash dialog buttons: 2 asks the activation server again, 3 and 5 ("Ganti Kode") open the
 * activation screen, 6 closes the app.
 */
class DialogButtonListener(val activity: SplashActivity, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Dismissed first for every mode. Any mode not listed below closes the activity.
        dialog.dismiss()
        when (mode) {
            2 -> activity.verifySession()
            3, 5 -> activity.openLogin()
            else -> activity.finish()
        }
    }
}
