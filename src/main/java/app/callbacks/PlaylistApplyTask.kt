/*
 * Commits a finished playlist build to the activity, but only if no newer request has replaced
 * this one and the activity is still alive.
 */
package app.callbacks

import net.obtefen.tv.MainActivity
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.Playlist

class PlaylistApplyTask(
    private val requestId: Int,
    private val activity: MainActivity,
    private val menuPlaylist: MenuPlaylist,
    private val built: Playlist,
    private val menuCode: String,
    private val position: Int
) : Runnable {

    override fun run() {
        if (requestId == activity.requestToken &&
            !activity.isFinishing &&
            !activity.isDestroyed
        ) {
            // The playlist, loaded codes and current code are all updated before applyPlaylist is
            // called.
            menuPlaylist.playlist = built
            activity.loadedCodes.add(menuCode)
            activity.currentCode = menuCode
            activity.applyPlaylist(menuPlaylist, position)
        }
    }
}
