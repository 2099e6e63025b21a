package net.obtefen.tv

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.appearance.AppearanceViewModel
import app.appearance.PlaylistSyncRequest
import app.callbacks.AppUtils
import app.callbacks.DialogButtonListener
import app.callbacks.StartupRunnable
import app.holder.TaggedWrapper
import app.layout.LogoBinding
import app.tasks.TaggedRunnable
import androidx.databinding.DataBindingUtil
import config.AppConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import net.obtefen.tv.extra.HttpClientProvider
import okhttp3.Request
import preferences.PreferenceStore

/**
 * Launcher: runs the start-up checks, verifies a stored activation code and offers a newer
 * release before the main screen; without a code it goes to the activation screen.
 */
class SplashActivity : AppCompatActivity() {
    lateinit var binding: LogoBinding
    val handler = Handler(Looper.getMainLooper())
    // Claimed by whichever of start-up success, failure or time-out comes first
    val started = AtomicBoolean(false)
    @Volatile
    var navigated = false
    val navigateRunnable = StartupRunnable(this, 2)
    val timeoutRunnable = StartupRunnable(this, 3)
    lateinit var viewModel: AppearanceViewModel
    val prefs by lazy { PreferenceStore(17) }
    // Read on the OkHttp thread by the update check
    val settings by lazy { TaggedWrapper(0, prefs.preferences) }
    // The offered release's download link, for the "copy URL" button
    var downloadUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(R.layout.activity_splash, layoutInflater, null) as LogoBinding
        setContentView(binding.root)
        // Posted to the main looper, so start-up runs after onCreate returns.
        handler.post(StartupRunnable(this, 4))
    }

    override fun onDestroy() {
        // Drops pending start-up, navigation and time-out runnables so none of them acts on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun setStatus(text: String?, visible: Boolean) {
        // A hidden status passes null text.
        runOnUiThread(TaggedRunnable(11, this, if (visible) text else null))
    }

    fun showErrorDialog(message: String) {
        // This can be reached from callbacks after the activity has finished, where showing a
        // dialog would fail.
        if (isFinishing || isDestroyed) return
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.splash_error_title))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Ganti Kode", DialogButtonListener(this, 5))
            .setNegativeButton(getString(R.string.action_exit), DialogButtonListener(this, 6))
            .show()
    }

    /**
     * A stored code is checked with the activation server, with the activation time-out armed;
     * the view model's states come back through SplashStateHandler.
     */
    fun verifySession() {
        val code = prefs.getActivationCode().trim()
        // With no stored code, it goes straight to activation without arming the time-out.
        if (code.isEmpty()) {
            openLogin()
            return
        }
        // Clearing navigated and any earlier time-out gives a retry the full 35 s, so an old
        // time-out cannot fire during it.
        navigated = false
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, ACTIVATION_TIMEOUT_MS)
        val key = AppUtils.getDeviceId(this)
        lifecycleScope.launch { PlaylistSyncRequest(viewModel, code, key).run() }
    }

    // The session is valid: the update check comes next; its callback offers a newer release or
    // goes on to the main screen.
    fun checkForUpdate() {
        val request = Request.Builder().url(AppConfig.baseUrl()).build()
        HttpClientProvider().getClient().newCall(request).enqueue(TaggedWrapper(0, this))
    }

    // Called from OkHttp threads as well as from dialog buttons
    fun proceed() {
        // The handler is on the main looper, so navigation runs on the main thread whoever calls.
        handler.post(StartupRunnable(this, 1))
    }

    fun openLogin() {
        if (isFinishing || isDestroyed) return
        setStatus(null, false)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    companion object {
        private const val ACTIVATION_TIMEOUT_MS = 35000L
    }
}
