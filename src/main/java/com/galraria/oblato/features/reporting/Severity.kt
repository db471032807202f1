/*
 * Fixed severity label strings that the DevOps severity mapping matches against. A new list of all
 * four, ordered from critical to low, is built on each read of `all`.
 */
package com.galraria.oblato.features.reporting

public object Severity {
    public const val CRITICAL: String = "Critical"
    public const val HIGH: String = "High"
    public const val MEDIUM: String = "Medium"
    public const val LOW: String = "Low"
    val all: List<String>
        get() = listOf(CRITICAL, HIGH, MEDIUM, LOW)
}
