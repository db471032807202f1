/*
 * Puts the current epoch time in milliseconds behind an interface; SystemTimeProvider reads the
 * system clock.
 */
package com.galraria.oblato.foundation.core

interface DateTimeProvider {
    fun getCurrentTimeMillis(): Long
}

class SystemTimeProvider : DateTimeProvider {
    override fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
}
