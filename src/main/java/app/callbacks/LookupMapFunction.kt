/*
 * Maps a map entry to the lookup value for its key, or to MainActivity.qualityRank of the key,
 * cast to String, when that value is missing or null.
 */
package app.callbacks

import net.obtefen.tv.MainActivity

class LookupMapFunction(private val lookup: HashMap<*, *>, private val activity: MainActivity) : Function1<Any, Any?> {
    override operator fun invoke(p1 : Any): Any? {
        return lookup[(p1 as Map.Entry<*, *>).key]
                ?: MainActivity.qualityRank((p1.key as String))
    }
}
