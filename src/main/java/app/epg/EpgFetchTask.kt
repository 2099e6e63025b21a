/*
 * Looks up the current and next programme for a channel, caches the answer and hands it to the UI
 * thread. Mode 0 only re-queues this task as mode 1 on ChannelAdapter.playExecutor; mode 1 does
 * the work. Mode 1 builds a signed-response request, turns the JSON into an EpgResult, stores it
 * in ChannelAdapter.epgCache and posts an EpgDeliveryTask.
 */
package app.epg

import android.app.Activity
import net.obtefen.tv.extra.RootTvApiClient
import net.obtefen.tv.model.Channel
import java.net.URLEncoder

class EpgFetchTask(
    val owner: ChannelAdapter,
    val tvgId: String,
    val channelName: String,
    val channel: Channel,
    val key: String,
    val token: Int,
    val localTitle: String,
    val mode: Int
) : Runnable {

    override fun run() {
        // Mode 0 only hands the actual fetch over to the background executor.
        if (mode == 0) {
            ChannelAdapter.playExecutor.execute(
                EpgFetchTask(owner, tvgId, channelName, channel, key, token, localTitle, 1)
            )
            return
        }

        val client = RootTvApiClient(owner.hostContext().applicationContext)
        val epgUrl = channel.tvgUrl?.trim() ?: ""

        // With no id and no name there is nothing to query, so a failed result is produced without
        // a network call.
        val result = if (tvgId.isBlank() && channelName.isBlank()) {
            RootTvApiClient.EpgResult(false, false)
        } else {
            val path = "/api/epg_now.php" +
                    "?tvg_id=${URLEncoder.encode(tvgId, "UTF-8")}" +
                    "&name=${URLEncoder.encode(channelName, "UTF-8")}" +
                    "&epg_url=${URLEncoder.encode(epgUrl, "UTF-8")}"
            try {
                val response = client.fetchJson(path, requireSignedResponse = true)
                val now = response.optJSONObject("now")
                val next = response.optJSONObject("next")
                RootTvApiClient.EpgResult(
                    success = response.optBoolean("success", false),
                    found = response.optBoolean("found", false),
                    channelId = response.optString("channel_id", ""),
                    sourceUrl = response.optString("source_url", ""),
                    now = RootTvApiClient.parseEpgProgram(now),
                    next = RootTvApiClient.parseEpgProgram(next)
                )
            } catch (_: Exception) {
                RootTvApiClient.EpgResult(false, false)
            }
        }

        // Failed results are cached too, stamped with the fetch time in milliseconds.
        ChannelAdapter.epgCache[key] = Pair(System.currentTimeMillis(), result)

        val ctx = owner.hostContext()
        // If the context is not an Activity, the result is only cached and never delivered.
        if (ctx is Activity) {
            ctx.runOnUiThread(
                EpgDeliveryTask(token, key, owner, channelName, localTitle, result)
            )
        }
    }
}
