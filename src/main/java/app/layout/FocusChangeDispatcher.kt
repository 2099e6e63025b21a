/*
 * Routes a view's focus change according to kind. The no-argument constructor sets kind 1, which
 * forwards the change to target as a ChannelActionListener, so target must be assigned before
 * focus moves. Kind 0 marks the row's browser label as selected while the row is focused and
 * highlights the view through DeviceInfo.
 */
package app.layout

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import util.DeviceInfo
import app.epg.ChannelActionListener
import app.epg.ItemFocusAdapter
import net.obtefen.tv.R

/**
 * Focus listener whose behaviour is picked by [kind]; [target] is the object it reports to.
 */
class FocusChangeDispatcher : View.OnFocusChangeListener {
    val kind: Int
    var target: Any? = null

    constructor() { kind = 1 }
    constructor(searchView: SearchView) {
        kind = 2
        target = searchView
    }
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                target as ItemFocusAdapter
                val labelView = view.findViewById<TextView>(R.id.browser)
                if (labelView != null) labelView.isSelected = hasFocus
                DeviceInfo.highlightFocus(view, hasFocus)
            }
            1 -> (target as ChannelActionListener).applyFocusHighlight(view, hasFocus)
            else -> {
                val searchView = target as SearchView
            }
        }
    }
}
