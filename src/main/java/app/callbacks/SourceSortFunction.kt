/*
 * Selector functions that pull a sort or key value out of a Source, MenuPlaylist, Pair or map
 * entry, with mode choosing which field is read.
 */
package app.callbacks

import net.obtefen.tv.model.MenuPlaylist
import net.obtefen.tv.model.Source
import java.util.Locale

class SourceSortFunction(private val mode: Int) : Function1<Any?, Comparable<*>?> {
    companion object {
        // Satu instance per mode; dipakai sebagai selector untuk pengurutan dan penyusunan kunci.

        val SOURCE_SORTN    = SourceSortFunction(0)
        val  MENU_SORTN = SourceSortFunction(1)
        val  MENU_NAME = SourceSortFunction(2)
        val PAIR_SOURCE_SORTN = SourceSortFunction(3)
        val PAIR_SOURCE_NAME = SourceSortFunction(4)
        val PAIR_SORTN_FALLBACK = SourceSortFunction(5)
        val PAIR_SOURCE_SORTN_ALT = SourceSortFunction(6)
        val SOURCE_SORTN_ALT = SourceSortFunction(7)
        val SOURCE_ID = SourceSortFunction(8)
        val SOURCE_PATH = SourceSortFunction(9)
        val  SOURCE_SUMMARY = SourceSortFunction(10) // ringkasan id|path|sortn|active
    }

    /**
     * Any mode not listed falls to the last branch, which joins id, path, sortn and active with a
     * bar; for example, id a, path p, sortn 3 and active true give a|p|3|true.
     */
    override operator fun invoke(p1: Any?): Comparable<*>? = when (mode) {
        0 -> (p1 as Source).sortn
        // A missing sortn becomes 9999, so in ascending order an entry without one comes after any
        // entry with sortn below 9999.
        1 -> (p1 as MenuPlaylist).sortn?: 9999
        // A missing name becomes an empty string, which sorts before any non-empty name.
        2 -> (p1 as MenuPlaylist).name?:""
        3 -> (p1 as Pair<Source?, Any?>).first?.sortn ?: 9999
        4 -> (p1 as Pair<Source?, Any?>).first?.name ?: ""
        5 -> (p1 as Pair<Source?, Any?>).first?.sortn ?: 9999
        // Upper-casing with Locale.US lets keys compare without regard to case and independent of
        // the device locale.
        6 -> (p1 as Map.Entry<String, Any>).key.uppercase(Locale.US)
        7 -> (p1 as Source).sortn
        8 -> (p1 as Source).id
        9 -> (p1 as Source).path
      else -> { val s = p1 as Source; listOf(s.id, s.path, s.sortn.toString(), s.active.toString()).joinToString("|") }
    }
}
