package app.epg

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.layout.ChannelItemBinding

/** Row of the search results; the adapter sets [binding] right after creating it. */
class SearchResultViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    lateinit var binding: ChannelItemBinding
}
