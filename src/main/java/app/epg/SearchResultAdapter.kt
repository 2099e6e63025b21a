/*
 * Lists the channels whose names contain a typed keyword and handles the actions taken on each
 * result row. The constructor takes two parallel lists, channels and playData, which are matched
 * by index. filterByKeyword copies the matching pairs into filteredChannels and filteredPlayData,
 * and getItemCount and onBindViewHolder read those lists. onCreateViewHolder stores the parent's
 * context, and toggleFavorite and playChannel use it through getContext3, so a view holder must be
 * created before either of them runs.
 */
package app.epg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import util.DeviceInfo
import filtering.ChannelFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.playlist.storage.FavoritesHelper
import app.layout.ChannelItemBinding
import net.obtefen.tv.PlayerActivity
import net.obtefen.tv.R
import net.obtefen.tv.extra.ProxyDetector
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.PlayData
import net.obtefen.tv.model.Playlist

class SearchResultAdapter(
    val channels: ArrayList<Channel>,
    val playData: ArrayList<PlayData>

) : RecyclerView.Adapter<SearchResultViewHolder>(), Filterable, ChannelActionListener {

    /**
     * This is set only in onCreateViewHolder. Because it is lateinit, reading it earlier through
     * getContext3 throws.
     */
    lateinit var context: Context
    /**
     * This stays index-aligned with filteredPlayData. Both lists start empty, so nothing is shown
     * until a non-blank keyword is applied.
     */
    var filteredChannels: ArrayList<Channel> = ArrayList()
    var filteredPlayData: ArrayList<PlayData> = ArrayList()

    /**
     * This value is copied to each row's focus flags when the row is bound, so a change reaches
     * rows only as they are rebound.
     */
    var focusable = false


    fun filterByKeyword(keyword: String) {

        // A keyword of only spaces trims to empty and clears the results instead of showing every
        // channel; "  news " searches for "news".
        val k = keyword.trim()
        if (k.isEmpty()) {
            filteredChannels = ArrayList()
            filteredPlayData = ArrayList()

        } else {

            val tempChannels = ArrayList<Channel>()
            val tempPlayData = ArrayList<PlayData>()
            // playData is read at the same index as channels, so it must be at least as long.
            // Channels with a null name are skipped: for channels "News 24", "Sport" and one with
            // a null name, the keyword "news" keeps one pair.
            for (idx in channels.indices) {
                channels[idx].name?.let {

                    // The match ignores case: "news" finds "News".
                    if (it.contains(k, ignoreCase = true)) {

                        tempChannels.add(channels[idx])
                        tempPlayData.add(playData[idx])
                    }

                }
            }
            filteredChannels = tempChannels
            filteredPlayData = tempPlayData
        }
        // Both lists are replaced wholesale, so every row is redrawn.
        notifyDataSetChanged()
    }


    override fun getFilter(): Filter {
        // Each call builds a new ChannelFilter around this adapter.
        return ChannelFilter(this)
    }

    // Method to get the context

    fun getContext3(): Context {

        return context
    }


    override fun toggleFavorite(ch: Channel, position: Int) {

        val favorites = Playlist.favorites

        // The returned flag decides everything below: a channel already there is removed instead,
        // matched as it was added; either change is broadcast and saved.
        val isFavorite = FavoritesHelper.addFavorite(favorites, ch)
        // The removal drops every entry whose name, streamUrl and drmId all equal the channel's,
        // and it happens before the list is saved.
        if (!isFavorite) favorites?.channels?.removeAll { it.name == ch.name && it.streamUrl == ch.streamUrl && it.drmId == ch.drmId }
        LocalBroadcastManager.getInstance(getContext3())
            .sendBroadcast(Intent("MAIN_CALLBACK").putExtra("MAIN_CALLBACK", if (isFavorite) "REFRESH_FAVORITE" else "REMOVE_FAVORITE"))
        FavoritesHelper.saveFavorites(favorites)
        val message = if (isFavorite) {
            String.format(
                getContext3().getString(R.string.added_in_favorites),
                ch.name
            )
        } else {
            String.format(
                getContext3().getString(R.string.remove_from_favorites),
                ch.name
            )
        }
        Toast.makeText(getContext3(), message, Toast.LENGTH_SHORT).show()

    }



    /**
     * If the context is an activity and ProxyDetector.detectAndBlock returns true, nothing is
     * launched; a context that is not an activity skips that check. Otherwise PlayerActivity
     * starts with the category and channel ids packed into a PlayData under PLAYER_PARCELABLE.
     */
    override fun playChannel(ch: Channel, catId: Int, chId: Int) {
        val currentActivity = getContext3() as? Activity
        if (currentActivity != null) {
            if (ProxyDetector.detectAndBlock(currentActivity, false)) {
                return
            }
        }

        val intent = Intent(getContext3(), PlayerActivity::class.java)
        intent.putExtra("PLAYER_PARCELABLE", PlayData(catId, chId))
        getContext3().startActivity(intent)
    }


    override fun applyFocusHighlight(view: View, hasFocus: Boolean) {

        DeviceInfo.highlightFocus(view, hasFocus)
    }



    override fun getItemCount(): Int {

        return filteredChannels.size
    }

    override fun onBindViewHolder(viewHolder: SearchResultViewHolder, position: Int) {

        val c = filteredChannels[position]
        val pd = filteredPlayData[position]

        viewHolder.binding.setChannel(c)

        // This evaluates the channel binding at once instead of waiting for the next frame.
        viewHolder.binding.executePendingBindings()

        viewHolder.binding.channelLayout.isFocusable = focusable
        viewHolder.binding.channelLayout.isFocusableInTouchMode = focusable

        viewHolder.binding.setCatId(pd.catId)
        viewHolder.binding.setChId(pd.chId)
        // The adapter is handed to the row as its listener, together with the ids that playChannel
        // later receives.
        viewHolder.binding.setListener(this)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {

        context = parent.context


        val itemBinding = DataBindingUtil.inflate(
            R.layout.channel_item,
            LayoutInflater.from(getContext3()),
            parent
        ) as ChannelItemBinding
        val holder = SearchResultViewHolder(itemBinding.root)
        holder.binding = itemBinding

        return holder

    }



}
