// Stands in for the library's ranked entry (ordered by rank) that app.holder.SortComparator mode 9 compares;
// nothing in the app sorts with that mode.
package ranking

interface RankedItem {
    val rank: Int
}
