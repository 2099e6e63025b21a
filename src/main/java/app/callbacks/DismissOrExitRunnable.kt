package app.callbacks

import config.AppConfig

/**
 * Mode 0 dan 1: tutup dialog global bila masih ada; mode lain: matikan proses aplikasi.
 */
class DismissOrExitRunnable(private val mode: Int) : Runnable {
    /**
     * Modes 0 and 1 do the same thing; any other mode ends the process.
     */
    override fun run() {
        when (mode) {
            0 -> {
                // Best-effort saja — kegagalan menutup dialog diabaikan.
                try {
                    val preferences = AppConfig.dialog
                    // The dialog may already be gone, so null means there is nothing to close.
                    if (preferences != null) {
                        preferences.dismiss()
                    }
                } catch (th: Exception) {
                }
            }
            1 -> {
                try {
                    val preferences = AppConfig.dialog
                    if (preferences != null) {
                        preferences.dismiss()
                    }
                } catch (th: Exception) {
                }
            }
            else -> {
                // Keduanya wajib jalan — bungkus masing-masing supaya kegagalan satu tidak melewati panggilan kedua.
                try {
                    // If killProcess returns or throws, System.exit still runs as a second
                    // attempt.
                    android.os.Process.killProcess(android.os.Process.myPid())
                } catch (th: Exception) {
                }
                try {
                    System.exit(0)
                } catch (th: Exception) {
                }
            }
        }
    }
}
