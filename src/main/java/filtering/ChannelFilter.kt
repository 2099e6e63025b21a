package filtering

import android.widget.Filter
import app.epg.SearchResultAdapter

/** The search list's Filter: the keyword is applied on the UI thread through filterByKeyword. */
class ChannelFilter(private val adapter: SearchResultAdapter) : Filter() {
    /**
     * The keyword passes through unchanged; a null constraint becomes "".
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults =
        FilterResults().apply { values = constraint?.toString().orEmpty() }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // Missing or non-String results count as an empty keyword.
        adapter.filterByKeyword(results?.values as? String ?: "")
    }
}
