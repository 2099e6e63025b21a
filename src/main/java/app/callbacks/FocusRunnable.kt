package app.callbacks

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.obtefen.tv.R

class FocusRunnable(val binding: RecyclerView, val isRequestFocus: Int) : Runnable {

    /**
     * Mode 0 focuses the category number in the first row; any other mode focuses its search text
     * field.
     */
    override fun run() {
        when (isRequestFocus) {
            0 -> {
                val vh = binding.findViewHolderForAdapterPosition(0)
                if (vh != null) { // WAJIB: null-check untuk hindari NPE
                    val v = vh.itemView.findViewById<View>(R.id.category_number)
                    (v ?: vh.itemView).requestFocus()
                }
            }
            else -> {
                val vh = binding.findViewHolderForAdapterPosition(0)
                if (vh != null) { // WAJIB: null-check untuk hindari NPE
                    val v = vh.itemView.findViewById<View>(R.id.categorySearchText)
                    (v ?: vh.itemView).requestFocus()
                }
            }
        }
    }
}
