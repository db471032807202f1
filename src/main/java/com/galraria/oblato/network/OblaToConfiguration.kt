/*
 * Holds the server address, project and project id for the API, decoded from JSON or taken from a
 * fixed mock instance, and derives apiUrl from them.
 */
package com.galraria.oblato.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class OblaToConfiguration(val baseUrl: String, val project: String, val projectId: String) {
    companion object {
        val mockConfig = OblaToConfiguration(
            baseUrl = "https://mock-server.example",
            project = "ABC",
            projectId = "YOUR_PROJECT_ID"
        )

        /**
         * Reads baseUrl, project and projectId; other keys are skipped.
         */
        fun fromJson(json: String): OblaToConfiguration =
            Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
    }

    val apiUrl: String
        get() = "$baseUrl/$projectId"
}
