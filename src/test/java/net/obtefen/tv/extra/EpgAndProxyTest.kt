/*
 * Drives MainActivity under Robolectric against a loopback HTTP server that answers the guide
 * lookup, after filling the channel list by hand from a one-channel playlist. Each test calls
 * mainScreen, which seeds one active source into PreferenceStore, starts the activity, dismisses
 * the dialog its own load ends in and merges the parsed playlist through PlaylistMergeListener.
 * startServer has to run first, because the server address reaches the app only through AppConfig.
 * stopServer destroys the activity and puts AppConfig back, so no state reaches later tests.
 */
package net.obtefen.tv.extra

import android.content.SharedPreferences
import android.os.Looper
import app.callbacks.PlaylistMergeListener
import app.epg.ChannelAdapter
import app.epg.ChannelViewHolder
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import config.AppConfig
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import net.obtefen.tv.MainActivity
import net.obtefen.tv.PlayerActivity
import net.obtefen.tv.model.Source
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preferences.PreferenceStore

/** The main screen's EPG header and its play action, behind the activation with one source seeded. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class EpgAndProxyTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free loopback port; mainScreen and the property below read
        // the real port back from server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // A guide that knows the channel: were it ever accepted, the header would show its programme.
        server.createContext("/api/epg_now.php") {
            val body = """{"success":true,"found":true,"now":{"title":"Kabar Malam","start":"20:00","stop":"21:00"}}""".toByteArray()
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
        // AppConfig.init runs after the property is set, so the app's guide requests go to this
        // server rather than the default one.
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        AppConfig.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() {
        // A screen left running would still hear the main-screen broadcasts of later tests.
        screen?.pause()?.stop()?.destroy()
        server.stop(0)
        // Clearing the property is not enough on its own: the second init makes AppConfig read its
        // default again.
        System.clearProperty(AppConfig.SERVER_PROPERTY)
        AppConfig.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Checks done before each round and stops early once it holds; otherwise it runs up to rounds
     * steps of 50 ms looper time, so idle(40) covers at most 2 s. The real 10 ms sleep gives
     * worker threads, which the paused looper does not drive, time to post their results back.
     */
    private fun idle(rounds: Int, done: () -> Boolean = { false }) {
        var n = 0
        while (!done() && n++ < rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Kept so stopServer can tear the activity down; it stays null when a test never reaches
     * mainScreen.
     */
    private var screen: ActivityController<MainActivity>? = null

    private fun mainScreen(): MainActivity {
        val source = Source().apply { id = "1"; name = "Utama"; path = "http://127.0.0.1:${server.address.port}/a.m3u"; active = true; sortn = 1 }
        (PreferenceStore(17).editor as SharedPreferences.Editor).putString("SOURCES_PLAYLIST", Gson().toJson(listOf(source))).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        // The menu build's own request stops in the interceptor and ends in the empty-playlist dialog.
        idle(40)
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        val m3u = "ScKit-4f00e3d771076f4e0f4231bc42867b64 -1 ScKit-47af645f7a7e861967a0e63a9bb373f3" +
            "ScKit-dc6e6b933e6049a0d929e3a522ef8a3fsatu.id\",Satu | Berita\n" +
            "ScKit-3d458fc6ecb9fd253fc37954758bd258://127.0.0.1:9/1.m3u8\n"
        val listener = PlaylistMergeListener(HashMap(), activity)
        // The listener is called directly with the parsed text, so the channels arrive as if the
        // source had answered, with no request made.
        listener.onPlaylistLoaded(source, PlaylistParser().parsePlaylist(m3u))
        listener.onFinished()
        // Returns once row 0 has a bound view holder, so callers can take it; after 200 rounds it
        // returns anyway.
        idle(200) { activity.binding.channelRecyclerView.findViewHolderForAdapterPosition(0) != null }
        return activity
    }

    @Test
    fun refusedEpgKeepsTheFocusedChannelsOwnTitle() {
        val activity = mainScreen()
        val row = activity.binding.channelRecyclerView.findViewHolderForAdapterPosition(0) as ChannelViewHolder
        assertTrue(row.binding.itemContainer.requestFocus())
        // Before any guide answer, the title is the channel name with its pipe widened to two
        // spaces on each side.
        assertEquals("Satu  |  Berita", activity.binding.titleText.text.toString())

        // The debounced lookup runs 400 ms later on the EPG worker and is answered on the main thread.
        idle(200) { ChannelAdapter.epgCache.containsKey("satu.id") }
        // A few more rounds let the answer, posted to the main thread after the cache entry
        // appears, reach the header before it is checked.
        idle(10)
        // The server replied found=true, yet the cached answer is not found, so the header must
        // keep the channel's own title and subtitle.
        assertFalse(ChannelAdapter.epgCache["satu.id"]!!.second.found)
        assertEquals("Satu  |  Berita", activity.binding.titleText.text.toString())
        assertEquals("Berita", activity.binding.subtitleText.text.toString())
    }

    @Test
    fun systemProxyBlocksPlaybackAndNoneLetsItThrough() {
        val activity = mainScreen()
        val adapter = activity.binding.channelAdapter!!
        val channel = adapter.channels!![0]

        adapter.play(channel, 0, adapter.categoryPosition)
        // nextStartedActivity also takes the intent off the queue, so the null check below sees
        // only what the second play started.
        assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Only the property is set and no proxy runs, so the block is triggered by the property
        // alone.
        System.setProperty("http.proxyHost", "127.0.0.1")
        try {
            adapter.play(channel, 0, adapter.categoryPosition)
            // Only what is due now: the exit 3.5 s after the block must not run.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(activity).nextStartedActivity)
            assertTrue(activity.isFinishing)
            assertEquals("VPN/Proxy terdeteksi. Matikan VPN atau proxy lalu buka ulang aplikasi.", ShadowToast.getTextOfLatestToast())
        } finally {
            // Cleared in finally, so a failed assertion cannot leave every later test behind the
            // proxy setting.
            System.clearProperty("http.proxyHost")
        }
    }
}
