/*
 * Tests the main screen's account menu, settings dialog, appearance options, reload and refresh
 * buttons, and double-back exit under Robolectric. Each test seeds the activation code and one
 * source through PreferenceStore, starts MainActivity and dismisses the empty-playlist dialog from
 * the failing start-up build. Channels are then handed straight to a PlaylistMergeListener. Panel
 * requests end in error dialogs here, which the account tests follow. One test runs
 * PlaylistResetRequest directly on an AppearanceViewModel over an ApiHelper that returns empty
 * responses.
 */
package net.obtefen.tv

import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.appearance.AppearanceViewModel
import app.appearance.PlaylistResetRequest
import app.callbacks.AppUtils
import app.callbacks.PlaylistMergeListener
import app.ui.SettingsFragment
import com.google.gson.Gson
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import net.obtefen.tv.extra.PlaylistParser
import net.obtefen.tv.interfaces.ApiHelper
import net.obtefen.tv.interfaces.UiState
import net.obtefen.tv.model.Source
import net.obtefen.tv.model.PanelResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preferences.PreferenceStore

/** Account menu, settings, appearance, refresh/reload and exit of the main screen, behind the activation. */
@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    /**
     * Every controller started, so tearDown destroys any screen still open.
     */
    private val controllers = ArrayList<ActivityController<MainActivity>>()
    private val app = RuntimeEnvironment.getApplication()
    private val source = Source().apply { id = "1"; name = "Sports 1"; path = "http://127.0.0.1:9/sports.m3u"; active = true; sortn = 1 }

    @After
    fun tearDown() = controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * The same store the screen reads, opened with the same argument, so whatever is written here
     * is what the started screen finds.
     */
    private fun editor() = PreferenceStore(17).editor as SharedPreferences.Editor

    private fun stored() = PreferenceStore(17).preferences as SharedPreferences

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper in small steps (loads and merges run on their own threads) until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // Checks done before each of 300 rounds of 10 ms looper time plus 10 ms of real sleep, and
        // returns as soon as it holds.
        repeat(300) {
            if (done()) return
            idle(10)
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Casts without a check, so this fails the test when no dialog was shown or the latest one is
     * not an AlertDialog.
     */
    private fun latest() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Null when the dialog has no message view, so a list dialog never matches a message text.
     */
    private fun message(d: AlertDialog) = d.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Starts the screen as an activated device has it; the menu build fails in the interceptor first. */
    private fun start(code: String = "KODE-1", seed: SharedPreferences.Editor.() -> Unit = {}): MainActivity {
        // seed runs on the same editor after the code and source are written, so it can add or
        // overwrite keys before the single commit.
        editor().putString("CODE_ACTIVATION", code).putString("SOURCES_PLAYLIST", Gson().toJson(listOf(source))).apply(seed).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controllers.add(controller)
        val empty = app.getString(R.string.msg_playlist_empty)
        // The wait matches the dialog by its message, so a dialog of another kind does not end it.
        waitFor("empty-playlist dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { message(it) } == empty }
        latest().dismiss()
        return controller.get()
    }

    /**
     * One directive line heads the text, followed by an entry line and a loopback URL line for
     * each name, all under one group.
     */
    private fun playlist(vararg names: String, group: String = "Berita") = PlaylistParser().parsePlaylist(
        "ScKit-d4a9682214d2a6c2b8693006d7c8f2f7\n" + names.joinToString("\n") {
            "ScKit-4f00e3d771076f4e0f4231bc42867b64 -1 ScKit-9f675876ccb406440adac8b3aa3baeb2" +
                "ScKit-dc6e6b933e6049a0d929e3a522ef8a3f$group\",$it\nScKit-3d458fc6ecb9fd253fc37954758bd258://127.0.0.1:9/$it.m3u8"
        }
    )

    /**
     * Null until the channel adapter exists, so a wait comparing against a list stays false until
     * then.
     */
    private fun shownChannels(a: MainActivity) = a.binding.channelAdapter?.channels?.map { it.name }

    private fun press(d: AlertDialog, which: Int) {
        d.getButton(which).performClick()
        idle(10)
    }

    /**
     * Picks an account item by position: in these tests 0 is code info, 1 change code, 2 release
     * and 3 copy device ID.
     */
    private fun accountItem(a: MainActivity, index: Int) {
        a.binding.buttonAccount.performClick()
        latest().listView.performItemClick(null, index, index.toLong())
        idle(10)
    }

    /** The session's error dialog (a failed request, code 400: one acknowledge button). */
    private fun errorDialog(after: AlertDialog): AlertDialog {
        // Waits for a showing dialog other than after, since the error dialog follows the one that
        // led to it.
        waitFor("error dialog") { latest() !== after && latest().isShowing }
        assertEquals(app.getString(R.string.dialog_positive_label), latest().getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        return latest()
    }

    @Test
    fun accountMenuCopiesIdReleasesWithCodeAndShowsCodeInfo() {
        val a = start()

        // Copy device ID: clipboard and toast.
        accountItem(a, 3)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard holds the value AppUtils.getDeviceId gives for this activity.
        assertEquals(AppUtils.getDeviceId(a), clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast())

        // Release with a code: confirm naming the code, then the request ends in the error dialog.
        accountItem(a, 2)
        val confirm = latest()
        // The confirm names the stored code, KODE-1 from start's default.
        assertTrue(message(confirm)!!.contains("KODE-1"))
        press(confirm, AlertDialog.BUTTON_POSITIVE)
        val releaseError = errorDialog(after = confirm)
        // After the failed request, releasePending is false and the screen stays open.
        assertEquals(false, a.releasePending)
        assertFalse(a.isFinishing)
        releaseError.dismiss()

        // Code info: its request ends in the error dialog; acknowledging it closes the screen.
        accountItem(a, 0)
        // Unlike the release error, acknowledging the code-info error finishes the activity.
        press(errorDialog(after = releaseError), AlertDialog.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aPanelErrorIsDatedOnTheTwelveHourClock() {
        // The screen cannot build its view model here (hidden date pattern): the release request runs on one over a
        // panel that answers nothing.
        val silent = object : ApiHelper {
            // Empty responses for all three calls, so the request needs no network and ends in the
            // Error state read below.
            override suspend fun getPlaylist(type: String, id: String) = PanelResponse()
            override suspend fun resetPlaylist(type: String, id: String) = PanelResponse()
            override suspend fun getInfoPlaylist(type: String, id: String) = PanelResponse()
        }
        val vm = AppearanceViewModel(silent)
        val zone = TimeZone.getDefault()
        // An afternoon hour, whenever this runs.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format(14 - LocalTime.now(ZoneOffset.UTC).hour)))
        try {
            runBlocking { PlaylistResetRequest(vm, "KODE-1", "device").run() }
            // Pulls the hour and the marker after it out of the Date: field of the error message.
            val time = Regex("Date: \\d\\d/\\d\\d/\\d{4} (\\d\\d):\\d\\d (\\S+)").find((vm.liveData.value as UiState.Error).message)!!.groupValues
            // On a twelve-hour clock 14:00 reads 02 with PM, inside 1 to 12.
            assertTrue(time[1], time[1].toInt() in 1..12)
            assertEquals("PM", time[2])
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun accountMenuChangesCodeThenReleaseWithoutCodeGoesToActivation() {
        val a = start()
        // Change code: the negative button keeps everything; the positive one removes the code and
        // sources and hands over to LoginActivity.
        accountItem(a, 1)
        // Batal keeps the code; Ganti Kode clears the session and opens the activation.
        press(latest(), AlertDialog.BUTTON_NEGATIVE)
        assertEquals("KODE-1", stored().getString("CODE_ACTIVATION", null))
        assertFalse(a.isFinishing)
        accountItem(a, 1)
        press(latest(), AlertDialog.BUTTON_POSITIVE)
        assertFalse(stored().contains("CODE_ACTIVATION"))
        assertFalse(stored().contains("SOURCES_PLAYLIST"))
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)

        // A code of only spaces counts as none: release toasts and goes straight to LoginActivity.
        val b = start(code = "  ")
        accountItem(b, 2)
        assertEquals("Kode aktivasi belum tersedia.", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
        assertTrue(b.isFinishing)
    }

    @Test
    fun settingsShowAndSaveSwitchesAndCountryCancelKeepsThem() {
        val keys = listOf(
            "LAUNCH_AT_BOOT" to R.id.switch_launch_at_boot, "OPEN_LAST_WATCHED" to R.id.switch_open_last_watched,
            "SORT_FAVORITE" to R.id.switch_sort_favorite, "SORT_CATEGORY" to R.id.switch_sort_category,
            "SORT_CHANNEL" to R.id.switch_sort_channel, "OPTIMIZE_PREBUFFER" to R.id.switch_optimize_prebuffer,
            "REVERSE_NAVIGATION" to R.id.switch_reverse_navigation, "ROOT_RUNNING_LOCAL_ENABLED" to R.id.switch_running_text,
        )
        // Alternating values give each switch a state that differs from its neighbours', so a
        // switch read or saved under the wrong key shows up.
        val seeded = listOf(true, false, true, false, true, false, true, false)
        val a = start {
            keys.zip(seeded).forEach { (k, v) -> putBoolean(k.first, v) }
            putString("COUNTRY_ID", "my")
        }
        fun open(): android.app.Dialog {
            a.binding.buttonSettings.performClick()
            // executePendingTransactions lets the dialog fragment be found by its tag right after
            // the click.
            val fragment = a.supportFragmentManager.also { it.executePendingTransactions() }.findFragmentByTag("settings") as SettingsFragment
            // The pages fill in later; the presence of settings_button5 marks them ready.
            waitFor("settings pages") { fragment.dialog?.findViewById<View>(R.id.settings_button5) != null }
            return fragment.dialog!!
        }
        fun switches(d: android.app.Dialog) = keys.map { d.findViewById<SwitchCompat>(it.second) }
        fun saved() = keys.map { stored().getBoolean(it.first, false) }
        fun changeAll(d: android.app.Dialog) {
            // Every switch is flipped, and Singapura is picked from whichever of the three country
            // buttons holds it.
            switches(d).forEach { it.performClick() }
            listOf(R.id.settings_button5, R.id.settings_button6, R.id.settings_button7)
                .map { d.findViewById<Button>(it) }.first { it.text == "Singapura" }.performClick()
            assertEquals("Singapura", d.findViewById<TextView>(R.id.settings_text3).text.toString())
        }

        // SORT_CATEGORY is off: the rows keep the playlist's order until the OK below turns it on.
        PlaylistMergeListener(HashMap(), a).apply { onPlaylistLoaded(source, playlist("Satu", group = "Olahraga").also { it.categories.addAll(playlist("Dua").categories) }); onFinished() }
        waitFor("rows") { MainActivity.currentPlaylist?.categories?.map { it.name } == listOf("Olahraga", "Berita") }
        var d = open()
        assertEquals(seeded, switches(d).map { it.isChecked })
        // The layout's label, and the stored country in the value text below it.
        assertEquals(listOf("Negara EPG", "Malaysia"), listOf(R.id.settings_text2, R.id.settings_text3).map { d.findViewById<TextView>(it).text.toString() })
        changeAll(d)
        // Cancel closes the dialog and keeps both the stored switches and the country.
        d.findViewById<Button>(R.id.settings_cancel).performClick()
        idle(100)
        assertFalse(d.isShowing)
        assertEquals(seeded, saved())
        assertEquals("my", stored().getString("COUNTRY_ID", null))

        d = open()
        assertEquals(seeded, switches(d).map { it.isChecked })
        changeAll(d)
        d.findViewById<Button>(R.id.settings_ok).performClick()
        idle(100)
        assertFalse(d.isShowing)
        // OK saves every switch inverted and the country as sg, and the newly enabled
        // SORT_CATEGORY re-sorts the rows.
        assertEquals(seeded.map { !it }, saved())
        assertEquals("sg", stored().getString("COUNTRY_ID", null))
        waitFor("re-sorted rows") { MainActivity.currentPlaylist?.categories?.map { it.name } == listOf("Berita", "Olahraga") }
    }

    @Test
    fun appearanceShowsRunningTextAndRotatesSlidesAtTheStoredInterval() {
        val a = start {
            putBoolean("ROOT_RUNNING_ENABLED", true).putString("ROOT_RUNNING_TEXT", "Selamat menonton")
            // The slide list holds two URLs with an empty line between them.
            putString("ROOT_BACKGROUND_SLIDES", "http://127.0.0.1:9/a.png\n\nhttp://127.0.0.1:9/b.png").putInt("ROOT_SLIDE_INTERVAL", 4)
        }
        val running = a.binding.runningText
        assertEquals(View.VISIBLE, running.visibility)
        assertEquals("Selamat menonton", running.text.toString())

        // One slide at start, then one every 4 s; the images can't download, so the background stays.
        val background = a.binding.root.background
        // pendingIndex counts the slides asked for, and it is at least 1 by the time start
        // returns.
        val first = a.pendingIndex
        assertTrue(first >= 1)
        // Idles in 10 ms steps until the index moves to first + 1. After that, 3990 ms leaves it
        // there and 10 ms more reaches first + 2, giving a period of exactly 4000 ms for an
        // interval of 4.
        repeat(500) { if (a.pendingIndex == first) idle(10) }
        idle(3990)
        assertEquals(first + 1, a.pendingIndex)
        idle(10)
        assertEquals(first + 2, a.pendingIndex)
        idle(4000)
        assertEquals(first + 3, a.pendingIndex)
        // The downloads fail, so the root keeps the same background object.
        assertSame(background, a.binding.root.background)
        controllers.last().pause().stop().destroy()

        // The local switch (settings) hides the panel's running text; the closed screen rotates no more.
        val b = start { putBoolean("ROOT_RUNNING_LOCAL_ENABLED", false) }
        assertEquals(View.GONE, b.binding.runningText.visibility)
        // The index of a, destroyed above, must not move over 5 s.
        val index = a.pendingIndex
        idle(5000)
        assertEquals(index, a.pendingIndex)
    }

    @Test
    fun reloadRunsTheMenuLoadAgainAndRefreshEndsInToastAndRebuiltMenu() {
        val a = start()
        PlaylistMergeListener(HashMap(), a).apply { onPlaylistLoaded(source, playlist("Satu", "Dua")); onFinished() }
        waitFor("channels") { shownChannels(a) == listOf("Satu", "Dua") }

        // Reload: a new request for the current menu; its sources' answer fills the grid.
        val token = a.requestToken
        a.binding.buttonReload.performClick()
        assertEquals(token + 1, a.requestToken)
        val loader = a.loader!!
        val listener = loader.listener!!
        // Cancels the loads the reload started, so only the answer fed in by hand reaches its
        // listener.
        loader.cancelAll()
        listener.onPlaylistLoaded(source, playlist("Tiga"))
        listener.onFinished()
        waitFor("reloaded channels") { shownChannels(a) == listOf("Tiga") }

        // Refresh: the panel request fails, then the menu is built again (its sources fail here too).
        val menuLoader = a.menuLoader
        val shown = latest()
        a.binding.buttonRefresh.performClick()
        waitFor("refresh toast") { ShadowToast.getTextOfLatestToast()?.startsWith("Gagal refresh panel: ") == true }
        waitFor("rebuilt menu") { a.menuLoader !== menuLoader && latest() !== shown && latest().isShowing }
        assertNotSame(menuLoader, a.menuLoader)
        assertEquals(app.getString(R.string.msg_playlist_empty), message(latest()))
        assertTrue(a.menuPlaylists.isEmpty())
    }

    @Test
    fun backTwiceExitsAndThePauseDisarms() {
        val a = start()
        // The first back arms the exit with a toast, and exitPending clears after 2000 ms. The
        // next back only arms it again, and a third press within 1500 ms finishes the screen.
        val back = a.onBackPressedDispatcher
        back.onBackPressed()
        assertFalse(a.isFinishing)
        assertTrue(a.exitPending)
        assertEquals("Tekan sekali lagi untuk keluar", ShadowToast.getTextOfLatestToast())
        idle(2000)
        assertFalse(a.exitPending)
        back.onBackPressed()
        assertFalse(a.isFinishing)
        idle(1500)
        back.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
