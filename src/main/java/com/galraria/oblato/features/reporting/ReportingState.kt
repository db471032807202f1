/*
 * Sealed class used only as a holder of four integer reporting-status codes.
 */
package com.galraria.oblato.features.reporting

sealed class ReportingState {
    companion object {
        const val PROGRESS = 101
        const val FAILED = 102
        const val SUCCESS = 103
        const val SUCCESS_WITH_ERROR = 105
    }
}
