/*
 * Orders objects for sorting, with the rule fixed once by the constructor's mode and applied to
 * every pair passed to compare. Each mode casts both arguments to one type, so a sorted list must
 * hold only that type or a ClassCastException is thrown. Any mode outside 0 to 9 orders
 * WeightedEntry items by ascending weight.
 */
package app.holder

import androidx.core.view.ViewCompat

import android.view.View

import androidx.recyclerview.widget.p_2

import java.util.Comparator

import kotlin.comparisons.compareValues

import net.obtefen.tv.model.Category
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.MenuPlaylist

import ranking.RankedItem
import weighting.WeightedEntry

/**
 * Comparator whose ordering is selected by [mode].
 */
class SortComparator(val mode: Int): Comparator<Any?> {



    override fun compare(o1: Any?, o2: Any?): Int {
        return when (mode) {
            // Ascending rank: ranks 2 and 5 give -3, so the first item sorts ahead.
            9 -> (o1 as RankedItem).rank - (o2 as RankedItem).rank
            8 -> compareValues((o1 as MenuPlaylist).sortn, (o2 as MenuPlaylist).sortn)
            // Name order ignores case, and compareValues puts a null name before any non-null
            // name.
            7 -> compareValues((o1 as Channel).name?.lowercase(), (o2 as Channel).name?.lowercase())
            6 -> compareValues((o1 as Category).name?.lowercase(), (o2 as Category).name?.lowercase())
            5 -> compareValues((o1 as Channel).name?.lowercase(), (o2 as Channel).name?.lowercase())
            4 -> compareValues((o1 as Channel).name?.lowercase(), (o2 as Channel).name?.lowercase())
            3 -> compareValues((o1 as MenuPlaylist).sortn, (o2 as MenuPlaylist).sortn)
            2 -> {
                // Entries without a view go last, flagged ones first, then larger b, then smaller c
                val left = o1 as p_2
                val right = o2 as p_2
                val leftDetached = left.d == null
                val rightDetached = right.d == null
                if (leftDetached != rightDetached) {
                    if (left.d == null) 1 else -1
                } else if (left.a == right.a) {
                    // Both sides share the same a, so the larger b wins: b of 5 against 3 gives
                    // -2, and left sorts first. Equal b falls through to ascending c.
                    val delta = right.b - left.b
                    if (delta != 0) delta else {
                        left.c - right.c
                    }
                } else {
                    if (left.a) -1 else 1
                }
            }
            // Ascending top edge: tops of 10 and 40 give -30, so the upper view comes first.
            1 -> (o1 as View).top - (o2 as View).top
            0 -> {
                // Higher Z comes first
                val z = ViewCompat.getZ(o1 as View)
                val z2 = ViewCompat.getZ(o2 as View)
                if (z > z2) -1 else if (z < z2) 1 else 0
            }

            else -> (o1 as WeightedEntry).weight - (o2 as WeightedEntry).weight
        }
    }

}
