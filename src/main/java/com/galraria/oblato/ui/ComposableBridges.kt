/*
 * Lets plain functions that take a composer and change flags enter the composable DebugMenu and
 * NetworkWrapper, by invoking a private composable lambda for each through a cast.
 */
package com.galraria.oblato.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The shared lambdas of DebugMenuSingletons and NetworkWrapperSingletons
 * call DebugMenu and NetworkWrapper with the composer and change flags, as compiled code does.
 */
private val debugMenuContent: @Composable () -> Unit = { DebugMenu() }

private val networkWrapperContent: @Composable () -> Unit = { NetworkWrapper() }

/**
 * The unchecked cast holds because Compose runs a composable lambda with no parameters as a
 * function of a Composer and an Int.
 */
@Suppress("UNCHECKED_CAST")
internal fun DebugMenu(composer: Composer, changed: Int) =
    (debugMenuContent as Function2<Composer, Int, Unit>).invoke(composer, changed)

@Suppress("UNCHECKED_CAST")
internal fun NetworkWrapper(composer: Composer, changed: Int) =
    (networkWrapperContent as Function2<Composer, Int, Unit>).invoke(composer, changed)
