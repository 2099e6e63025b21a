package app.epg

import android.view.View
import net.obtefen.tv.model.Channel

/**
 * Actions of a channel row. The grid adapter names them play / onFocusChanged and the search adapter
 * playChannel / applyFocusHighlight; each pair forwards to the other, so an implementer overrides one
 * of each and callers may use either name (play takes the channel index first, playChannel the
 * category row first).
 */
interface ChannelActionListener {
    /**
     * If an implementer overrides neither method of a pair, each calls the other until a
     * StackOverflowError.
     */
    fun play(channel: Channel, channelIndex: Int, categoryPosition: Int): Unit = playChannel(channel, categoryPosition, channelIndex)

    /**
     * Arguments are reordered here: catId becomes categoryPosition and chId becomes channelIndex.
     */
    fun playChannel(ch: Channel, catId: Int, chId: Int): Unit = play(ch, chId, catId)

    fun onFocusChanged(view: View, hasFocus: Boolean): Unit = applyFocusHighlight(view, hasFocus)

    fun applyFocusHighlight(view: View, hasFocus: Boolean): Unit = onFocusChanged(view, hasFocus)

    /**
     * This has no default, so every implementer must provide it.
     */
    fun toggleFavorite(channel: Channel, position: Int)
}
