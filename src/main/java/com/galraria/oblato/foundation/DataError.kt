/*
 * Errors carry text; toDisplayMessage returns the message unchanged, and NetworkError may add an
 * HTTP status code.
 */
package com.galraria.oblato.foundation

sealed class DataError(open val message: String) {
    data class ValidationError(override val message: String) : DataError(message)
    data class NetworkError(override val message: String, val statusCode: Int? = null) : DataError(message)

    fun toDisplayMessage(): String = message
}
