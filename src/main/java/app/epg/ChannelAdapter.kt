/*
 * Backs a RecyclerView grid of channels: it binds each row from the channels list and handles the
 * focus, play and menu actions that come back through ChannelActionListener. Focusing a row writes
 * a placeholder title and a 30-minute time window into the host screen binding. It then either
 * shows cached EPG data or schedules a debounced EpgFetchTask, whose result comes back through
 * updateProgramInfo. The handler, EPG cache, latest key and request counter live in the companion
 * object, so every adapter instance shares them. Context is set only in onCreateViewHolder, so
 * play, the toggles and the menu need at least one row created first.
 */
package app.epg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DialogCancelListener
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import binding.BindingBase
import preferences.PreferenceStore
import app.layout.ChannelItemBinding
import app.layout.MainScreenBindingBase
import app.playlist.storage.FavoritesHelper
import app.playlist.storage.MultiScreenRepository
import util.DeviceInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import net.obtefen.tv.MultiViewActivity
import net.obtefen.tv.PlayerActivity
import net.obtefen.tv.R
import net.obtefen.tv.extra.ChannelHelper
import net.obtefen.tv.extra.ImageLoader
import net.obtefen.tv.extra.ProxyDetector
import net.obtefen.tv.extra.RootTvApiClient.EpgResult
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.PlayData
import net.obtefen.tv.model.Playlist

/**
 * A null channels list behaves as empty. favoritesMode and multiScreenMode decide which stored
 * playlist the remove and toggle paths edit. viewMode is also used as the category position.
 */
