/*
 * Does for the network wrapper what DebugMenuSingletons does for the debug menu: one shared
 * composable lambda held in a mutable JVM field.
 */
package com.galraria.oblato.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the shared composable lambda that renders [NetworkWrapper].
 */
internal object NetworkWrapperSingletons {
  @JvmField
  internal var networkWrapper: Function2<Composer, Int, Unit> = composableLambdaInstance(1662489021, tracked = false) { composer: Composer, changed: Int ->
    return@composableLambdaInstance if (composer.shouldExecute((changed and 0x3) != 2, changed and 0x1)) {
      // Enters the ComposableBridges overload with the current composer, passing 0 as the change
      // flags.
      NetworkWrapper(composer, 0)
    } else {
      // When the composer reports no work is needed, jumping to the group end keeps the wrapper
      // already emitted.
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>
}
