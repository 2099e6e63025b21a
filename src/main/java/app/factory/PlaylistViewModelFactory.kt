/*
 * Wraps one untyped target and plays whichever role a caller uses it in. Each interface method
 * casts target to the type that role needs, so calling a method the target doesn't fit throws
 * ClassCastException. create works only when target implements ApiHelper, as an instance built by
 * the no-arg constructor does. So the no-arg instance is built first and then passed to the
 * PlaylistViewModelFactory constructor.
 */
package app.factory

import android.view.MenuItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.appearance.AppearanceViewModel
import menu.MenuCallback
import menu.MenuModel
import net.obtefen.tv.extra.ApiServiceHolder
import net.obtefen.tv.interfaces.ApiHelper
import net.obtefen.tv.interfaces.ApiService

/**
 * Según el objeto recibido actúa como ApiHelper sobre un ApiService, como fábrica de
 * AppearanceViewModel o como callback de menú que reenvía los clics al listener de un ListenerHolder.
 */
class PlaylistViewModelFactory private constructor(@JvmField val target: Any)
    : ViewModelProvider.Factory, ApiHelper, MenuCallback {

    constructor() : this(ApiServiceHolder.apiService as Any)

    constructor(apiHelper: PlaylistViewModelFactory) : this(apiHelper as Any)

    constructor(listenerHolder: ListenerHolder) : this(listenerHolder as Any)

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>
    ): T {
        // isAssignableFrom also matches supertypes, so asking for ViewModel::class.java yields an
        // AppearanceViewModel, while any unrelated class throws.
        if (modelClass.isAssignableFrom(AppearanceViewModel::class.java)) {
            return AppearanceViewModel(apiHelper = target as ApiHelper) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }

    override fun onItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (target as ListenerHolder).menuItemClickListener
        // Returns true only when the holder has a listener; the listener's own return value is
        // ignored.
        return if (listener != null) {
            listener.onMenuItemClick(item)
            true
        } else {
            false
        }
    }

    override fun onModeChange(menu: MenuModel) {}


    /**
     * Extras are ignored, so both overloads build the same way.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)

    }

    override suspend fun getPlaylist(type: String, id: String) =
        (target as ApiService).getPlaylist(type, id)

    override suspend fun resetPlaylist(type: String, id: String) =
        (target as ApiService).resetPlaylist(type, id)

    override suspend fun getInfoPlaylist(type: String, id: String) =
        (target as ApiService).getPlaylist(type, id)
}
