/*
 * Runs PlayerActivity under Robolectric against LoopbackStreams, a local HTTP server that records
 * the path and headers of each request. Each test stores a one-category playlist in
 * MainActivity.currentPlaylist, then builds the activity with a PlayData extra naming the channel.
 * It checks request headers, the shown title, DRM scheme and key answers, zapping in both
 * directions, the track selection dialog and double-tap seeking. Because the player works on its
 * own thread, waitUntil alternates looper steps with real sleeps until a condition holds. The
 * controller is kept so @After can tear the activity down before the server stops.
 */
package net.obtefen.tv

import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.Player
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.ui.TrackSelectionView
import androidx.viewpager.widget.ViewPager
import app.ui.DialogPagerAdapter
import app.ui.TrackSelectionDialog
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import net.obtefen.tv.LoopbackStreams.Companion.waitUntil
import net.obtefen.tv.model.Category
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.DrmLicense
import net.obtefen.tv.model.PlayData
import net.obtefen.tv.model.Playlist
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import preferences.PreferenceStore

/** Serves a 40 s silent WAV on every path from loopback and records each request's path, user agent and referer. */
class LoopbackStreams {
    /**
     * Each entry is path, User-Agent and Referer; the copy-on-write list lets server threads add
     * while the test thread reads.
     */
    val requests = CopyOnWriteArrayList<Triple<String, String?, String?>>()
    /**
     * 44 header bytes followed by 640000 data bytes that stay zero, which in 16-bit PCM is
     * silence.
     */
    private val body = ByteBuffer.allocate(44 + 640000).order(ByteOrder.LITTLE_ENDIAN).apply {
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data,
        // 640036; the fmt chunk is 16 bytes.
        put("RIFF".toByteArray()).putInt(36 + 640000).put("WAVEfmt ".toByteArray()).putInt(16)
        // PCM format 1, one channel, 8000 Hz, byte rate 8000 × 2 = 16000, block align 2, 16 bits.
        // So 640000 / 16000 = 40 s.
        putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(640000)
    }.array()
    /**
     * Port 0 lets the system pick a free port; url reads the real one back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A cached pool lets several players download at once without one long body write holding
        // up the next request.
        executor = Executors.newCachedThreadPool()
        createContext("/") { ex ->
            requests.add(Triple(ex.requestURI.path, ex.requestHeaders.getFirst("User-Agent"), ex.requestHeaders.getFirst("Referer")))
            ex.sendResponseHeaders(200, body.size.toLong())
            // A client that closes the connection before all 640044 bytes are written makes the
            // write throw; runCatching ends the handler quietly instead.
            runCatching { ex.responseBody.use { it.write(body) } }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * The fixed user agent and referer are what playRequestsStreamWithChannelHeadersAndShowsName
     * expects; drmId matches a DrmLicense id.
     */
    fun channel(name: String, path: String, drmId: String? = null) = Channel().also {
        it.name = name
        it.streamUrl = url(path)
        it.userAgent = "ObtefenTest/1.0"
        it.referer = "http://127.0.0.1/asal"
        it.drmId = drmId
    }

    /**
     * Delay 0 closes the listener without waiting for open exchanges.
     */
    fun stop() = server.stop(0)

