// Stands in for the androidx.core.view roles that the minifier put under "viewcompat" (WindowInsetsCompat,
// OnApplyWindowInsetsListener, ContentInfoCompat with its Compat / BuilderCompat parts).
// Only library-internal code reaches them (app.holder.TaggedWrapper); the work is
// handed on to androidx.core.
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** WindowInsetsCompat role; [impl] is the real insets. */
class InsetsCompat(@JvmField val impl: WindowInsetsCompat) {
    fun topInset(): Int = impl.getInsets(WindowInsetsCompat.Type.systemBars()).top

    override fun equals(other: Any?): Boolean = other is InsetsCompat && other.impl == impl

    override fun hashCode(): Int = impl.hashCode()
}

/** OnApplyWindowInsetsListener role: a real listener that hands the insets to [onApplyInsets]. */
interface InsetsListener : OnApplyWindowInsetsListener {
    fun onApplyInsets(view: View, insets: InsetsCompat): InsetsCompat

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        onApplyInsets(v, InsetsCompat(insets)).impl
}

/** ContentInfoCompat.Compat role. */
interface ContentInfoOps {
    fun clip(): ClipData
    fun flags(): Int
    fun contentInfo(): ContentInfo
    fun source(): Int
}

/** ContentInfoCompat.BuilderCompat role. */
interface ContentInfoBuilderOps {
    fun setExtras(bundle: Bundle?)
    fun setLinkUri(uri: Uri?)
    fun setFlags(flags: Int)
    fun build(): ContentInfoValue
}

/** ContentInfoCompat role: the built content. */
class ContentInfoValue(@JvmField val compat: ContentInfoOps)
