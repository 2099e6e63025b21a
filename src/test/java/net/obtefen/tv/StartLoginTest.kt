package net.obtefen.tv

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.holder.TaggedWrapper
import config.AppConfig
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.time.Duration
import kotlin.concurrent.thread
import net.obtefen.tv.extra.ImageLoader
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import preferences.PreferenceStore

/** Start-up, activation screen, update offer, launch at boot and memory trimming, as the app joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class StartLoginTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Only the looper runs here, never its clock: the 12 s start-up time-out must not fire while waiting.
    private fun waitFor(what: String, done: () -> Boolean) {
        var rounds = 0
        while (!done()) {
            // 1500 rounds of 10 ms give up after about 15 s of wall time.
            check(rounds++ < 1500) { "timed out waiting for $what" }
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * The dialogs are AppCompat ones, so the title has AppCompat's id.
     */
    private fun title(d: AlertDialog) = d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
    private fun message(d: AlertDialog) = d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
    private fun dialogs(title: String) =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { title(it) == title }
    private fun errorDialogs() = dialogs(app.getString(R.string.splash_error_title))

    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        idle()
    }

    /** The launcher as the manifest names it, started and left until its start-up has ended. */
    private fun launch(): SplashActivity {
        // Taken from the package manager so the test also checks that the manifest's launcher is
        // SplashActivity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        waitFor("start-up end") { errorDialogs().isNotEmpty() }
        return splash
    }

    @Test
    fun startEndsInErrorDialogThenActivation() {
        val splash = launch()
        assertTrue(splash.binding.root.isShown)
        // The status dialog of the start-up came first and is gone.
        val status = ShadowDialog.getShownDialogs().first()
        assertEquals("Menyiapkan AK Streaming...", status.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(status.isShowing)
        // ApiServiceHolder cannot load (hidden date pattern): the start-up failure dialog, once, even past the time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13))
        val error = errorDialogs().single()
        assertTrue(error.isShowing)
        assertTrue(message(error).isNotBlank())
        // No code stored: "Ganti Kode" leads to the activation screen.
        assertEquals("", PreferenceStore(17).getActivationCode())
        assertEquals("Ganti Kode", error.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        press(error, AlertDialog.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun activationStopsBeforeAnyServer() {
        // Backlog 1 on a free loopback port; nothing is accepted, so any connection would wait
        // here for accept() below.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // Points the app's server at this socket.
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:${server.localPort}/")
        try {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            val b = login.binding
            b.codeInput.setText("AKS12345")
            b.loginButton.performClick()
            idle()
            val shown = b.statusText.text.toString()
            // A status other than the checking text means the code was turned down before any
            // request.
            assertTrue(shown.isNotBlank() && shown != "Memeriksa kode aktivasi...")
            assertTrue(b.loginButton.isEnabled)
            // The Enter key in the code field takes the same way.
            b.statusText.text = ""
            b.codeInput.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            idle()
            assertEquals(shown, b.statusText.text.toString())
            // Its key-up does not activate a second time.
            b.statusText.text = ""
            b.codeInput.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            idle()
            assertEquals("", b.statusText.text.toString())
            // One more second for any delayed work to start an activity or store the code.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertNull(shadowOf(login).nextStartedActivity)
            assertEquals("", PreferenceStore(17).getActivationCode())
            // A connection made at any time would be queued and returned by accept() within 200
            // ms.
            server.soTimeout = 200
            try {
                server.accept()
                fail("the activation request reached a server")
            } catch (e: SocketTimeoutException) {
            }
        } finally {
            System.clearProperty(AppConfig.SERVER_PROPERTY)
            server.close()
        }
    }

    /** Hands the release to the update check's callback as the network would, from an OkHttp-like thread. */
    private fun offer(splash: SplashActivity, json: String) {
        val request = Request.Builder().url(AppConfig.baseUrl()).build()
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(json.toResponseBody()).build()
        // Joined, then idled, so whatever the callback posts to the main thread has run before the
        // dialog is looked up.
        thread { TaggedWrapper(0, splash).onResponse(OkHttpClient().newCall(request), response) }.join()
        idle()
    }

    private fun wentOn(splash: SplashActivity) {
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun updateOffer() {
        // versionCode 8 is above this build's 7.
        val release = """{"versionCode":8,"versionName":"1.1","changelog":["Perbaikan EPG"],"downloadUrl":"http://127.0.0.1:9/a.apk"}"""
        val newVersion = app.getString(R.string.title_new_version)
        val splash = launch()
        offer(splash, release)
        val dialog = dialogs(newVersion).single()
        assertTrue(message(dialog).contains("1.1 (8)") && message(dialog).contains("Perbaikan EPG"))
        assertEquals(listOf("Unduh", "Tutup", "Salin Tautan"),
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
                .map { dialog.getButton(it).text.toString() })
        press(dialog, AlertDialog.BUTTON_NEGATIVE)
        // "Tutup" stores the offered version code as ignored.
        assertEquals(8, (PreferenceStore(17).preferences as SharedPreferences).getInt("IGNORED_VERSION", 0))
        wentOn(splash)
        // The ignored release, and one not above this build (7), go on without a dialog.
        for (json in listOf(release, """{"versionCode":7,"versionName":"1.0"}""")) {
            val next = launch()
            offer(next, json)
            // Still the single dialog from the first offer.
            assertEquals(1, dialogs(newVersion).size)
            wentOn(next)
        }
    }

    // Opening the pipe for writing lets its reader go; in a thread of its own, so a test never hangs on it.
    private fun release(pipe: File) = thread(isDaemon = true) { runCatching { FileOutputStream(pipe).close() } }.join(5000)

    @Test
    fun startupTimeoutShowsItsDialogOnce() {
        // A favourites file that never delivers holds the start-up worker (PlaylistTools.loadSavedLists reads it) past the 12 s time-out.
        val held = File(app.filesDir, "Favorite.json")
        // Needs a system with mkfifo; a non-zero exit fails the test here.
        assertEquals(0, ProcessBuilder("mkfifo", held.path).start().waitFor())
        var released = false
        try {
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
            // 12.5 s is past the 12 s time-out while the worker is still blocked opening the pipe.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12500))
            val timeout = errorDialogs().single()
            assertTrue(message(timeout).contains("melewati batas waktu"))
            // The worker, let go, fails as usual; its failure finds the start-up claimed and adds no dialog.
            released = true
            release(held)
            // Waits for the start-up worker to finish its failure before counting dialogs.
            Thread.getAllStackTraces().keys.filter { it.name == "AK-Startup" }.forEach { it.join(5000) }
            idle()
            assertEquals(1, errorDialogs().size)
            // Its other button closes the splash and opens nothing.
            press(timeout, AlertDialog.BUTTON_NEGATIVE)
            assertTrue(splash.isFinishing)
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            // If the test failed first, the worker is still blocked on the pipe and has to be let
            // go.
            if (!released) release(held)
            held.delete()
        }
    }

    @Test
    fun launchAtBoot() {
        // The receiver's file, key and action are hidden-string tokens; the stand-in decoder returns them as they are.
        val action = "ScKit-58be4257e288ef3dbc803ef42ad442456ede504be5315bf1096354c997527a5e4db0a6c50c01f43d586fdd432344a16b"
        val prefs = app.getSharedPreferences(
            "ScKit-4c68025859d2ad8ac6050b7daaf47d40930de0b16b0065c69e973154d545589c", Context.MODE_PRIVATE)
        val flag = "ScKit-42ba224d358470b3897101d35b956822"
        fun send(action: String): Intent? {
            app.sendBroadcast(Intent(action))
            idle()
            return shadowOf(app).nextStartedActivity
        }
        // While the flag is unset, the action starts nothing.
        assertNull(send(action))
        prefs.edit().putBoolean(flag, true).commit()
        val started = send(action)!!
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // Started from a receiver, not an activity, so a new task is required.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The manifest also registers the platform's boot action; the receiver compares with its token only.
        assertNull(send(Intent.ACTION_BOOT_COMPLETED))
    }

    @Test
    fun trimMemoryEmptiesImageCacheFromRunningLow() {
        val cache = ImageLoader.memoryCache
        synchronized(cache) { cache.put("logo", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) }
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE)
        // A moderate trim keeps the cache; emptying starts at TRIM_MEMORY_RUNNING_LOW.
        assertEquals(1, cache.size())
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        assertEquals(0, cache.size())
    }
}
