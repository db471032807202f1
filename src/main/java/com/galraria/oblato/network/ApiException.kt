/*
 * Exception that carries an integer status code alongside its message, readable by catchers.
 */
package com.galraria.oblato.network

class ApiException(
    val statusCode: Int,
    message: String
) : Exception(message)
