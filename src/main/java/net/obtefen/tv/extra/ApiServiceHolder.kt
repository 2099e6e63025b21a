/*
 * Builds one shared ApiService the first time this object is accessed. A Gson instance with a
 * decoded date pattern backs the Retrofit converter. Retrofit uses the client from
 * HttpClientProvider and a base URL built from the configured server URL.
 */
package net.obtefen.tv.extra

import com.google.gson.GsonBuilder
import config.AppConfig
import net.obtefen.tv.interfaces.ApiService
import strings.protect.runtime.kit.core.decoder.StringDecoder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Holds a single Retrofit-based [ApiService] instance for network requests. */
object ApiServiceHolder {
    val apiService: ApiService = run {
        // Build Gson with custom date format for parsing API responses
        val gson = GsonBuilder().apply {
            setDateFormat(
                StringDecoder.decode(
                    "ScKit-0315da64ff6742d645ee3aa3738ec5ca1dabf2b7b56bb18640615a390b79df99",
                    "ScKit-e175a0fe17052016"
                )
            )
        }.create()

        // Trailing slashes are trimmed from the server URL before the decoded suffix is appended,
        // which avoids a doubled slash at the join if the suffix starts with one.
        Retrofit.Builder()
            .baseUrl(                                        // API base URL
                AppConfig.serverUrl().trimEnd('/') +
                    AppConfig.decodeString(
                        intArrayOf(68, 235, 217, 161, 200, 112, 20, 107),
                107
                    )
            )
            .client(HttpClientProvider().getClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)
    }
}
