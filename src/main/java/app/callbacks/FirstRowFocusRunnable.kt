/*
 * Moves focus into the first row of a RecyclerView after it has been scrolled there. Mode 0
 * targets the category_number view and any other mode targets categorySearchText, falling back to
 * the row itself when that view is missing.
 */
package app.callbacks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.obtefen.tv.R

class FirstRowFocusRunnable(val recyclerView: RecyclerView, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // This returns null while row 0 is not laid out; nothing is focused then, and
                // there is no retry.
                val vh = recyclerView.findViewHolderForAdapterPosition(0)
                if (vh != null) { // WAJIB: null-check untuk hindari NPE
                    val v = vh.itemView.findViewById<View>(R.id.category_number)
                    (v ?: vh.itemView).requestFocus()
                }
            }
            else -> {
                val vh = recyclerView.findViewHolderForAdapterPosition(0)
                if (vh != null) { // WAJIB: null-check untuk hindari NPE
                    val v = vh.itemView.findViewById<View>(R.id.categorySearchText)
                    (v ?: vh.itemView).requestFocus()
                }
            }
        }
    }
}
