/*
 * Compose views that render one captured HTTP exchange: method, URL, status, timing, headers and
 * request and response bodies. HttpResponse shows the linked request with both its sections
 * collapsed, then the response head, then the response body when a body is expected. Each
 * expandable section keeps its own open or closed flag in remembered state. That flag is seeded
 * from its isExpanded argument, so the argument only sets the first state and later user taps
 * override it. The body helpers at the end choose how a payload is shown: as a JSON tree, plain
 * text or an unsupported notice.
 */
package com.galraria.oblato.features

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galraria.oblato.features.halt.jsonviewer.JsonParser
import com.galraria.oblato.features.halt.jsonviewer.JsonViewerWidget
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpMethod.DELETE
import com.galraria.oblato.features.models.HashHttpMethod.GET
import com.galraria.oblato.features.models.HashHttpMethod.HEAD
import com.galraria.oblato.features.models.HashHttpMethod.PATCH
import com.galraria.oblato.features.models.HashHttpMethod.POST
import com.galraria.oblato.features.models.HashHttpMethod.PUT
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpRequestBody
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpResponseBody
import com.galraria.oblato.features.models.HashHttpStatus
import com.galraria.oblato.foundation.components.asPlainText
import com.galraria.oblato.foundation.components.ui.BodyMediumText
import com.galraria.oblato.foundation.components.ui.HashPrimaryContainer
import com.galraria.oblato.foundation.components.ui.HashSecondaryContainer
import com.galraria.oblato.foundation.components.ui.TitleMediumText
import com.galraria.oblato.foundation.components.ui.TitleSmallText

/**
 * Shows the request head always, and the body only when both rules below allow it; headExpanded
 * and bodyExpanded only set the first open state of each section.
 */
@Composable
fun HttpRequest(
    modifier: Modifier = Modifier,
    request: HashHttpRequest,
    headExpanded: Boolean = false,
    bodyExpanded: Boolean = true,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        HttpRequestHead(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            request = request,
            isExpanded = headExpanded
        )
        Spacer(modifier = Modifier.height(8.dp))
        // A body is shown only for the three methods that usually carry one. A GET or DELETE with
        // a non-null body still shows no body section, and a POST with a null body shows only the
        // head.
        if (listOf(POST, PUT, PATCH).contains(request.method)) {
            request.body?.let { body ->
                HttpRequestBody(
                    body = body,
                    isExpanded = bodyExpanded
                )
            }
        }
    }
}

/**
 * The linked request is shown only when httpRequest is non-null, with its head and body collapsed.
 * rawBody is not used here and goes straight to the response body view.
 */
