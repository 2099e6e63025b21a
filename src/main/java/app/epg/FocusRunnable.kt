/*
 * Runs after a posted scroll, when the target holder may have been laid out; if
 * findViewHolderForAdapterPosition still finds none, nothing gets focus. Kinds 0 and 1 both aim at
 * root_layout and behave alike, and any other kind aims at channel_name.
 */
package app.epg

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.obtefen.tv.R

// Focuses a view inside the item at the given position, falling back to the item itself.
class FocusRunnable(
    val recyclerView: RecyclerView,
    val position: Int,
    val kind: Int
) : Runnable {
    override fun run() = when (kind) {
        0 -> {
            val focusedChild = recyclerView.findViewHolderForAdapterPosition(position)
            val findViewById = focusedChild?.itemView?.findViewById<View?>(R.id.root_layout)
            if (findViewById != null) findViewById.requestFocus()
            else focusedChild?.itemView?.requestFocus()
            Unit
        }
        1 -> {
            val focusedChild = recyclerView.findViewHolderForAdapterPosition(position)
            val findViewById = focusedChild?.itemView?.findViewById<View?>(R.id.root_layout)
            if (findViewById != null) findViewById.requestFocus()
            else focusedChild?.itemView?.requestFocus()
            Unit
        }
        else -> {
        // The grid key handler posts kind 2, so channel cells are focused through this branch.
        val focusedChild = recyclerView.findViewHolderForAdapterPosition(position)
        val findViewById = focusedChild?.itemView?.findViewById<View?>(R.id.channel_name)
        if (findViewById != null) findViewById.requestFocus()
        else focusedChild?.itemView?.requestFocus()
        Unit
    }
    }
}
