// Stands in for the library's weighted entry (ordered by weight) that app.holder.SortComparator modes 10+ compare;
// nothing in the app sorts with those modes.
package weighting

interface WeightedEntry {
    val weight: Int
}
