/*
 * Builds the screens shown while an HTTP request or response is held, each with a header, the
 * item's details and Abort and Continue buttons. ResponseHaltBody and RequestHaltBody both hand
 * their details to HaltBodyWrapper as its content and adapt their own continue callbacks to its
 * parameterless onContinue. HaltBodyWrapper owns the layout, and each button only forwards to a
 * callback. No state is kept here, so what a button does depends entirely on the callbacks the
 * caller passes.
 */
package com.galraria.oblato.features.halt.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource

import com.galraria.oblato.features.HttpRequest
import com.galraria.oblato.features.HttpResponse
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.foundation.ButtonStyle
import com.galraria.oblato.foundation.components.TextButton
import com.galraria.oblato.foundation.components.ui.HashTextButton
import com.galraria.oblato.foundation.components.ui.TitleMediumText

import oblato.shared.generated.resources.Res
import oblato.shared.generated.resources.oblato_logo

/**
 * Shows a halted response with the shared layout. Its onContinue always receives an empty string,
 * because the wrapper's Continue carries no value and this body gathers no input to pass on.
 */
@Composable
public fun ResponseHaltBody(
    modifier: Modifier = Modifier,
    response: HashHttpResponse,
    onAbort: () -> Unit = {},
    onContinue: (String) -> Unit = {},
    onShareSelected: () -> Unit = {},
) {
    // The lambda turns the wrapper's parameterless Continue into a call of onContinue with an
    // empty string.
    HaltBodyWrapper(
        modifier = modifier,
        title = "Response Details",
        onAbort = onAbort,
        onContinue = { onContinue("") },
        onShareSelected = onShareSelected
    ) {
        HttpResponse(response = response)
    }
}

/**
 * Shows a halted request with the shared layout. Continue hands back the request parameter as it
 * was received, since nothing in this body changes it.
 */
@Composable
public fun RequestHaltBody(
    modifier: Modifier = Modifier,
    request: HashHttpRequest,
    onAbort: () -> Unit = {},
    onContinue: (HashHttpRequest) -> Unit = {},
    onShareSelected: () -> Unit = {},
) {
    // The lambda captures the request from this composition, so a Continue click passes whichever
    // request was last composed into this body.
    HaltBodyWrapper(
        modifier = modifier,
        title = "Request Details",
        onAbort = onAbort,
        onContinue = { onContinue(request) },
        onShareSelected = onShareSelected
    ) {

        // Both the details and the body are shown, so the whole request is visible before
        // continuing.
        HttpRequest(
            request = request,
            headExpanded = true,
            bodyExpanded = true
        )
    }
}

/**
 * Shared halt layout: a 64dp header with the title and Share, the caller's content in the middle,
 * and Abort and Continue at the bottom. Each button only invokes its callback; closing the dialog
 * is left to the caller.
 */
@Composable
public fun HaltBodyWrapper(
    modifier: Modifier = Modifier,
    title: String = "",
    onAbort: () -> Unit = {},
    onContinue: () -> Unit = {},
    onShareSelected: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // The outer column paints the surface colour under the whole body, and its padding insets the
    // header, content and footer alike.
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed 64dp height keeps the header the same size whatever the title's length.
        Row(
            modifier = Modifier.fillMaxWidth().height(64.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(Res.drawable.oblato_logo),
                contentDescription = "Close",
                modifier = Modifier.padding(horizontal = 8.dp).size(20.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            // The weight gives the title all the width left after the logo and Share, which pushes
            // Share to the row's right end.
            TitleMediumText(
                modifier = Modifier.weight(1f),
                text = title
            )

            // Share goes straight to onShareSelected, with nothing added around it.
            HashTextButton(
                modifier = Modifier.padding(horizontal = 8.dp),
                textButton = TextButton(
                    title = "Share",
                    style = ButtonStyle.Tertiary
                ),
                onClick = onShareSelected,
            )
        }

        // The weight takes all height the header and footer rows leave, so the footer stays at the
        // bottom however short the content is.
        Column(
            modifier = Modifier.weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // The content runs in the inner column's scope, so any weight it uses divides this
            // middle area, not the whole body.
            content()
        }
        // The footer sits after the weighted middle column, so it is laid out at the bottom of the
        // body.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The lambda reads onAbort when the button is clicked, so the button invokes whatever
            // callback was passed in the latest composition.
            HashTextButton(
                modifier = Modifier.weight(1f),
                textButton = TextButton(
                    title = "Abort",
                    style = ButtonStyle.Secondary
                ),
                onClick = { onAbort() },
            )
            Spacer(modifier = Modifier.width(8.dp))
            // With both buttons weighted 1f, they split the row width left after the 8dp spacer
            // equally.
            HashTextButton(
                modifier = Modifier.weight(1f),
                textButton = TextButton(
                    title = "Continue",
                    style = ButtonStyle.Primary
                ),
                onClick = { onContinue() },
            )
        }
    }
}
