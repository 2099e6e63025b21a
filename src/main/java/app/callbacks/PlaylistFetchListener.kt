/*
 * Collects per-source playlist results for one load request and, once loading finishes, hands a
 * snapshot to a background merge. Every callback compares its requestId with
 * activity.requestToken, so results from a superseded request are dropped. The shared sources map
 * is filled by onPlaylistLoaded and copied in onFinished.
 */
package app.callbacks

import net.obtefen.tv.MainActivity
import net.obtefen.tv.extra.LoadListener
import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source

class PlaylistFetchListener(
    private val requestId: Int,
    private val activity: MainActivity,
    private val sources: LinkedHashMap<Source?, Playlist?>,
    private val code: String,
    private val menuPlaylist: MenuPlaylist,
    private val name: String,
    private val position: Int
) : LoadListener {

    override fun onStart(source: String) {
        // no-op
    }

    override fun onError(source: String, error: String) {
        // no-op
    }

    override fun onPlaylistLoaded(source: Source?, playlist: Playlist?) {
        // Stale or empty results are ignored; a later result for the same source replaces an
        // earlier one.
        if (requestId != activity.requestToken) return
        if (MainActivity.Companion.isPlaylistEmpty(playlist)) return
        sources[source] = playlist
    }

    override fun onFinished() {
        if (requestId != activity.requestToken ||
            activity.isFinishing ||
            activity.isDestroyed
        ) return

        activity.loader = null
        // Copy so the merge thread works on a fixed map that later writes to sources cannot
        // change.
        val frozen = HashMap(sources)

        // The merge runs on its own named thread rather than on the caller's thread.
        Thread(
            PlaylistMergeTask(
                activity = activity,
                frozen = frozen,
                code = code,
                requestId = requestId,
                menuPlaylist = menuPlaylist,
                name = name,
                position = position
            ),
            "AK-PlaylistMerge"
        ).start()
    }
}
