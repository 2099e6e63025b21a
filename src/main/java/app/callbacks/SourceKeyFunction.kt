/*
 * Maps a Source, or in any nonzero mode the Source in the first slot of a Pair, to
 * MainActivity.sourceKey.
 */
package app.callbacks

import net.obtefen.tv.MainActivity
import net.obtefen.tv.model.Source

class SourceKeyFunction(private val activity: MainActivity, private val mode: Int): Function1<Any, Any?> {
    override operator fun invoke(p1: Any) : Any? {
        val source = when (mode) {
            0 -> p1 as Source
            else -> (p1 as Pair<*, *>).first as Source
        }
        return MainActivity.sourceKey(source)
    }
}
