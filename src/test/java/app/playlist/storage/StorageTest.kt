package app.playlist.storage

import android.os.Looper
import app.callbacks.CacheLoadRunnable
import app.epg.ChannelAdapter
import java.io.File
import net.obtefen.tv.App
import net.obtefen.tv.MainActivity
import net.obtefen.tv.extra.SecureDiskCache
import net.obtefen.tv.extra.ChannelHelper
import net.obtefen.tv.model.Category
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.Favorites
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.MultiScreen
import net.obtefen.tv.model.Playlist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Each name gets its own stream URL.
     */
    private fun ch(n: String) = Channel().apply { name = n; streamUrl = "http://127.0.0.1:9/$n" }

    /** A new process starts with empty statics; App.onCreate reads the JSON files back. */
    private fun restart() {
        // Fresh objects, so the assertions below only see what onCreate reads back.
        Playlist.favorites = Favorites()
        Playlist.multi_screen = MultiScreen()
        app.onCreate()
    }

    private fun names(list: List<Channel>?) = list?.map { it.name }

    @Test
    fun favouritesAndMultiScreenAreAddedOnceRemovedAndReadBack() {
        assertTrue(FavoritesHelper.addFavorite(Playlist.favorites, ch("RCTI")))
        // A second add of the same channel returns false and changes nothing.
        assertFalse(FavoritesHelper.addFavorite(Playlist.favorites, ch("RCTI")))
        FavoritesHelper.addFavorite(Playlist.favorites, ch("SCTV"))
        FavoritesHelper.saveFavorites(Playlist.favorites)
        assertTrue(MultiScreenRepository.addChannel(Playlist.multi_screen, ch("RCTI")))
        assertFalse(MultiScreenRepository.addChannel(Playlist.multi_screen, ch("RCTI")))
        MultiScreenRepository.addChannel(Playlist.multi_screen, ch("SCTV"))
        MultiScreenRepository.saveMultiScreen(Playlist.multi_screen)

        restart()
        assertEquals(listOf("RCTI", "SCTV"), names(Playlist.favorites?.channels))
        assertEquals(listOf("RCTI", "SCTV"), names(Playlist.multi_screen?.channels))

        // Removal as the favourites and multi-screen rows do it (their adapters hold the shared lists).
        val prefs = PreferenceStore(17)
        ChannelAdapter(Playlist.favorites!!.channels, prefs, ChannelHelper(), null, 0, true, false)
            .apply { context = app }.toggleFavorite(Playlist.favorites!!.channels[0], 0)
        ChannelAdapter(Playlist.multi_screen!!.channels, prefs, ChannelHelper(), null, 1, false, true)
            .apply { context = app }.toggleFavorite(Playlist.multi_screen!!.channels[0], 0)

        restart()
        // Only the first channel was removed; the rest keep their order.
        assertEquals(listOf("SCTV"), names(Playlist.favorites?.channels))
        assertEquals(listOf("SCTV"), names(Playlist.multi_screen?.channels))
    }

    @Test
    fun playlistCacheWriterAndReaderMeet() {
        // setup drives the activity through create, start and resume.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = screen.get()
        // Idle so that work posted during setup is done before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
        val playlist = Playlist().apply { categories.add(Category().apply { name = "News"; channels = arrayListOf(ch("RCTI")) }) }
        val dir = File(app.filesDir, "aks_pc")
        // Code M1 matches the cache key menu_M1 used below.
        val menu = MenuPlaylist().apply { code = "M1"; name = "Sports" }

        /** Runs CacheLoadRunnable mode 0 on the main thread; true when it fell back to loading the sources. */
        fun readFellBack(): Boolean {
            val before = activity.loader
            CacheLoadRunnable(activity, "menu_M1", activity.requestToken, menu, "M1", 0, emptyList()).run()
            // The fallback hands the sources to a new loader (its empty answer is posted, hence checked first).
            val fellBack = activity.loader !== before && "M1" !in activity.loadedCodes
            shadowOf(Looper.getMainLooper()).idle()
            return fellBack
        }

        // The writer seals the entry with the hidden cipher name, which the platform refuses: nothing is stored.
        net.obtefen.tv.extra.CacheWriteRunnable(playlist, app, "menu_M1", 6).run()
        // The directory may not exist; orEmpty treats that as empty.
        assertEquals(emptyList<String>(), dir.list()?.toList().orEmpty())
        assertTrue(readFellBack())

        // An entry older than ten minutes is deleted unread; a fresh one meets the same hidden cipher name on the
        // read, and is deleted too. Either way the read falls back to loading.
        for (age in listOf(11 * 60_000L, 0L)) {
            // A well-formed header, so the read gets as far as the cipher.
            val file = File(dir.apply { mkdirs() }, "menu_M1").apply { writeBytes(SecureDiskCache.MAGIC + 12 + ByteArray(44)) }
            // Eleven minutes old for the stale case, current for the fresh one.
            file.setLastModified(System.currentTimeMillis() - age)
            assertTrue(readFellBack())
            // Both entries are removed after the failed read.
            assertFalse(file.exists())
        }
        // Torn down so the activity's work does not outlive the test.
        screen.pause().stop().destroy()
    }
}
