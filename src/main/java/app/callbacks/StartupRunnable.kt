/*
 * Runs the splash screen's startup sequence, with type selecting the step. The default type shows
 * a status, schedules navigateRunnable for 12 seconds later and starts a worker thread running
 * type 0. Type 0 initialises config, device data, saved lists and the API service, then posts
 * either a success or an error TaggedRunnable to splash.handler. Type 1 opens MainActivity, type 2
 * reports a startup timeout at most once, and type 3 offers retry or code change when activation
 * has not answered.
 */
package app.callbacks

import android.content.Intent
import app.playlist.storage.PlaylistTools
import config.AppConfig
import util.DeviceInfo
import androidx.appcompat.app.AlertDialog
import app.tasks.TaggedRunnable
import net.obtefen.tv.MainActivity
import net.obtefen.tv.SplashActivity
import net.obtefen.tv.extra.ApiServiceHolder

class StartupRunnable(val activity: SplashActivity, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val splash = activity
                try {
                    AppConfig.init(splash.applicationContext)
                    // Device collection and the saved-lists load are wrapped in runCatching so their
                    // failure never aborts startup; only AppConfig.init or the API service can
                    // reach the catch below.
                    kotlin.runCatching { DeviceInfo.collect(splash.applicationContext) }
                    kotlin.runCatching { PlaylistTools.loadSavedLists(splash.applicationContext) }
                    // loads the shared API service on this background thread
                    ApiServiceHolder.apiService
                    // Success and failure (TaggedRunnable 13 carrying t) are both posted to
                    // splash.handler, so follow-up work leaves this worker thread.
                    splash.handler.post(TaggedRunnable(splash))
                } catch (t: Throwable) {
                    splash.handler.post(TaggedRunnable(13, splash, t))
                }
            }
            1 -> {
                val splash = activity
                // A splash that is already finishing or destroyed neither starts MainActivity nor
                // finishes again.
                if (!splash.isFinishing && !splash.isDestroyed) {
                    splash.startActivity(Intent(splash.applicationContext, MainActivity::class.java))
                    splash.finish()
                }
            }
            2 -> {
                val splash = activity
                // compareAndSet lets only the first caller through; if started is already true,
                // whether from an earlier timeout or another path, nothing happens.
                if (splash.started.compareAndSet(false, true)) {
                    splash.setStatus(null, false)
                    splash.showErrorDialog("Pemeriksaan awal aplikasi melewati batas waktu. Kemungkinan ada proses TLS, cache, atau pemeriksaan perangkat yang tertahan.")
                }
            }
            3 -> {
                val splash = activity
                // navigated is set once SplashStateHandler receives a Success(true) or an Error,
                // so a late call after either shows nothing.
                if (!splash.navigated && !splash.isFinishing && !splash.isDestroyed){
                    splash.setStatus(null, false)
                    if (!splash.isFinishing && !splash.isDestroyed) {
                        val builder = AlertDialog.Builder(splash)
                        builder.setTitle("Server aktivasi tidak merespons")
                        builder.setMessage("Permintaan aktivasi melewati 35 detik. Periksa internet/domain panel, lalu coba kembali. Aplikasi tidak akan diam tanpa batas lagi.")
                        builder.setCancelable(false)
                        // DialogButtonListener 2 retries and 3 switches to a code change,
                        // following the button labels.
                        builder.setPositiveButton("Coba Lagi", DialogButtonListener(splash, 2))
                        builder.setNegativeButton("Ganti Kode", DialogButtonListener(splash, 3))
                        builder.create()
                        builder.show()
                    }
                }
            }
            else -> {
                val splash = activity
                if (!splash.isFinishing && !splash.isDestroyed) {
                    splash.setStatus("Menyiapkan AK Streaming...", true)
                    // navigateRunnable runs on splash.handler after 12 s unless it is removed
                    // first.
                    splash.handler.postDelayed(splash.navigateRunnable, 12000L)
                    // The thread name makes the startup worker easy to spot in thread dumps, and
                    // the blocking init stays off the caller's thread.
                    Thread(StartupRunnable(splash, 0), "AK-Startup").start()
                }
            }
        }
    }
}