@Composable
fun HttpResponse(
    modifier: Modifier = Modifier,
    response: HashHttpResponse,
    rawBody: String = "",
) {
    Column(modifier = modifier.fillMaxWidth()) {
        response.httpRequest?.let {
            HttpRequest(
                request = it,
                headExpanded = false,
                bodyExpanded = false
            )
        }
        HttpResponseHead(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            response = response,
            isExpanded = false,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The body is hidden for a HEAD request and for status 204 or 304, because those responses
        // have no body. When httpRequest is null, null != HEAD is true, so only the status is
        // checked. For example, HEAD with 200 is hidden, GET with 204 is hidden, and GET with 200
        // is shown.
        if (response.httpRequest?.method != HEAD && response.status.code != 204 && response.status.code != 304) {
            HttpResponseBody(body = response.body, rawBody = rawBody, isExpanded = true)
        }
    }
}

/**
 * A collapsible request head. urlExpanded and headersExpanded are passed down unchanged as the
 * first states of the nested URL and headers sections. The header row gets the current expandState
 * so it can draw the matching indicator.
 */
@Composable
fun HttpRequestHead(
    modifier: Modifier = Modifier,
    request: HashHttpRequest,
    isExpanded: Boolean = false,
    urlExpanded: Boolean = false,
    headersExpanded: Boolean = false,
) {
    // remember has no key, so a new isExpanded value on recomposition does not reset the state;
    // only the toggle in onClick changes it.
    var expandState by remember { mutableStateOf(isExpanded) }
    HashPrimaryContainer(modifier = modifier) {
        Expandable(
            expanded = expandState,
            onClick = { expandState = !expandState },
            header = { HttpRequestHeadHeader(request, expandState) },
            content = {
                HttpRequestHeadBody(
                    request = request,
                    urlExpanded = urlExpanded,
                    headersExpanded = headersExpanded
                )
            }
        )
    }
}

/**
 * Built like HttpRequestHead but for a response. This head starts open by default, although
 * HttpResponse passes false. The timing and headers flags are passed to the body as starting
 * states.
 */
@Composable
fun HttpResponseHead(
    modifier: Modifier = Modifier,
    response: HashHttpResponse,
    isExpanded: Boolean = true,
    timingExpanded: Boolean = false,
    headersExpanded: Boolean = false,
) {
    var expandState by remember { mutableStateOf(isExpanded) }
    HashPrimaryContainer(modifier = modifier) {
        Expandable(
            expanded = expandState,
            onClick = { expandState = !expandState },
            header = {
                HttpResponseHeadHeader(
                    response = response,
                    expanded = expandState
                )
            },
            content = {
                HttpResponseHeadBody(
                    response,
                    timingExpanded,
                    headersExpanded
                )
            }
        )
    }
}

/**
 * The label is followed by "code message", so code 404 with message "Not Found" reads "404 Not
 * Found". The row has 8 dp padding on each side.
 */
@Composable
fun HttpStatus(
    modifier: Modifier = Modifier,
    code: Int,
    message: String = "",
) {
    Row(
        modifier = modifier.padding(start = 8.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TitleSmallText(text = "STATUS")
        TitleSmallText(
            modifier = Modifier.padding(start = 4.dp),
            text = "$code $message"
        )
    }
}

@Composable
fun HttpProtocol(
    modifier: Modifier = Modifier,
    protocol: String,
) {
    // The protocol string is shown as given, with no parsing.
    TitleMediumText(modifier = modifier, text = protocol)
}

/**
 * Picks a fixed background and text colour pair for each method and shows the method name as a
 * label. Only backgroundColor is handed to asPlainText.
 */
@Composable
fun HttpMethod(
    modifier: Modifier = Modifier,
    method: HashHttpMethod,
) {
    var backgroundColor: Color = Color.Gray
    var textColor: Color = Color.White
    when (method) {
        GET -> {
            backgroundColor = Color(0XCC4CAF50)
            textColor = Color(0XFFDFEFE0)
        }

        PUT -> {
            backgroundColor = Color(0XFF3F51B5)
            textColor = Color(0XFFCDCFDC)
        }

        HashHttpMethod.POST -> {
            backgroundColor = Color(0XFFFF9800)
            textColor = Color(0XFFFFFCF8)
        }

        DELETE -> {
            backgroundColor = Color(0XFFFF5722)
            textColor = Color(0XFFF5E3DE)
        }

        PATCH -> {
            backgroundColor = Color(0XFF673AB7)
            textColor = Color(0XFFB9B9B9)
        }

        else -> {
            // Reached by any method not listed above, such as HEAD. It sets the same grey and
            // white pair used as the starting values.
            backgroundColor = Color.Gray
            textColor = Color.White
        }
    }
    TitleMediumText(
        modifier = modifier,
        text = method.name.asPlainText(backgroundColor = backgroundColor)
    )
}

/**
 * The collapsed header already shows the full URL next to the toggle indicator. Expanding adds a
 * square-cornered secondary panel that HttpUrlSecondary fills from the same string.
 */
@Composable
fun HttpUrl(
    modifier: Modifier = Modifier,
    url: String,
    isExpanded: Boolean = false,
) {
    var expandState by remember { mutableStateOf(isExpanded) }
    Expandable(
        modifier = modifier,
        expanded = expandState,
        onClick = { expandState = !expandState },
        header = {
            val text = url
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
            ) {
                TitleSmallText(text = "URL")
                Spacer(modifier = Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.Top) {
                    ExpandAddSubtract(expanded = expandState)
                    Spacer(Modifier.width(4.dp))
                    BodyMediumText(
                        modifier = Modifier.padding(top = 4.dp),
                        text = text
                    )
                }
            }
        },
        content = {
            val sheetShape =
                MaterialTheme.shapes.extraSmall.copy(
                    bottomEnd = CornerSize(0.dp),
                    bottomStart = CornerSize(0.dp),
                    topEnd = CornerSize(0.dp),
                    topStart = CornerSize(0.dp)
                )
            Spacer(modifier = Modifier.height(8.dp))
            HashSecondaryContainer(
                shape = sheetShape
            ) {
                // The panel shape is the theme's extraSmall shape with all four corners set to 0
                // dp, so it always has square corners whatever the theme defines.
                HttpUrlSecondary(url = url)
            }
        }
    )
}

/**
 * The collapsed header shows only response.formattedResponseTime. Expanding opens the detailed
 * breakdown from HttpResponseTimingSecondary in the same square-cornered panel. There is no
 * default for isExpanded, so every caller must choose the starting state.
 */
@Composable
fun HttpResponseTiming(
    modifier: Modifier = Modifier,
    response: HashHttpResponse,
    isExpanded: Boolean,
) {
    var expandState by remember { mutableStateOf(isExpanded) }
    Expandable(
        modifier = modifier,
        expanded = expandState,
        onClick = { expandState = !expandState },
        header = {
            Column(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
            ) {
                TitleSmallText(text = "TIMING")
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ExpandAddSubtract(expanded = expandState)
                    Spacer(modifier = Modifier.width(4.dp))
                    TitleSmallText(text = response.formattedResponseTime)
                }
            }
        },
        content = {
            val sheetShape =
                MaterialTheme.shapes.extraSmall.copy(
                    bottomEnd = CornerSize(0.dp),
                    bottomStart = CornerSize(0.dp),
                    topEnd = CornerSize(0.dp),
                    topStart = CornerSize(0.dp)
                )
            HashSecondaryContainer(
                shape = sheetShape
            ) {
                HttpResponseTimingSecondary(response = response)
            }
        }
    )
}

