/*
 * Keeps Playlist.favorites and Favorite.json in the app's files directory in step. addFavorite
 * changes the in-memory list only, saveFavorites publishes a list and writes it as JSON, and
 * loadFavorites reads it back. So an add lasts beyond the process only if saveFavorites follows
 * it.
 */
package app.playlist.storage

import android.content.Context
import com.google.gson.Gson
import java.io.File
import net.obtefen.tv.App
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.Favorites
import net.obtefen.tv.model.Playlist

object FavoritesHelper {

    /**
     * A channel counts as a duplicate when its name, streamUrl and drmId all match an entry; a
     * duplicate or a null favorites returns false and changes nothing.
     */
    fun addFavorite(favorites: Favorites?, channel: Channel): Boolean {
        if (favorites == null) {
            return false
        }

        val currentItem = favorites.channels
            .lastOrNull { chan ->
                chan.name == channel.name &&
                        chan.streamUrl == channel.streamUrl &&
                        chan.drmId == channel.drmId
            }

        // Evitar duplicado
        if (currentItem == null) {
            favorites.channels.add(channel)
            Playlist.favorites =  favorites
            return true
        }

        return false
    }

    fun saveFavorites(fav: Favorites?) {
        val app = App.instance
        val appContext = App.instance.applicationContext

        val LIVE_TV = File(appContext.cacheDir, "ROOTTV.json")
        val FAVORITES = File(
            appContext.filesDir,
            "Favorite.json"
        )
        val MULTISCREEN = File(
            appContext.filesDir,
            "MultiScreen.json"
        )

        // A null argument resets both memory and the file to an empty Favorites.
        val safeFav = fav ?: Favorites()

        // Any serialization or write failure is swallowed; Playlist.favorites was already
        // replaced, so memory can then differ from the file.
        try {
            // Sincronizar datos en memoria
            Playlist.favorites = safeFav

            val serializedFav = Gson().toJson(safeFav)
            val file = File(FAVORITES.absolutePath)

            // Guardar en storage
            file.writeText(serializedFav)
        } catch (e: Exception) {
            FAVORITES.name
        }
    }

    /** Reads Favorite.json back; a missing or unreadable file starts an empty list. */
    fun loadFavorites(context: Context) {
        val file = File(context.filesDir, "Favorite.json")
        Playlist.favorites = runCatching { Gson().fromJson(file.readText(), Favorites::class.java) }.getOrNull() ?: Favorites()
    }

}
