package net.obtefen.tv.extra

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import app.callbacks.AppUtils
import app.callbacks.DismissOrExitRunnable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Blocks the app while the device sends its traffic through a proxy or a VPN, where the requests
 * and streams could be read or replayed. Pure detection is safe on any thread.
 */
object ProxyDetector {

    /** Status the interceptor reads for a refused call. */
    val defaultCode: Int = 403

    private const val TAG = "ProxyDetector"
    private const val MESSAGE = "VPN/Proxy terdeteksi. Matikan VPN atau proxy lalu buka ulang aplikasi."
    private const val EXIT_DELAY_MS = 3500L

    /**
     * Shared by every caller and never reset, so only the first block in a process warns and
     * exits.
     */
    private val exiting = AtomicBoolean(false)

    /**
     * silent only drops the log line; detection and the result stay the same.
     */
    fun shouldBlock(context: Context, silent: Boolean): Boolean {
        val found = detect(context) ?: return false
        if (!silent) Log.w(TAG, "$found terdeteksi")
        return true
    }

    /** True when blocked: the caller must not start playback. */
    fun detectAndBlock(activity: Activity, silent: Boolean): Boolean {
        if (!shouldBlock(activity, silent)) return false
        // Silent blocks still return true but show nothing and do not exit.
        if (!silent) warnAndExit(activity)
        return true
    }

    /** True when blocked: the caller must not go on with the session. */
    fun check(activity: Activity, silent: Boolean): Boolean = detectAndBlock(activity, silent)

    /** No warm-up window: the check is in force from the first request on. */
    fun isRecentlyLaunched(): Boolean = false

    /** The code carries no whitelist. */
    fun isWhitelisted(context: Context): Boolean = false

    /** The code names no exempt context. */
    fun isExempt(context: Context): Boolean = false

    /** Called from an OkHttp thread when a request was refused. */
    fun onBlocked() {
        // Toasts need the main thread, and this call comes from an OkHttp thread.
        Handler(Looper.getMainLooper()).post { warn(AppUtils.getAppContext(), null) }
    }

    fun warnAndExit(activity: Activity) {
        activity.runOnUiThread { warn(activity.applicationContext, activity) }
    }

    private fun warn(context: Context, activity: Activity?) {
        // Several refused requests arrive together; one warning and one exit are enough.
        if (!exiting.compareAndSet(false, true)) return
        Toast.makeText(context, MESSAGE, Toast.LENGTH_LONG).show()
        // activity is null on the interceptor path, so only the delayed runnable ends the app
        // there.
        activity?.finishAffinity()
        // The 3.5 s delay gives the long Toast time to show before the runnable runs.
        Handler(Looper.getMainLooper()).postDelayed(DismissOrExitRunnable(2), EXIT_DELAY_MS)
    }

    @Suppress("DEPRECATION")
    private fun detect(context: Context): String? {
        // JVM proxy properties are checked first; they need no Context.
        for (key in arrayOf("http.proxyHost", "https.proxyHost")) {
            if (!System.getProperty(key).isNullOrBlank()) return "Proxy"
        }
        // android.net.Proxy.getDefaultHost is deprecated, hence the suppression.
        if (!android.net.Proxy.getDefaultHost().isNullOrBlank()) return "Proxy"
        val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return null
        // getDefaultProxy exists from API 23 only; older devices rely on the checks above.
        if (Build.VERSION.SDK_INT >= 23 && !cm.defaultProxy?.host.isNullOrBlank()) return "Proxy"
        // Every network is checked, not only the default one, so a VPN counts even when it is not
        // the default.
        for (network in cm.allNetworks) {
            val caps = cm.getNetworkCapabilities(network) ?: continue
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return "VPN"
        }
        return null
    }
}