/**
 * A badge coloured by status class. The ranges are half-open, so 200 falls in the 2xx branch and
 * 299 does too, while 300 falls in the 3xx branch.
 */
@Composable
fun HttpStatusCodeCompose(
    modifier: Modifier = Modifier,
    status: HashHttpStatus
) {
    var backgroundColor: Color = Color.Gray
    var textColor: Color = Color.White
    // Any code outside 100..599, for example 0 or 600, matches no branch and keeps the grey and
    // white defaults.
    when (status.code) {
        in 100 until 200 -> {
            backgroundColor = Color(0XFF6A92AC)
            textColor = Color(0XFF02183D)
        }

        in 200 until 300 -> {
            backgroundColor = Color(0XFF6AAC6C)
            textColor = Color(0XFFCEF6CF)
        }

        in 300 until 400 -> {
            backgroundColor = Color(0XFFACAB6A)
            textColor = Color(0XFF3D3A02)
        }

        in 400 until 500 -> {
            backgroundColor = Color(0XFFAC6A79)
            textColor = Color(0XFF3D021A)
        }

        in 500 until 600 -> {
            backgroundColor = Color(0XFFAC6A6A)
            textColor = Color(0XFF3D0202)
        }
    }
    // Unlike HttpMethod, this badge draws the background itself with the small theme shape. It
    // also uses textColor, and shows only the number in bold monospace.
    Text(
        text = status.code.toString(),
        modifier = modifier
            .background(backgroundColor, MaterialTheme.shapes.small)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        color = textColor,
        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    )
}

/**
 * The collapsed header shows the count of entries in headers.headers, so three entries show "3".
 * Expanding lists them through HttpHeadersSecondary inside a square-cornered panel.
 */
@Composable
fun HttpHeaders(
    modifier: Modifier = Modifier,
    headers: HashHttpHeaders,
    isExpanded: Boolean = false,
) {
    var expandState by remember { mutableStateOf(isExpanded) }
    Expandable(
        modifier = modifier,
        expanded = expandState,
        onClick = { expandState = !expandState },
        header = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
            ) {
                TitleSmallText(text = "HEADERS")
                Spacer(modifier = Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ExpandAddSubtract(expanded = expandState)
                    Spacer(modifier = Modifier.width(8.dp))
                    TitleSmallText(text = headers.headers.size.toString())
                }
            }
        },
        content = {
            val sheetShape =
                MaterialTheme.shapes.extraSmall.copy(
                    bottomEnd = CornerSize(0.dp),
                    bottomStart = CornerSize(0.dp),
                    topEnd = CornerSize(0.dp),
                    topStart = CornerSize(0.dp)
                )
            HashSecondaryContainer(
                shape = sheetShape
            ) {
                HttpHeadersSecondary(headers = headers)
            }
        }
    )
}

