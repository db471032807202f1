/*
 * Composables that lay out the request and response panels, with each section built as a header
 * row holding a plus or minus icon. The expanded flags are owned and passed in by the caller, and
 * Expandable shows the content only while its flag is true. Bodies take a size from the declared
 * length or the text length. They render as a JSON tree, plain text or an unsupported notice.
 */
package com.galraria.oblato.features

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpRequestBody
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpResponseBody
import com.galraria.oblato.foundation.components.ui.BodyMediumText
import com.galraria.oblato.foundation.components.ui.TitleSmallText

/**
 * A header that toggles on a click, with the content below it while expanded.
 */
@Composable
fun Expandable(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onClick: () -> Unit,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        // Only the header row reacts to clicks, so interacting with the expanded content never
        // collapses the section.
        Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(top = 8.dp)) { header() }
        if (expanded) content()
    }
}

/**
 * A minus sign while expanded, a plus sign while collapsed.
 */
@Composable
fun ExpandAddSubtract(
    modifier: Modifier = Modifier,
    expanded: Boolean,
) {
    Icon(
        imageVector = if (expanded) Icons.Filled.Remove else Icons.Filled.Add,
        contentDescription = if (expanded) "Collapse" else "Expand",
        modifier = modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * Request section header, with the HTTP method beside the expand icon.
 */
@Composable
fun HttpRequestHeadHeader(request: HashHttpRequest, expanded: Boolean) {
    SectionHeader(title = "REQUEST", expanded = expanded) {
        HttpMethod(method = request.method)
    }
}

@Composable
fun HttpRequestHeadBody(
    request: HashHttpRequest,
    urlExpanded: Boolean = false,
    headersExpanded: Boolean = false,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        HttpUrl(url = request.url, isExpanded = urlExpanded)
        HttpHeaders(headers = request.headers, isExpanded = headersExpanded)
    }
}

@Composable
fun HttpResponseHeadHeader(response: HashHttpResponse, expanded: Boolean) {
    SectionHeader(title = "RESPONSE", expanded = expanded) {
        HttpStatusCodeCompose(status = response.status)
        Spacer(modifier = Modifier.width(8.dp))
        // The status message defaults to empty, so this text may begin with a space before the
        // formatted time.
        TitleSmallText(text = "${response.status.message} ${response.formattedResponseTime}")
    }
}

@Composable
fun HttpResponseHeadBody(
    response: HashHttpResponse,
    timingExpanded: Boolean = false,
    headersExpanded: Boolean = false,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        HttpStatus(code = response.status.code, message = response.status.message)
        // The protocol row appears only when the response records a protocol.
        response.protocol?.let { HttpProtocol(modifier = Modifier.padding(horizontal = 8.dp), protocol = it) }
        HttpResponseTiming(response = response, isExpanded = timingExpanded)
        HttpHeaders(headers = response.headers, isExpanded = headersExpanded)
    }
}

@Composable
fun HttpUrlSecondary(url: String) {
    BodyMediumText(modifier = Modifier.fillMaxWidth().padding(8.dp), text = url)
}

@Composable
fun HttpResponseTimingSecondary(response: HashHttpResponse) {
    // Metrics may be null entirely, in which case only the Total row can appear.
    val metrics = response.performanceMetrics
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        // Rows whose time is null are skipped; Total prefers the measured responseTime, so
        // responseTime 120 with totalTime 150 shows Total 120ms.
        listOf(
            "DNS lookup" to metrics?.dnsLookupTime,
            "Connect" to metrics?.connectTime,
            "TLS handshake" to metrics?.tlsHandshakeTime,
            "First byte" to metrics?.timeToFirstByte,
            "Total" to (response.responseTime ?: metrics?.totalTime),
        ).forEach { (name, time) -> time?.let { NameValueRow(name, "${it}ms") } }
    }
}

@Composable
fun HttpHeadersSecondary(headers: HashHttpHeaders) {
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        // Each header name gives one row in the map's order; names that differ only in case give
        // separate rows.
        headers.toFlatMap().forEach { (name, value) -> NameValueRow(name, value) }
    }
}

@Composable
fun HttpRequestBodyHeader(body: HashHttpRequestBody, expanded: Boolean) {
    // Size falls back from the declared length to the text length to zero: no contentLength with
    // content "abc" gives 3, and neither gives 0.
    BodyHeader(body.contentType, body.size ?: body.content?.length?.toLong() ?: 0L, expanded)
}

@Composable
fun HttpRequestBodyContent(body: HashHttpRequestBody) {
    BodyContent(body.content.orEmpty(), body.contentType, isBinary = false)
}

@Composable
fun HttpResponseBodyHeader(body: HashHttpResponseBody?, rawBody: String, expanded: Boolean) {
    // Without a body object the raw text's length is used, so a null body with rawBody "hello"
    // shows 5.
    BodyHeader(body?.contentType, body?.size ?: (body?.content ?: rawBody).length.toLong(), expanded)
}

/**
 * The body's own content, or [rawBody] when the response holds none.
 */
@Composable
fun HttpResponseBodyContent(body: HashHttpResponseBody?, rawBody: String) {
    // Without a body object the content type and binary flag are both absent, so raw text is never
    // treated as binary.
    BodyContent(body?.content ?: rawBody, body?.contentType, isBinary = body?.isBinary == true)
}

/**
 * The title sits on its own line, then a row of the expand icon and the caller's trailing content,
 * centred vertically.
 */
@Composable
private fun SectionHeader(title: String, expanded: Boolean, trailing: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, bottom = 8.dp)) {
        TitleSmallText(text = title)
        Row(modifier = Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            ExpandAddSubtract(expanded = expanded)
            Spacer(modifier = Modifier.width(8.dp))
            trailing()
        }
    }
}

@Composable
private fun BodyHeader(contentType: String?, contentLength: Long, expanded: Boolean) {
    SectionHeader(title = "BODY", expanded = expanded) {
        HttpContentType(contentType = contentType, contentLength = contentLength)
    }
}

/**
 * JSON as a tree, binary content as unsupported, anything else as text; a long body scrolls.
 */
@Composable
private fun BodyContent(content: String, contentType: String?, isBinary: Boolean) {
    // Height is capped at 480dp and the column scrolls within that cap, so a long body cannot grow
    // the panel past it.
    Column(modifier = Modifier.fillMaxWidth().heightIn(max = 480.dp).verticalScroll(rememberScrollState())) {
        when {
            // The binary check comes first, so binary content is never handed to the JSON or text
            // renderers, whatever its type string says.
            isBinary -> UnsupportedBody()
            contentType.contentTypeString() == "JSON" -> JsonBody(json = content)
            else -> TextBody(text = content)
        }
    }
}

/**
 * Name and value sit side by side with an 8dp gap; the timing and header rows use it.
 */
@Composable
private fun NameValueRow(name: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        TitleSmallText(text = name)
        Spacer(modifier = Modifier.width(8.dp))
        BodyMediumText(text = value)
    }
}
