// Stands in for androidx.core.util.Preconditions.checkNotNull under the name "checks.Require"; reached only from
// library-internal code in app.holder.TaggedWrapper. The real Preconditions does the check.
package checks

import androidx.core.util.Preconditions

object Require {
    @JvmStatic
    fun <T> notNull(value: T?, message: String): T = Preconditions.checkNotNull(value, message)
}
