/*
 * Formats byte counts as short strings for display.
 */
package com.galraria.oblato.utils

/**
 * A byte count in the largest unit that keeps it at 1 or more, e.g. 1536 gives "1.50 KB".
 */
fun Long.toReadableSize(): String {
    val units = listOf("B", "KB", "MB", "GB", "TB")
    var size = toDouble()
    var unit = 0
    while (size >= 1024 && unit < units.lastIndex) {
        size /= 1024
        unit++
    }
    // Plain bytes print as a whole number, so 500 gives "500 B"; sizes past TB stay in TB, so 2048
    // TB gives "2048.00 TB".
    return if (unit == 0) "$this B" else "%.2f %s".format(size, units[unit])
}
