/*
 * Shared helpers for activities and callbacks: a proxy/VPN gate that closes an Activity when
 * ProxyDetector asks to block, a clipboard copy with a confirmation toast, a device id that is
 * read once and cached in App.sharedKey, and shortcuts to the application context and the main
 * looper.
 */
package app.callbacks

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import net.obtefen.tv.R
import util.DeviceInfo
import java.io.IOException
import net.obtefen.tv.App
import net.obtefen.tv.extra.ProxyDetector

object AppUtils {

    /**
     * For a non-Activity context the IOException below is caught here and ignored, so only an
     * Activity is ever closed; an exception thrown by ProxyDetector itself also closes an
     * Activity.
     */
    fun enforceNoVpn(context: Context) {
        try {
            if (ProxyDetector.shouldBlock(context, false)) {
                if (context is Activity) {
                    ProxyDetector.warnAndExit(context)
                } else {
                    throw IOException("VPN/Proxy/Sniffer aktif terdeteksi. Matikan dulu lalu buka ulang aplikasi.")
                }
            }
        } catch (e: Exception) {
            if (context is Activity) {
                ProxyDetector.warnAndExit(context)
            }
        }
    }

    fun copyToClipboard(context: Context, data: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", data)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, context.getString(R.string.text_copied), Toast.LENGTH_LONG).show()
    }

    /**
     * Double-checked locking on App::class.java: the unlocked read is the fast path, and the
     * second read under the lock stops two threads from both calling DeviceInfo.readDeviceId. A
     * failed read caches "AKS-UNKNOWN", so later calls never retry.
     */
    fun getDeviceId(context: Context): String {
        var id = App.sharedKey
        if (id != null) return id
        synchronized(App::class.java) {
            id = App.sharedKey
            if (id == null) {
                id = try {
                    DeviceInfo.readDeviceId(context.applicationContext)
                } catch (e: Exception) {
                    "AKS-UNKNOWN"
                }
                App.sharedKey = id
            }
        }
        return id!!
    }

    fun getAppContext(): Context {
        return App.instance.applicationContext
    }

    /**
     * Always posts, so the task runs later even when called from the main thread.
     */
    fun runOnMain(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
