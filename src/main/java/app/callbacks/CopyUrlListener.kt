package app.callbacks

import android.content.DialogInterface
import net.obtefen.tv.SplashActivity

/**
 * The update dialog's "copy URL" button: the download link goes to the clipboard, so it can be
 * opened on another device, and the app goes on.
 */
class CopyUrlListener(val activity: SplashActivity, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AppUtils.copyToClipboard(activity, activity.downloadUrl)
        // The dialog closes before proceed, so the splash flow continues without it still on
        // screen.
        dialog.dismiss()
        activity.proceed()
    }
}
