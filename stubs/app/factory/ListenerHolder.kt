// Stands in for appcompat's PopupMenu as the holder of the item-click listener that its menu callback (the
// MenuCallback role of app.factory.PlaylistViewModelFactory) forwards clicks to; the real field is package-private.
package app.factory

import androidx.appcompat.widget.PopupMenu

open class ListenerHolder {
    @JvmField
    var menuItemClickListener: PopupMenu.OnMenuItemClickListener? = null
}
