package app.epg

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.layout.ChannelItemBinding

/** Row of the channel grid; the adapter sets [binding] right after creating it. */
class ChannelViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    /**
     * Reading this before the adapter sets it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChannelItemBinding
}
