package app.epg

import net.obtefen.tv.extra.RootTvApiClient

class EpgDeliveryTask(
    val token: Int,
    val key: String,
    val owner: ChannelAdapter,
    val channelName: String,
    val localTitle: String,
    val result: RootTvApiClient.EpgResult
) : Runnable {

    override fun run() {
        // Deliver only if this is still the latest request for the current channel.
        if (token == ChannelAdapter.requestCounter && ChannelAdapter.lastChannelKey == key) {
            owner.updateProgramInfo(key, channelName, localTitle, result)
        }
    }
}
