// Stands in for the appcompat popup internals that the minifier put under "popup" (MenuPresenter.Callback,
// MenuItemHoverListener, ActionMenuPresenter's callback and menu). Only library-internal code in
// app.holder.TaggedWrapper reaches them.
package popup

import menu.MenuItemModel
import menu.MenuModel

/** MenuPresenter.Callback role. */
interface PopupListener {
    fun onMenuClosed(menu: MenuModel, allMenusAreClosing: Boolean)

    fun onOpenSubMenu(menu: MenuModel): Boolean
}

/** MenuItemHoverListener role. */
interface ItemHoverListener {
    fun onItemHoverEnter(menu: MenuModel, item: MenuItemModel)

    fun onItemHoverExit(menu: MenuModel, item: MenuItemModel)
}

/** ActionMenuPresenter role: its root [menu] and the [callback] it reports to. */
open class ActionPresenter(@JvmField var menu: MenuModel?) {
    @JvmField
    var callback: PopupListener? = null
}
