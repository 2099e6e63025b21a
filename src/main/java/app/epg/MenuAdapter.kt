/*
 * Lists playlist menu entries in an AdapterView, showing only each entry's name. It reuses
 * convertView and keeps a MenuItemHolder in the view tag to avoid repeated lookups.
 */
package app.epg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import net.obtefen.tv.R
import net.obtefen.tv.model.MenuPlaylist

class MenuAdapter(context: Context, dataSource: List<MenuPlaylist>) : BaseAdapter() {
    val items = dataSource

    val inflater = context.getSystemService("layout_inflater") as LayoutInflater

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Positions double as item ids, so ids are not stable across list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: MenuItemHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.item_menu, parent, false)
            holder = MenuItemHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // Assumes every recycled view was inflated here and carries a MenuItemHolder tag.
            holder = convertView.tag as MenuItemHolder
        }

        holder.nameText.text = items[position].name

        return view
    }
}
