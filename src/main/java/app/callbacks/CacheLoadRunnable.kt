/*
 * Runs off the UI thread to get a playlist for one menu and hands the result back to MainActivity
 * on the UI thread. Mode 0 tries an encrypted, compressed JSON cache file named by cacheKey and
 * posts PlaylistApplyRunnable with what it found, which may be null. Mode 1 merges results already
 * fetched, sorts and filters them according to the preferences, queues a cache write on
 * SecureDiskCache.executor and posts PlaylistApplyTask. It posts PlaylistUpdateTask instead when
 * merging fails or nothing playable is left.
 */
package app.callbacks

import android.content.SharedPreferences
import app.holder.SortComparator
import app.playlist.storage.PlaylistTools
import java.io.File
import net.obtefen.tv.MainActivity
import net.obtefen.tv.extra.CacheWriteRunnable
import net.obtefen.tv.extra.SecureDiskCache
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source

/**
 * The private mode picks the branch in run, and data holds either the source list (mode 0) or the
 * result map (mode 1), which run casts back. The two public constructors are the only way to set
 * them.
 */
class CacheLoadRunnable private constructor(private val mode: Int, private val activity: MainActivity, private val cacheKey: String, private val index: Int, private val dataMenu: MenuPlaylist, private val menuCode: String, private val position: Int, private val data: Any) : Runnable {

    constructor(activity: MainActivity, cacheKey: String, index: Int, dataMenu: MenuPlaylist, menuCode: String, position: Int, data: List<Source>) : this(0, activity, cacheKey, index, dataMenu, menuCode, position, data as Any)
    constructor(activity: MainActivity, data: HashMap<*, *>, cacheKey: String, index: Int, dataMenu: MenuPlaylist, menuCode: String, position: Int) : this(1, activity, cacheKey, index, dataMenu, menuCode, position, data as Any)

    override fun run() {
        when (mode) {
            0 -> {
                val b = activity
                val c = cacheKey
                val d = index
                val e = dataMenu
                val f = menuCode
                val g = position
                val h = data as List<Source>
                val file = File(File(b.applicationContext.applicationContext.filesDir, "aks_pc"), c)
                var cached: Playlist? = null
                // Reading, touching and deleting the file all happen under SecureDiskCache.lock,
                // so other code holding that lock cannot touch the same file in between.
                synchronized(SecureDiskCache.lock) {
                    if (file.isFile) {
                        val now = System.currentTimeMillis()
                        var handled = false
                        // Cache hanya dipakai bila belum lebih dari 10 menit; selain itu file dihapus.
                        if (now - file.lastModified() <= 600000L) {
                            try {
                                val bytes = SecureDiskCache.decompress(SecureDiskCache.decrypt(file.readBytes()))
                                val json = String(bytes, Charsets.UTF_8)
                                val playlist = SecureDiskCache.gson.fromJson(json, Playlist::class.java)
                                if (playlist != null && !playlist.categories.isEmpty()) {
                                    // A hit resets the file time, so the window slides. A file
                                    // last used 9 minutes ago is read and restamped to now, while
                                    // one used 11 minutes ago is deleted.
                                    file.setLastModified(now)
                                    cached = playlist
                                } else {
                                    SecureDiskCache.deleteQuietly(file)
                                }
                                handled = true
                            } catch (t: Throwable) {
                            }
                        }
                        // handled stays false when the file is too old or when decrypting,
                        // decompressing or parsing threw. In both cases the file is removed rather
                        // than kept for another try.
                        if (!handled) {
                            SecureDiskCache.deleteQuietly(file)
                        }
                    }
                }
                // This is posted even on a miss; PlaylistApplyRunnable checks the playlist with
                // MainActivity.isPlaylistEmpty and loads from the sources list itself when it is
                // empty.
                b.runOnUiThread(PlaylistApplyRunnable(d, b, cached, e, f, g, h, c))
            }
            else -> {
                val d = index
                val g = position
                val b = activity
                val h = data as HashMap<*, *>
                val c = cacheKey
                val e = dataMenu
                val f = menuCode
                val mergePlaylist: Playlist
                try {
                    // A failed merge is reported with PlaylistUpdateTask mode 1 and returns before
                    // any sorting or caching.
                    mergePlaylist = MainActivity.mergePlaylists(h, b)
                } catch (ex: Exception) {
                    b.runOnUiThread(PlaylistUpdateTask(d, b, e, 1))
                    return
                }
                val prefs = b.prefs
                try {
                    if ((prefs.preferences as SharedPreferences).getBoolean("SORT_CATEGORY", false)) {
                        val categories = mergePlaylist.categories
                        if (categories != null && categories.size > 1) {
                            categories.sortWith(SortComparator(6))
                        }
                    }
                    if ((prefs.preferences as SharedPreferences).getBoolean("SORT_CHANNEL", false)) {
                        PlaylistTools.sortChannels(mergePlaylist)
                    }
                    // Sorting and removing unplayable entries come before the emptiness check and
                    // the cache copy, so both see the filtered playlist.
                    PlaylistTools.removeUnplayable(mergePlaylist)
                    if (MainActivity.isPlaylistEmpty(mergePlaylist)) {
                        b.runOnUiThread(PlaylistUpdateTask(d, b, e, 0))
                    } else {
                        val lightPlaylist = Playlist()
                        // The cache copy gets new lists that hold the same category and licence
                        // objects, so adding to or removing from the lists of mergePlaylist later
                        // does not change what gets written.
                        lightPlaylist.categories = ArrayList(mergePlaylist.categories)
                        lightPlaylist.drmLicenses = ArrayList(mergePlaylist.drmLicenses)
                        val cacheRunnable = CacheWriteRunnable(
                            lightPlaylist,
                            b.applicationContext.applicationContext,
                            c,
                            6)
                        // The write runs on SecureDiskCache.executor, so the UI apply below does
                        // not wait for it.
                        SecureDiskCache.executor.execute(cacheRunnable)
                        b.runOnUiThread(PlaylistApplyTask(d, b, e, mergePlaylist, f, g))
                    }
                } catch (ex: Exception) {
                    b.runOnUiThread(PlaylistUpdateTask(d, b, e, 1))
                }
            }
        }
    }
}
