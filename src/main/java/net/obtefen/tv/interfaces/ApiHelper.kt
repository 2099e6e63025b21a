/*
 * Suspending panel calls that each send two strings; ApiService declares getPlaylist and
 * resetPlaylist but no counterpart to getInfoPlaylist.
 */
package net.obtefen.tv.interfaces

import net.obtefen.tv.model.PanelResponse

interface ApiHelper {
    suspend fun getPlaylist(type: String, id: String): PanelResponse
    suspend fun resetPlaylist(type: String, id: String): PanelResponse
    suspend fun getInfoPlaylist(type: String, id: String): PanelResponse
}
