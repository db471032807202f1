package com.galraria.oblato.features.common

/**
 * Log messages
 * */
interface Logger {

    /**
     * Log a status message
     * */
    suspend fun log(message: String)
}
