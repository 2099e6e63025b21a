// Stands in for androidx.core.util.ObjectsCompat.equals under the name "objects.ObjectsHelper"; reached only from
// library-internal code in app.holder.TaggedWrapper. ObjectsCompat does the comparison.
package objects

import androidx.core.util.ObjectsCompat

object ObjectsHelper {
    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = ObjectsCompat.equals(a, b)
}
