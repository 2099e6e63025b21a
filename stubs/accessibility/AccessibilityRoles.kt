// Stands in for the androidx.core accessibility roles that the minifier put under "accessibility"
// (AccessibilityNodeProviderCompat's platform bridges, AccessibilityViewCommand).
// Only library-internal code in app.holder.TaggedWrapper reaches them.
package accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeProvider
import androidx.core.view.accessibility.AccessibilityViewCommand

/** Platform node provider bound to the compat provider it was built for. */
open class NodeProviderBridge(@JvmField val compat: Any) : AccessibilityNodeProvider()

/** The API 26+ variant of [NodeProviderBridge]. */
open class NodeProviderBridgeApi26(compat: Any) : NodeProviderBridge(compat)

/** AccessibilityViewCommand role; the real command's perform hands on to [perform]. */
interface ViewCommand : AccessibilityViewCommand {
    fun perform(view: View): Boolean

    /**
     * The arguments are dropped before perform(view) is reached.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean = perform(view)
}
