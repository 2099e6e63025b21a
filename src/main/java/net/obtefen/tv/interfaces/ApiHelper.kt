package net.obtefen.tv.interfaces

import net.obtefen.tv.model.UserPlaylist

interface ApiHelper {
    suspend fun getPlaylist(type: String, id: String): UserPlaylist
    suspend fun resetPlaylist(type: String, id: String): UserPlaylist
    suspend fun getInfoPlaylist(type: String, id: String): UserPlaylist
}
