package com.galraria.oblato.network

class OblaToConfiguration(val baseUrl: String, val project: String, val projectId: String) {
    companion object {
        val mockConfig = OblaToConfiguration(
            baseUrl = "https://mock-server.example",
            project = "ABC",
            projectId = "YOUR_PROJECT_ID"
        )

        fun fromJson(json: String): OblaToConfiguration {
            TODO()
        }
    }

    val apiUrl: String
        get() = "$baseUrl/$projectId"
}
