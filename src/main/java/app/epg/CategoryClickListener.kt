/*
 * Switches the channel grid to the clicked category by installing a new ChannelAdapter built from
 * that category's channels, its row position and its pinned and highlighted flags. It then applies
 * the grid manager made when the row was bound. A null category gives the adapter a null channel
 * list.
 */
package app.epg

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import net.obtefen.tv.model.Category

class CategoryClickListener(
    val adapter: CategoryAdapter,
    val category: Category?,
    val position: Int,
    val isPinned: Boolean,
    val isHighlighted: Boolean,
    val layoutManager: GridLayoutManager
) : View.OnClickListener {
    override fun onClick(view: View) {
        val mainScreenBindingBase = adapter.binding
        if (mainScreenBindingBase != null) {
            mainScreenBindingBase.setChannelAdapter(
                ChannelAdapter(
                    category?.channels,
                    adapter.preferences,
                    adapter.helper,
                    adapter.binding,
                    position,
                    isPinned,
                    isHighlighted
                )
            )
        }
        val channelList = adapter.binding?.channelList
        if (channelList != null) {
            channelList.setLayoutManager(layoutManager)
        }
    }
}
