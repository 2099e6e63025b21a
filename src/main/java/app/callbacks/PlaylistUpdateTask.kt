/*
 * If its position still equals activity.requestToken, shows a snackbar with the menu playlist
 * name; in mode 0 it first replaces that playlist with an empty one.
 */
package app.callbacks

import net.obtefen.tv.MainActivity
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.Playlist

class PlaylistUpdateTask(
    private val position: Int,
    private val activity: MainActivity,
    private val menuPlaylist: MenuPlaylist,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // A mismatch means a newer request has started, so nothing happens.
                if (position == activity.requestToken) {
                    menuPlaylist.playlist = Playlist()
                    activity.showSnackbar(menuPlaylist.name)
                }
            }
            else -> {
                if (position == activity.requestToken) {
                    activity.showSnackbar(menuPlaylist.name)
                }
            }
        }
    }
}
