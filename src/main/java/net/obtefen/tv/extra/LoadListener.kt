package net.obtefen.tv.extra

import net.obtefen.tv.model.Playlist
import net.obtefen.tv.model.Source

/** Hears one SourceLoader batch; every call arrives on the main thread. */
interface LoadListener {
    fun onStart(source: String)

    /**
     * One source failing does not end the batch; onFinished still follows.
     */
    fun onError(source: String, error: String)

    fun onPlaylistLoaded(source: Source?, playlist: Playlist?)

    /** Called once per batch, after every source has loaded or failed. */
    fun onFinished()
}
