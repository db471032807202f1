package com.galraria.oblato.foundation.pages.form

import kotlinx.coroutines.flow.Flow

/*
 * Provides a buffer of fields state codes.
 */
internal val fieldsStateBuffer = { flows: Array<Flow<Int>> -> { arrayOfNulls<Int?>(flows.size) } }
