// Stands in for androidx.core InputContentInfoCompat's pre-API 25 implementation (a plain holder of the content
// Uri, its description and link), which the minifier put under "support". Reached only from library-internal
// code in app.holder.TaggedWrapper (kind 10).
package support

import android.content.ClipDescription
import android.net.Uri

class UriContentInfo(
    @JvmField val contentUri: Uri,
    @JvmField val description: ClipDescription,
    @JvmField val linkUri: Uri?,
    @Suppress("UNUSED_PARAMETER") marker: Int
)
