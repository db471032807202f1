package com.galraria.oblato.foundation.pages.form

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Flow of form state codes.
 * @param [flows] flows of field state codes.
 * @suppress
 */
class FormFieldsStateFlow(
    private val flows: Array<Flow<Int>>
) : Flow<FormFieldsState> {

    /**
     * combine emits only after every field flow has produced a code, then re-evaluates on each
     * later code.
     */
    override suspend fun collect(collector: FlowCollector<FormFieldsState>) = combine(*flows) {
        formFieldsStateOf(it)
    }.collect(collector)

}
