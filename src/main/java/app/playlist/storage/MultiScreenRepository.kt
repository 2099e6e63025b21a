package app.playlist.storage

import android.content.Context
import com.google.gson.Gson
import java.io.File
import net.obtefen.tv.App
import net.obtefen.tv.model.Channel
import net.obtefen.tv.model.MultiScreen
import net.obtefen.tv.model.Playlist

object MultiScreenRepository {

    /**
     * Agrega un canal si no existe uno con el mismo nombre + stream + drm.
     * @return true si se agregó, false si ya existía (o si multiScreen es null).
     */
    fun addChannel(multiScreen: MultiScreen?, channel: Channel): Boolean {
        if (multiScreen == null) return false

        // Uses the same name, streamUrl and drmId match as removeChannel, so an equal copy of a
        // channel can remove what was added.
        val exists = multiScreen.channels.any { ch ->
            ch.name == channel.name && ch.streamUrl == channel.streamUrl && ch.drmId == channel.drmId
        }

        if (!exists) {
            multiScreen.channels.add(channel)
            Playlist.multi_screen = multiScreen
            return true
        }
        return false
    }

    /**
     * Elimina todos los canales que coincidan con name+url+drm.
     */
    fun removeChannel(multiScreen: MultiScreen?, channel: Channel) {
        if (multiScreen == null) return

        val toRemove = multiScreen.channels.filter { ch ->
            ch.name == channel.name && ch.streamUrl == channel.streamUrl && ch.drmId == channel.drmId
        }

        if (toRemove.isNotEmpty()) {
            // Every matching entry is removed, not just the first. Playlist.multi_screen is not
            // reassigned here, unlike in addChannel.
            multiScreen.channels.removeAll(toRemove)
        }
    }

    /**
     * Persiste el MultiScreen en "MultiScreen.json" (y actualiza el singleton Playlist).
     * No lanza excepciones.
     */
    fun saveMultiScreen(multiScreen: MultiScreen?) {
        val app = App.instance
        val appContext = App.instance.applicationContext

        // Referencias
        val LIVE_TV = File(appContext.cacheDir, "ROOTTV.json")
        val FAVORITES = File(appContext.filesDir, "Favorite.json")
        val MULTISCREEN = File(appContext.filesDir, "MultiScreen.json")

        // Null is saved as an empty MultiScreen, which clears both the in-memory copy and
        // MultiScreen.json.
        val safeMS = multiScreen ?: MultiScreen()

        try {
            // Sincronizar en memoria
            Playlist.multi_screen = safeMS

            val serialized = Gson().toJson(safeMS)
            val file = File(MULTISCREEN.absolutePath)

            // Guardar en disco
            file.writeText(serialized)

        } catch (e: Exception) {
            MULTISCREEN.name
        }
    }

    /** Reads MultiScreen.json back; a missing or unreadable file starts an empty list. */
    fun loadMultiScreen(context: Context) {
        val file = File(context.filesDir, "MultiScreen.json")
        Playlist.multi_screen = runCatching { Gson().fromJson(file.readText(), MultiScreen::class.java) }.getOrNull() ?: MultiScreen()
    }
}