class ChannelAdapter(val channels: java.util.ArrayList<Channel>?, preferences: PreferenceStore, helper: ChannelHelper, val binding: MainScreenBindingBase?, val viewMode: Int, val favoritesMode: Boolean, val multiScreenMode: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ChannelActionListener {
    lateinit var context: Context

    // The category row this grid shows is handed in as viewMode.
    val categoryPosition: Int get() = viewMode

    /**
     * Reading context before any view holder exists throws, because the lateinit field is still
     * unset.
     */
    fun hostContext(): Context = context

    /** Channel menu (MENU / X / blue key): favourite and multi-screen actions for one channel. */
    fun openChannelMenu(channel: Channel, position: Int) {
        // Index 0 always goes to toggleFavorite, and that method redirects to toggleMultiScreen in
        // multi-screen mode. So the single item in either removal mode edits the right list, and
        // only the two-item case reaches index 1.
        val items = when {
            favoritesMode -> arrayOf<CharSequence>("Hapus dari Favorit")
            multiScreenMode -> arrayOf<CharSequence>("Hapus dari Multi Screen")
            else -> arrayOf<CharSequence>("Tambah ke Favorit", "Tambah ke Multi Screen")
        }
        AlertDialog.Builder(context)
            .setTitle(channel.name)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                if (which == 0) toggleFavorite(channel, position) else toggleMultiScreen(channel, position)
            }
            .setNegativeButton("Batal", DialogCancelListener(0))
            .show()
    }

    companion object {
        val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Uses one worker thread and a queue of one. When a new task arrives while one runs and
         * another waits, the waiting one is dropped, so only the newest queued task survives.
         */
        val playExecutor = ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(1), ThreadPoolExecutor.DiscardOldestPolicy()
        )

        // Key -> (time fetched, EPG result)
        val epgCache = ConcurrentHashMap<String, Pair<Long, EpgResult>>()

        /**
         * Holds the key of the most recently focused channel. updateProgramInfo drops any EPG
         * result for a different key, so a slow fetch cannot overwrite a newer channel's info.
         */
        @Volatile
        var lastChannelKey: String = ""

        @Volatile
        var requestCounter: Int = 0

        /**
         * Kept so the next focus change can cancel the not-yet-run task before posting its own.
         */
        var pendingPlayTask: EpgFetchTask? = null
    }

    override fun play(channel: Channel, channelIndex: Int, categoryPosition: Int) {
        val currentContext = context as? Activity
        // Playback is abandoned when the context is an Activity and ProxyDetector.detectAndBlock
        // returns true. A non-Activity context skips the check.
        if (currentContext != null && ProxyDetector.detectAndBlock(currentContext, false)) {
            return
        }
        // Multi-screen launches carry no extras. Single playback passes the category and channel
        // index as PlayData.
        val intent = if (multiScreenMode) {
            Intent(context, (MultiViewActivity::class.java))
        } else {
            Intent(context, (PlayerActivity::class.java)).putExtra("PLAYER_PARCELABLE", PlayData(categoryPosition, channelIndex))
        }
        context.startActivity(intent)
    }

    override fun onFocusChanged(view: View, hasFocus: Boolean) {
        // Selecting the title TextView on focus and clearing it on blur.
        view.findViewById<TextView>(R.id.title)?.isSelected = hasFocus
        DeviceInfo.highlightFocus(view, hasFocus)

        if (hasFocus) {
            val channel = view.tag as? Channel ?: return
            // Collapses whitespace runs before splitting. For example, "News  TV | Evening
            // Bulletin" gives the name "News TV" and the program "Evening Bulletin". A title with
            // no "|" leaves program empty.
            val title = "${channel.name ?: ""}".replace(Regex("\\s+"), " ").trim()
            if (title.isBlank()) return

            val parts = title.split("|", limit = 2).map { it.trim() }
            val name = if (parts.isNotEmpty() && parts[0].isNotBlank()) parts[0] else title
            val program = if (parts.size > 1 && parts[1].isNotBlank()) parts[1] else ""

            // The time window is a placeholder of now to now plus 30 minutes, for example 14:05 -
            // 14:35. It shows until EPG data replaces it.
            val startTime = Calendar.getInstance()
            val endTime = (Calendar.getInstance()).also { it.add(Calendar.MINUTE, 30) }
            val sdf = SimpleDateFormat("HH:mm", Locale("id", "ID"))

            binding?.titleText?.text = if (program.isNotBlank()) "$name  |  $program" else name
            binding?.statusText?.text = "ON AIR \u2022 ${sdf.format(startTime.time)} - ${sdf.format(endTime.time)}"
            binding?.subtitleText?.text = ""

            val tvgId = channel.tvgId?.trim() ?: ""
            // Lowercasing makes "ABC" and "abc" share one cache entry. Channels without a tvgId
            // fall back to the parsed name.
            val cacheKey = (if (tvgId.isNotBlank()) tvgId else name).lowercase(Locale.US)
            lastChannelKey = cacheKey

            // Cached EPG data is reused for up to 3 minutes; otherwise a debounced fetch is scheduled.
            val cachedTime = epgCache[cacheKey]
            // Example: data fetched at t=0 is reused on a refocus at t=170 s, but a refocus at
            // t=190 s schedules a new fetch.
            if (cachedTime == null || System.currentTimeMillis() - cachedTime.first > 180000L) {
                requestCounter++
                val currentRequestId = requestCounter

                // Debounce: each focus change cancels the pending task, so moving quickly across
                // rows only fetches for the row still focused after 400 ms.
                pendingPlayTask?.let { mainHandler.removeCallbacks(it) }
                EpgFetchTask(this, tvgId, name, channel, cacheKey, currentRequestId, program, 0).also {
                    pendingPlayTask = it
                    mainHandler.postDelayed(it, 400L)
                }
            } else {
                updateProgramInfo(cacheKey, name, program, cachedTime.second)
            }
        }
    }

    override fun toggleFavorite(channel: Channel, position: Int) {
        if (multiScreenMode) {
            toggleMultiScreen(channel, position)
        } else {
            val playlist = Playlist.favorites
            val message: String
            if (favoritesMode) {
                // Removes the adapter row by equality. The stored favorites list is matched
                // separately on name, stream URL and DRM id, so every stored copy with the same
                // three values goes.
                channels?.remove(channel)
                playlist?.channels?.let { currentChannels ->
                    val toRemove = currentChannels.filter { it.name == channel.name && it.streamUrl == channel.streamUrl && it.drmId == channel.drmId }
                    if (toRemove.isNotEmpty()) {
                        currentChannels.removeAll(toRemove)
                    }
                }
                // itemCount is read after removal. When the last favourite goes, the main screen
                // is told by broadcast instead of animating the removal.
                if (itemCount != 0) {
                    notifyItemRemoved(position)
                    notifyItemRangeChanged(0, itemCount)
                } else {
                    notifyMainScreen("favorite", false)
                }
                message = context.getString(R.string.favorite_removed).format(channel.name)
            } else {
                val added = FavoritesHelper.addFavorite(playlist, channel)
                if (added) {
                    notifyMainScreen("favorite", true)
                }
                message = if (added) {
                    context.getString(R.string.favorite_added).format(channel.name)
                } else {
                    context.getString(R.string.favorite_not_added).format(channel.name)
                }
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            // Saves on every path, including a failed add.
            FavoritesHelper.saveFavorites(playlist)
        }
    }

    fun clear() {
        // The size must be captured before clearing, because itemCount becomes 0 afterwards.
        val oldSize = itemCount
        channels?.clear()
        notifyItemRangeRemoved(0, oldSize)
        notifyItemRangeChanged(0, oldSize)
    }

    fun updateProgramInfo(cacheKey: String, name: String, program: String, epgResult: EpgResult) {
        if (lastChannelKey != cacheKey) return

        val now = epgResult.now
        val next = epgResult.next

        // Example: now "Morning Show" 06:00-09:00 and next "Midday" give the status "06:00 - 09:00
        // • ON AIR" and the subtitle "Morning Show  •  Berikutnya: Midday". Missing labels fall
        // back to "ON AIR".
        if (epgResult.found && now != null && now.title.isNotBlank()) {
            binding?.titleText?.text = name
            val timeRange = if (now.startLabel.isNotBlank() && now.stopLabel.isNotBlank()) {
                "${now.startLabel} - ${now.stopLabel}"
            } else {
                "ON AIR"
            }
            binding?.statusText?.text = "$timeRange \u2022 ON AIR"
            val nextText = next?.title?.takeIf { it.isNotBlank() }?.let { "Berikutnya: $it" }.orEmpty()
            binding?.subtitleText?.text = listOf(now.title, nextText).filter { it.isNotBlank() }.joinToString("  \u2022  ")
        } else {
            // Without usable EPG data, the title parsed from the channel name is restored. The
            // status line keeps the placeholder written on focus.
            if (program.isNotBlank()) {
                binding?.titleText?.text = "$name  |  $program"
                binding?.subtitleText?.text = program
            } else {
                binding?.titleText?.text = name
                binding?.subtitleText?.text = ""
            }
        }
    }

    override fun getItemCount(): Int {
        return channels?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ChannelViewHolder
        val channel = channels?.get(position)
        val itemBinding = viewHolder.binding

        itemBinding.channel = channel
        itemBinding.executePendingBindings()
        // onFocusChanged reads the Channel back from this tag.
        itemBinding.itemContainer.tag = channel
        itemBinding.viewMode = viewMode
        itemBinding.position = position
        itemBinding.adapter = this

        itemBinding.itemContainer.setOnKeyListener(ChannelKeyListener(this, viewHolder, 1))

        if (channel != null) {
            ImageLoader.displayImage(
                itemBinding.imageLogo,
                channel.logoUrl,
                R.drawable.img_channel_placeholder,
                R.drawable.img_channel_placeholder
            )
        }

        // The loading shimmer is hidden as soon as any row binds.
        binding?.shimmerLayout?.stopShimmer()
        binding?.shimmerLayout?.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This is the only place context is assigned. The other methods depend on it.
        context = parent.context
        val itemBinding = DataBindingUtil.inflate<BindingBase>(
            R.layout.item_channel, LayoutInflater.from(context), parent
        )
        val binding = (itemBinding as ChannelItemBinding)
        val holder = ChannelViewHolder(binding.root)
        holder.binding = binding as ChannelItemBinding
        return holder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as ChannelViewHolder
        // Releases the logo through ImageLoader before the holder is reused for another channel.
        ImageLoader.recycle(viewHolder.binding.imageLogo)
        super.onViewRecycled(viewHolder)
    }

    fun toggleMultiScreen(channel: Channel, position: Int) {
        val playlist = Playlist.multi_screen
        val message: String
        if (multiScreenMode) {
            // Mirrors the favourite removal: the adapter row and the repository entry are removed,
            // and an empty list is reported to the main screen rather than animated.
            channels?.remove(channel)
            MultiScreenRepository.removeChannel(playlist, channel)
            if (itemCount != 0) {
                notifyItemRemoved(position)
                notifyItemRangeChanged(0, itemCount)
            } else {
                notifyMainScreen("multiscreen", false)
            }
            message = context.getString(R.string.multiscreen_removed).format(channel.name)
        } else {
            val added = MultiScreenRepository.addChannel(playlist, channel)
            if (added) {
                notifyMainScreen("multiscreen", true)
            }
            message = if (added) {
                context.getString(R.string.multiscreen_added).format(channel.name)
            } else {
                context.getString(R.string.multiscreen_not_added).format(channel.name)
            }
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        MultiScreenRepository.saveMultiScreen(playlist)
    }

    fun notifyMainScreen(type: String, added: Boolean) {
        // Any type other than "favorite" or "multiscreen" sends a null action.
        var callbackAction: String? = null
        if (type == "favorite") {
            callbackAction = if (added) "REFRESH_FAVORITE" else "REMOVE_FAVORITE"
        }
        if (type == "multiscreen") {
            callbackAction = if (added) "REFRESH_MULTISCREEN" else "REMOVE_MULTISCREEN"
        }
        // From API 33 the intent goes out as a global broadcast. Older versions use
        // LocalBroadcastManager, so a receiver must register the matching way to hear it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.sendBroadcast(Intent("MAIN_CALLBACK").putExtra("MAIN_CALLBACK", callbackAction))
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("MAIN_CALLBACK").putExtra("MAIN_CALLBACK", callbackAction))
        }
    }
}
