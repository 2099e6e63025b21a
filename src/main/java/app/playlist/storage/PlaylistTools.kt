package app.playlist.storage

import android.content.Context
import app.holder.SortComparator
import app.playlist.storage.BlankStreamUrlFilter
import app.playlist.storage.FavoritesHelper
import app.playlist.storage.MultiScreenRepository
import java.io.File
import net.obtefen.tv.App
import net.obtefen.tv.extra.SecureDiskCache
import net.obtefen.tv.model.Playlist

object PlaylistTools {

    /**
     * Decrypts a panel payload. The scheme belongs to the licence protocol and the app holds no
     * key for it, so nothing is decrypted: callers take their decryption-error branch.
     */
    @JvmStatic
    fun decryptPayload(value: String?): String? = null

    /** SORT_CHANNEL: each category's channels by name. */
    @JvmStatic
    fun sortChannels(playlist: Playlist) {
        // Sorts each list in place. Categories whose channel list is null are left as they are.
        playlist.categories.forEach { it.channels?.sortWith(SortComparator(7)) }
    }

    /** Channels without a stream URL cannot be played, so they are not shown. */
    @JvmStatic
    fun removeUnplayable(playlist: Playlist) {
        // Removes entries in place from each non-null channel list, so every holder of these lists
        // sees the shorter list.
        playlist.categories.forEach { it.channels?.removeAll(BlankStreamUrlFilter.instance) }
    }

    /** Start-up: the saved favourites and multi-screen list come back from their files. */
    @JvmStatic
    fun loadSavedLists(context: Context) {
        FavoritesHelper.loadFavorites(context)
        MultiScreenRepository.loadMultiScreen(context)
    }

    /** Memory pressure: drops stale disk-cache entries and expired playlist caches. */
    @JvmStatic
    fun trimCaches(app: App) {
        SecureDiskCache.cleanup(app)
        // The expiry pass runs under the cache lock, so it cannot overlap other code that holds
        // SecureDiskCache.lock.
        synchronized(SecureDiskCache.lock) {
            // A file in filesDir/aks_pc last modified more than 600000 ms (10 min) ago is deleted,
            // while one written 9 min ago stays. A missing directory lists as null, and then
            // nothing is deleted.
            val now = System.currentTimeMillis()
            File(app.filesDir, "aks_pc").listFiles()
                ?.filter { now - it.lastModified() > 600000L }
                ?.forEach { SecureDiskCache.deleteQuietly(it) }
        }
    }
}
