package app.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import net.obtefen.tv.MainActivity
import net.obtefen.tv.SplashActivity
import net.obtefen.tv.model.Release

/**
 * Dialog buttons by kind: 1 releases the device from the code (main screen), 2 opens the update
 * download, 3 closes the update offer, remembers the version so it is not offered again, and goes on.
 */
class DialogActionListener(val kind: Int, val activity: Any, val arg: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            // arg is cast by kind: a String for 1 and 2, a Release otherwise. A wrong type throws
            // ClassCastException.
            1 -> (activity as MainActivity).releaseDevice(arg as String)
            2 -> {
                val splash = activity as SplashActivity
                // Kind 2 neither dismisses nor proceeds, so the offer stays open behind the
                // download.
                splash.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(arg as String)))
            }
            else -> {
                val splash = activity as SplashActivity
                val release = arg as Release
                (splash.settings.target as SharedPreferences).edit().putInt("IGNORED_VERSION", release.versionCode).apply()
                // apply writes in the background, so the dialog closes and the flow continues
                // without waiting for the save.
                dialog.dismiss()
                splash.proceed()
            }
        }
    }
}
