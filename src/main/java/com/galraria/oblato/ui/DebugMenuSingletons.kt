/*
 * Keeps one composable lambda for the debug menu in a field, so every caller shares that instance
 * instead of building its own.
 */
package com.galraria.oblato.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the shared composable lambda that renders [DebugMenu].
 */
internal object DebugMenuSingletons {
  @JvmField
  internal var debugMenu: Function2<Composer, Int, Unit> = composableLambdaInstance(750684644, tracked = false) { composer: Composer, changed: Int ->
    return@composableLambdaInstance if (composer.shouldExecute((changed and 0x3) != 2, changed and 0x1)) {
      // Enters the ComposableBridges overload with the current composer and 0 as the change flags.
      DebugMenu(composer, 0)
    } else {
      // When the composer reports no work is needed, jumping to the group end keeps the menu
      // already emitted.
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>
}
