/*
 * TextButton defaults to Primary, IconButton to Tertiary.
 */
package com.galraria.oblato.foundation

enum class ButtonStyle { Primary, Secondary, Tertiary }

enum class ContentAlignment { Start, Center, End }