/**
 * The caller's modifier goes on the outer container here. The header and content both read the
 * same body, and the header also gets the current open state.
 */
@Composable
fun HttpRequestBody(
    modifier: Modifier = Modifier,
    body: HashHttpRequestBody,
    isExpanded: Boolean = false,
) {
    var expandState by remember { mutableStateOf(isExpanded) }
    HashPrimaryContainer(
        modifier = modifier
    ) {
        Expandable(
            expanded = expandState,
            onClick = { expandState = !expandState },
            header = {
                HttpRequestBodyHeader(
                    body,
                    expandState
                )
            },
            content = { HttpRequestBodyContent(body) })
    }
}

/**
 * Here the caller's modifier goes on the Expandable, not on HashPrimaryContainer. body may be
 * null, and the header and content views get both it and rawBody and decide what to show.
 */
@Composable
fun HttpResponseBody(
    modifier: Modifier = Modifier,
    body: HashHttpResponseBody?,
    rawBody: String = "",
    isExpanded: Boolean = false,
) {
    var expandState by remember { mutableStateOf(isExpanded) }
    HashPrimaryContainer() {
        Expandable(
            modifier = modifier,
            expanded = expandState,
            onClick = { expandState = !expandState },
            header = {
                HttpResponseBodyHeader(
                    body,
                    rawBody,
                    expandState
                )
            },
            content = { HttpResponseBodyContent(body, rawBody) })
    }
}

/**
 * A null contentType gives "Undefined, N bytes". Otherwise the type is shortened, so
 * "application/json; charset=utf-8" with length 120 gives "JSON, 120 bytes".
 */
@Composable
fun HttpContentType(
    modifier: Modifier = Modifier,
    contentType: String?,
    contentLength: Long,
) {
    BodyMediumText(
        modifier = modifier,
        text = if (contentType == null) "Undefined, $contentLength bytes" else "${contentType.contentTypeString()}, $contentLength bytes",
    )
}

/**
 * The checks run top to bottom, so substring matches win over prefix matches. For example,
 * "text/html" gives "HTML", not "TEXT".
 */
fun String?.contentTypeString(): String {
    return when {
        this == null -> "Undefined"
        this.contains("json", ignoreCase = true) -> "JSON"
        // xml is checked before html, so "application/xhtml+xml" and "image/svg+xml" both give
        // "XML".
        this.contains("xml", ignoreCase = true) -> "XML"
        this.contains("html", ignoreCase = true) -> "HTML"
        this.contains("form-urlencoded", ignoreCase = true) -> "Form Data"
        this.startsWith("text/", ignoreCase = true) -> "TEXT"
        // Keeps the subtype after the first slash in upper case, so "video/mp4" gives "Video/MP4"
        // and "image/png" gives "Image/PNG". Any other type, such as "application/pdf", is
        // returned unchanged.
        this.startsWith("video/", ignoreCase = true) -> "Video/${substringAfter("/").uppercase()}"
        this.startsWith("image/", ignoreCase = true) -> "Image/${substringAfter("/").uppercase()}"
        else -> this
    }
}

/**
 * Plain text that fills the width with 8 dp padding. JsonBody uses it as its fallback view.
 */
@Composable
fun TextBody(
    modifier: Modifier = Modifier,
    text: String,
) {
    BodyMediumText(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        text = text
    )
}

@Composable
fun JsonBody(
    modifier: Modifier = Modifier,
    json: String,
) {
    // Any exception from the parser is caught and turned into an empty list, so bad JSON never
    // fails the composition.
    val jsonModel = try {
        JsonParser().parse(json)
    } catch (e: Exception) {
        listOf()
    }
    // When the parsed list is empty, because parsing failed or found nothing, the raw string is
    // shown as plain text instead of a tree. The trailing spacer is added only after the tree
    // view.
    if (jsonModel.isNotEmpty()) {
        JsonViewerWidget(
            modifier = modifier.fillMaxWidth(),
            jsonDataList = jsonModel
        )
        Spacer(modifier = Modifier.height(8.dp))
    } else {
        TextBody(
            modifier = modifier,
            text = json
        )
    }
}

/**
 * Shows a fixed notice, with no details about the body.
 */
@Composable
fun UnsupportedBody() {
    BodyMediumText(
        text = "Unsupported Body Type"
    )
}
