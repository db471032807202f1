/*
 * Turns API call status events from the bus into UI. The latest status is kept in state and shown
 * as a spinner while a call is in progress, or as an error dialog when it failed. Dismissing that
 * dialog clears the status.
 */
package com.galraria.oblato.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.foundation.components.ui.BodyMediumText
import com.galraria.oblato.foundation.events.APICallStatus
import com.galraria.oblato.foundation.events.APICallStatusEvent
import com.galraria.oblato.preview.NetworkErrorDialog
import com.galraria.oblato.ui.providers.LocalEventsBus
import com.galraria.oblato.ui.theme.OblaToTheme
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Follows APICallStatusEvent on the bus: a progress indicator while a call is in progress, a
 * network error dialog when one failed.
 */
@Composable
fun NetworkWrapper() {
    // The bus comes from the composition rather than from Koin, so this follows whatever bus a
    // caller above provides.
    val eventBus = LocalEventsBus.current
    // null means nothing is shown; each event overwrites the previous one, so a newer status
    // replaces an error already on screen.
    var status by remember { mutableStateOf<APICallStatus?>(null) }
    LaunchedEffect(eventBus) {
        eventBus.events.filterIsInstance<APICallStatusEvent>().collect { status = it.status }
    }
    OblaToTheme {
        // Copied into current so that the Failed branch can smart cast and read message, which a
        // delegated var does not allow. Dismissing the dialog sets status to null, and with no
        // retry only a new event brings anything back.
        when (val current = status) {
            // InProgress is matched by equality, while Failed is matched with is; any other
            // status, and null, draws nothing.
            APICallStatus.InProgress -> Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
                BodyMediumText(text = "API call in progress")
            }
            is APICallStatus.Failed -> NetworkErrorDialog(
                onDismiss = { status = null },
                onRetry = null,
                title = "Network Error!",
                message = current.message,
            )
            else -> {}
        }
    }
}
