// Stands in for the appcompat menu internals that the minifier put under "menu" (MenuBuilder, SubMenuBuilder,
// MenuItemImpl, MenuBuilder.Callback, CascadingMenuPopup and its CascadingMenuInfo / hover runnable). Only
// library-internal code reaches them (app.holder.TaggedWrapper, app.factory.PlaylistViewModelFactory's menu role);
// the menu work is handed on to appcompat's MenuBuilder.
package menu

import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl

typealias MenuItemModel = MenuItemImpl

/** MenuBuilder role, over the real [builder]. */
open class MenuModel(@JvmField val builder: MenuBuilder) {
    open fun rootMenu(): MenuModel = this

    fun close(closeAllMenus: Boolean) = builder.close(closeAllMenus)
}

/** SubMenuBuilder role: a menu opened from [menuItem] of [parentMenu]. */
class SubMenuModel(builder: MenuBuilder, @JvmField val parentMenu: MenuModel, @JvmField val menuItem: MenuItem) : MenuModel(builder) {
    override fun rootMenu(): MenuModel = parentMenu.rootMenu()
}

/** MenuBuilder.Callback role as PopupMenu implements it; both have no-op defaults. */
interface MenuCallback {
    fun onItemSelected(menu: MenuModel, item: MenuItem): Boolean = false

    fun onModeChange(menu: MenuModel) {}
}

/** MenuBuilder.Callback role. */
interface MenuModelCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean

    fun onMenuModeChange(menu: MenuModel)
}

/** CascadingMenuInfo role. */
class PopupMenuInfo(@JvmField val menu: MenuModel)

/** CascadingMenuPopup role: the hover [handler] and the menus shown, outermost first. */
class CascadingPopup(@JvmField val handler: Handler) {
    @JvmField
    val showingMenus: MutableList<PopupMenuInfo> = ArrayList()
}

/**
 * The delayed hover-enter action: closes the menu shown after the hovered one, then opens the hovered item's
 * submenu without closing the menu it is in.
 */
class HoverEnterRunnable(
    private val owner: Any,
    private val next: PopupMenuInfo?,
    private val item: MenuItemModel,
    private val menu: MenuModel
) : Runnable {
    override fun run() {
        // appcompat sets the owner's close-immediately flag around this close; this stub does not.
        next?.menu?.close(false)
        if (item.isEnabled && item.hasSubMenu()) {
            menu.builder.performItemAction(item, MenuBuilder.FLAG_PERFORM_NO_CLOSE)
        }
    }
}
