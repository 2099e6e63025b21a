package app.jobs

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import net.obtefen.tv.extra.SecureDiskCache

/**
 * Start-up upkeep chosen by kind: 1 runs the disk-cache clean-up (it throttles itself to once per
 * 12 hours), 2 writes the ART profile, off the main thread as ProfileInstallerInitializer does.
 */
class UpkeepRunnable(val context: Context, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Every kind except 1 writes the profile on a new raw thread, apart from the thread
            // running this.
            1 -> SecureDiskCache.cleanup(context)
            else -> Thread { ProfileInstaller.writeProfile(context) }.start()
        }
    }
}
