/*
 * Runs on the UI thread with a cache lookup result and either applies the cached playlist to the
 * menu or starts a fresh channel load.
 */
package app.callbacks

import net.obtefen.tv.MainActivity
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source

// =====================  Callbacks =========================
class PlaylistApplyRunnable(private val requestId: Int, private val activity: MainActivity, private val playlist: Playlist?, private val menu: MenuPlaylist, private val menuCode: String, private val position: Int, private val sources: List<Source>, private val cacheKey: String) : Runnable {
    override fun run() {
        val b = activity
        val d = menu
        val e = menuCode
        val g = sources
        val h = cacheKey
        val balancedPlaylist = playlist
        // The result is dropped when requestToken no longer equals this requestId, or when the
        // activity is finishing or destroyed.
        if (requestId == b.requestToken && !b.isFinishing && !b.isDestroyed) {
            if (!MainActivity.isPlaylistEmpty(balancedPlaylist)) {
                d.playlist = balancedPlaylist
                b.loadedCodes.add(e)
                b.currentCode = e
                b.applyPlaylist(d, position)
            } else {
                // The fresh load gets the same requestId and cacheKey.
                b.loadChannelsAsync(d, position, e, g, requestId, h)
            }
        }
    }
}