    companion object {
        /** Runs the main looper in small steps (the player works on its own thread) until [done] holds. */
        fun waitUntil(what: String, done: () -> Boolean) {
            // 300 rounds of a 10 ms looper step plus a 10 ms sleep allow about 3 s of real time.
            repeat(300) {
                if (done()) return
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
            throw AssertionError("timed out waiting for $what")
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val streams = LoopbackStreams()
    private var controller: ActivityController<PlayerActivity>? = null

    @After
    fun tearDown() {
        // Safe calls cover a test that failed before open assigned a controller.
        controller?.pause()?.stop()?.destroy()
        streams.stop()
    }

    /** The category the main screen shows, opened at [index] with the intent ChannelAdapter.play builds. */
    private fun open(channels: List<Channel>, index: Int, licences: List<DrmLicense> = emptyList()): PlayerActivity {
        // Set before the activity is built; index picks the channel within the single category.
        MainActivity.currentPlaylist = Playlist().apply {
            categories.add(Category().also { it.name = "Olahraga"; it.channels = ArrayList(channels) })
            drmLicenses.addAll(licences)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("PLAYER_PARCELABLE", PlayData(0, index))
        // The controller is stored before setup runs, so tearDown reaches it even if setup throws.
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).also { controller = it }.setup().get()
    }

    private fun PlayerActivity.title() = bindingRoot.scrollTitle1.text.toString()
    private fun PlayerActivity.uri() = player!!.currentMediaItem!!.localConfiguration!!.uri.toString()

    @Test
    fun playRequestsStreamWithChannelHeadersAndShowsName() {
        val activity = open(listOf(streams.channel("TVRI", "/tvri.wav"), streams.channel("RCTI | Berita", "/rcti.wav")), 1)
        waitUntil("stream request") { streams.requests.isNotEmpty() }
        // Index 1 was opened, so the first request is for /rcti.wav and carries the channel's
        // headers.
        assertEquals(Triple("/rcti.wav", "ObtefenTest/1.0", "http://127.0.0.1/asal"), streams.requests.first())
        // Only the part of "RCTI | Berita" before " | " is shown.
        assertEquals("RCTI", activity.title())
        // Robolectric's audio track can play the 40 s through between two looks, so an ended stream counts as ready.
        waitUntil("ready") { activity.player!!.playbackState in listOf(Player.STATE_READY, Player.STATE_ENDED) }
    }

    @Test
    fun drmClearKeyKeysAndWidevineScheme() {
        // Key ID and key are 32 hex digits each, 16 bytes, joined by a colon.
        val clearKey = DrmLicense().also { it.id = "1"; it.type = "clearkey"; it.key = "0123456789abcdef0123456789abcdef:fedcba9876543210fedcba9876543210" }
        val widevine = DrmLicense().also { it.id = "2"; it.type = "widevine"; it.key = streams.url("/lisensi") }
        val channels = listOf(streams.channel("CK", "/ck.wav", "1"), streams.channel("WV", "/wv.wav", "2"))
        val activity = open(channels, 0, listOf(clearKey, widevine))
        assertEquals(C.CLEARKEY_UUID, activity.drmUuid)
        assertEquals(C.CLEARKEY_UUID, activity.player!!.currentMediaItem!!.localConfiguration!!.drmConfiguration!!.scheme)
        // An empty key request is enough: the ClearKey callback answers from the stored key,
        // giving JSON with a keys array.
        val response = activity.drmCallback!!.executeKeyRequest(C.CLEARKEY_UUID, ExoMediaDrm.KeyRequest(ByteArray(0), ""))
        val key = JSONObject(String(response)).getJSONArray("keys").getJSONObject(0)
        // The hex key ID 0123…cdef encoded as base64url without padding.
        assertEquals("ASNFZ4mrze8BI0VniavN7w", key.getString("kid"))
        // The '_' and '-' come from the URL-safe base64 alphabet.
        assertEquals("_ty6mHZUMhD-3LqYdlQyEA", key.getString("k"))

        // Next zaps to WV, and the DRM setup is rebuilt for its licence.
        activity.controls.controlButton3.performClick()
        assertEquals(C.WIDEVINE_UUID, activity.drmUuid)
        assertEquals(C.WIDEVINE_UUID, activity.player!!.currentMediaItem!!.localConfiguration!!.drmConfiguration!!.scheme)
        assertTrue(activity.drmCallback is HttpMediaDrmCallback)
    }

    @Test
    fun zapMovesToNeighbourAndReverseNavigationSwapsIt() {
        val activity = open(listOf(streams.channel("A", "/a.wav"), streams.channel("B", "/b.wav"), streams.channel("C", "/c.wav")), 0)
        // Next and previous are control buttons 3 and 2.
        val next = activity.controls.controlButton3
        val previous = activity.controls.controlButton2
        next.performClick()
        assertEquals("B" to streams.url("/b.wav"), activity.title() to activity.uri())
        previous.performClick()
        // From B, previous goes to A and then wraps to C, the last channel.
        previous.performClick()
        assertEquals("C" to streams.url("/c.wav"), activity.title() to activity.uri())

        (PreferenceStore(17).editor as SharedPreferences.Editor).putBoolean("REVERSE_NAVIGATION", true).commit()
        // With reverse navigation, next from C moves back to B.
        next.performClick()
        assertEquals("B" to streams.url("/b.wav"), activity.title() to activity.uri())
        previous.performClick()
        assertEquals("C", activity.title())
    }

    @Test
    fun trackDialogListsTypesOkAppliesCancelKeeps() {
        val activity = open(listOf(streams.channel("A", "/a.wav")), 0)
        val player = activity.player!!
        // The dialog is built from the current tracks, so it waits until the WAV has been parsed.
        waitUntil("tracks") { !player.currentTracks.isEmpty }
        val before = player.trackSelectionParameters

        // Opens the dialog from the controls, ticks "none" on its page and leaves with [button].
        fun choose(button: Int): TrackSelectionDialog {
            activity.controls.controlButton4.performClick()
            var dialog: TrackSelectionDialog? = null
            var view: TrackSelectionView? = null
            waitUntil("track page") {
                dialog = activity.supportFragmentManager.fragments.filterIsInstance<TrackSelectionDialog>().lastOrNull()
                view = dialog?.dialog?.findViewById(R.id.exo_track_selection_view)
                view != null
            }
            // The first row of the track view is the one that turns the type off.
            view!!.getChildAt(0).performClick()
            dialog!!.dialog!!.findViewById<View>(button).performClick()
            // Idles so the dialog's button handler reaches the player before the asserts.
            shadowOf(Looper.getMainLooper()).idle()
            return dialog!!
        }

        val dialog = choose(R.id.track_selection_dialog_cancel_button)
        // The WAV has only an audio track, so the dialog has a single page.
        assertEquals(1, dialog.pagesByType.size())
        assertEquals(C.TRACK_TYPE_AUDIO, dialog.pagesByType.keyAt(0))
        assertEquals(listOf("Audio"), dialog.pageTitles)
        // Cancel leaves the player's parameters equal to those before.
        assertEquals(before, player.trackSelectionParameters)

        choose(R.id.track_selection_dialog_ok_button)
        // OK applies the choice and disables the audio type.
        assertTrue(player.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO))
    }

    @Test
    fun eachTrackTabListsItsOwnTypeItsNoneDisablesThatTypeAndAPickedTrackHolds() {
        val activity = open(listOf(streams.channel("A", "/a.wav")), 0)
        // A group is adaptive only with more than one format; every format is marked handled and
        // none selected.
        fun group(vararg formats: Format) = Tracks.Group(TrackGroup(*formats), formats.size > 1, IntArray(formats.size) { C.FORMAT_HANDLED }, BooleanArray(formats.size))
        fun format(mime: String, language: String? = null, height: Int = 0) =
            Format.Builder().setSampleMimeType(mime).setLanguage(language).setWidth(height * 16 / 9).setHeight(height).build()
        // A DASH channel's tracks: two video sizes, two audio and two subtitle languages.
        val tracks = Tracks(
            listOf(group(format(MimeTypes.VIDEO_H264, height = 720), format(MimeTypes.VIDEO_H264, height = 360))) +
                listOf("id", "en").flatMap { listOf(group(format(MimeTypes.AUDIO_AAC, it)), group(format(MimeTypes.TEXT_VTT, it))) }
        )
        val dialog = TrackSelectionDialog()
        dialog.setup(activity, tracks, activity.player!!.trackSelectionParameters, activity)
        dialog.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val pager = dialog.dialog!!.findViewById<ViewPager>(R.id.track_selection_dialog_view_pager)
        val adapter = pager.adapter as DialogPagerAdapter
        val types = mapOf("Video" to C.TRACK_TYPE_VIDEO, "Audio" to C.TRACK_TYPE_AUDIO, "Subtitle" to C.TRACK_TYPE_TEXT)
        // Maps each tab title to its page so pages can be reached by name.
        val pages = (0 until adapter.count).associate { adapter.getPageTitle(it).toString() to adapter.getItem(it) as TrackSelectionDialog.TrackTypePage }
        assertEquals(types.keys, pages.keys)
        // Every page holds groups of its own track type only.
        pages.forEach { (title, page) -> assertEquals(title, setOf(types[title]), page.trackGroups.map { it.type }.toSet()) }

        // Shows the Audio tab and idles so its view is in place before requireView.
        pager.currentItem = pages.keys.indexOf("Audio")
        shadowOf(Looper.getMainLooper()).idle()
        pages.getValue("Audio").requireView().findViewById<TrackSelectionView>(R.id.exo_track_selection_view).getChildAt(0).performClick()
        dialog.dialog!!.findViewById<View>(R.id.track_selection_dialog_ok_button).performClick()
        // Only audio is disabled; video and subtitles stay on.
        assertEquals(setOf(C.TRACK_TYPE_AUDIO), activity.player!!.trackSelectionParameters.disabledTrackTypes)

        // A track picked on a page holds for its type, also where a video group comes before an audio group.
        val picked = TrackSelectionDialog()
        val video = group(format(MimeTypes.VIDEO_H264, height = 720), format(MimeTypes.VIDEO_H264, height = 360))
        picked.setup(activity, Tracks(listOf(video, group(format(MimeTypes.AUDIO_AAC, "id")))), activity.player!!.trackSelectionParameters, activity)
        picked.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val videoTracks = picked.pagesByType[C.TRACK_TYPE_VIDEO].requireView().findViewById<TrackSelectionView>(R.id.exo_track_selection_view)
        // The last row is the 360-line format, index 1 in the video group.
        videoTracks.getChildAt(videoTracks.childCount - 1).performClick()
        picked.dialog!!.findViewById<View>(R.id.track_selection_dialog_ok_button).performClick()
        val override = activity.player!!.trackSelectionParameters.overrides.values.single()
        // The single override names the video group and index 1, even though the video group comes
        // first.
        assertEquals(video.mediaTrackGroup to listOf(1), override.mediaTrackGroup to override.trackIndices)
    }

    @Test
    fun twoLeftDoubleTapsSeekTwentySecondsBackNeverBelowZero() {
        val activity = open(listOf(streams.channel("A", "/a.wav")), 0)
        val player = activity.player!!
        waitUntil("ready") { player.playbackState in listOf(Player.STATE_READY, Player.STATE_ENDED) }
        // Paused so the position stays where it was seeked between the taps and the check.
        player.pause()
        // Each pair: from 30000, two 10 s jumps give 10000; from 5000 the result stops at 0.
        for ((from, to) in listOf(30000L to 10000L, 5000L to 0L)) {
            player.seekTo(from)
            waitUntil("seek to $from") { player.playbackState == Player.STATE_READY }
            // Down/up pairs 60 ms apart near the left edge: taps 1+2 and 3+4 each make a double tap.
            val start = SystemClock.uptimeMillis()
            for (i in 0 until 8) {
                val action = if (i % 2 == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP
                // At x 10, y 10 the events run down 0, up 60, down 120, up 180 and on to up 420
                // ms; all share the same down time.
                activity.bindingRoot.playerView.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 60L, action, 10f, 10f, 0))
            }
            // 800 ms of looper time lets the tap handling finish before the position is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
            // The position is read right after the taps while paused, so it equals the target
            // exactly.
            assertEquals(to, player.currentPosition)
        }
    }
}
