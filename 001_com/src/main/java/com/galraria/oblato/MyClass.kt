package com.galraria.oblato

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Declares no members, so instances carry no state or behaviour.
 */
@StabilityInferred(parameters = 1)
class MyClass
