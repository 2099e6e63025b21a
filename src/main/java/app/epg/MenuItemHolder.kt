/*
 * Caches the name TextView of one menu row.
 */
package app.epg

import android.view.View
import android.widget.TextView
import net.obtefen.tv.R

class MenuItemHolder(view: View?) {

    val nameText: TextView = view?.findViewById<View>(R.id.name) as TextView
}
