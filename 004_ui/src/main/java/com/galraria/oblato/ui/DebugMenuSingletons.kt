package com.galraria.oblato.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the shared composable lambda that renders [DebugMenu].
 */
internal object `ComposableSingletons$DebugMenuKt` {
  @JvmField
  internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(750684644, tracked = false) { p0: Composer, p1: Int ->
    return@composableLambdaInstance if (p0.shouldExecute((p1 and 0x3) != 2, p1 and 0x1)) {
      DebugMenu(p0, 0)
    } else {
      // When the composer reports no work is needed, jumping to the group end keeps the menu
      // already emitted.
      p0.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>
}
