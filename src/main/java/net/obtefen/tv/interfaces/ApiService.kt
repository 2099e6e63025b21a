package net.obtefen.tv.interfaces

import net.obtefen.tv.model.PanelResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The panel's endpoints, relative to the base URL ApiServiceHolder builds. The code names no verb,
 * path or field, so these are plain names for the activation code and the device key.
 */
interface ApiService {
    @FormUrlEncoded
    @POST("playlist")
    suspend fun getPlaylist(@Field("code") type: String, @Field("key") id: String): PanelResponse

    @FormUrlEncoded
    @POST("reset")
    suspend fun resetPlaylist(@Field("code") type: String, @Field("key") id: String): PanelResponse
}
