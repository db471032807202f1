/*
 * Previews the HTTP request and response views with sample data. The same POST request appears
 * twice, once with a JSON body and once as URL-encoded form data, against the same URL and
 * endpoint. A GET response shows a 200 status and one header.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.galraria.oblato.ui.theme.OblaToTheme

@ThemePreviews
@Composable
internal fun PreviewHttpPOSTJsonRequest() =
    OblaToTheme {
        HTTPPost(
            url = "http://test.com",
            contentType = "application/json",
            parameters =
                "{\"username\":\"sample_user\", \"password\":\"pass\", \"address\":{\"city\":\"Austin\", " +
                        "\"state\":\"TX\", \"country\":\"United States\"}}",
            endpoint = "https://api.example/123/hello.json"
        )
    }

@Preview
@Composable
internal fun PreviewHttpPOSTFormDataRequest() =
    OblaToTheme {
        HTTPPost(
            url = "http://test.com",
            contentType = "application/x-www-form-urlencoded",
            parameters =
                "username=sample_user&password=pass&address.city=Austin&address.state=TX" +
                        "&address.country=United States",
            endpoint = "https://api.example/123/hello.json"
        )
    }

@ThemePreviews
@Composable
internal fun PreviewHttpPOSTJsonResponse() =
    OblaToTheme {
        HTTPGet(
            responseBody =
                "{\"username\":\"sample_user\", \"password\":\"pass\", \"address\":{\"city\":\"Austin\", " +
                        "\"state\":\"TX\", \"country\":\"United States\"}}",
            statusCode = 200,
            headers = listOf(Pair("Authorization", "Bearer 123:56"))
        )
    }
