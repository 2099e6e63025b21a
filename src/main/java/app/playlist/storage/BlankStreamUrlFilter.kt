package app.playlist.storage

import net.obtefen.tv.model.Channel

/**
 * Predicado singleton: devuelve true para canales sin streamUrl válida (null o blank).
 */
class BlankStreamUrlFilter : (Channel) -> Boolean {
    override fun invoke(channel: Channel): Boolean =
        channel.streamUrl.isNullOrBlank()

    companion object {
        // The filter has no state, so one shared instance can serve wherever a (Channel) ->
        // Boolean is expected.
        val instance: BlankStreamUrlFilter = BlankStreamUrlFilter()
    }
}
