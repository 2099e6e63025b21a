package android.support.v4.media.session

import android.content.Context
import app.holder.SortComparator
import app.playlist.storage.BlankStreamUrlFilter
import app.playlist.storage.FavoritesHelper
import app.playlist.storage.MultiScreenRepository
import java.io.File
import net.obtefen.tv.App
import net.obtefen.tv.extra.SecureDiskCache
import net.obtefen.tv.model.Playlist

object b_2 {

    /**
     * Decrypts a panel payload. The scheme belongs to the licence protocol and the app holds no
     * key for it, so nothing is decrypted: callers take their decryption-error branch.
     */
    @JvmStatic
    fun w(value: String?): String? = null

    /** SORT_CHANNEL: each category's channels by name. */
    @JvmStatic
    fun d0(playlist: Playlist) {
        playlist.categories.forEach { it.channels?.sortWith(SortComparator(7)) }
    }

    /** Channels without a stream URL cannot be played, so they are not shown. */
    @JvmStatic
    fun h0(playlist: Playlist) {
        playlist.categories.forEach { it.channels?.removeAll(BlankStreamUrlFilter.instance) }
    }

    /** Start-up: the saved favourites and multi-screen list come back from their files. */
    @JvmStatic
    fun i0(context: Context) {
        FavoritesHelper.loadFavorites(context)
        MultiScreenRepository.loadMultiScreen(context)
    }

    /** Memory pressure: drops stale disk-cache entries and expired playlist caches. */
    @JvmStatic
    fun j0(app: App) {
        SecureDiskCache.cleanup(app)
        synchronized(SecureDiskCache.lock) {
            val now = System.currentTimeMillis()
            File(app.filesDir, "aks_pc").listFiles()
                ?.filter { now - it.lastModified() > 600000L }
                ?.forEach { SecureDiskCache.deleteQuietly(it) }
        }
    }
}
