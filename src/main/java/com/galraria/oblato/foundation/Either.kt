/*
 * success and failure fix the unused side to Nothing, so by covariance both fit any
 * Either<DataError, R>; failure always builds a NetworkError with a null status code.
 */
package com.galraria.oblato.foundation

/**
 * A result that is either a failure ([Left]) or a success ([Right]).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}

fun <R> success(value: R): Either<Nothing, R> = Either.Right(value)

/**
 * The exception's message becomes the error's display message.
 */
fun failure(exception: Throwable): Either<DataError, Nothing> =
    Either.Left(DataError.NetworkError(exception.message ?: "Unknown error"))
