/*
 * Builds a fixed HTTP exchange for a Compose preview and draws it with HttpResponse. The one
 * composable lambda first makes a HashHttpRequest with headers, a JSON body and empty query
 * parameters. It then makes a HashHttpResponse that embeds that request, and hands the response to
 * HttpResponse inside a full-size Surface. All data is created locally inside the lambda, so
 * nothing is shared between runs. The request has to be built first because the response reads its
 * id and holds the whole request object.
 */
package com.galraria.oblato.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.features.HttpResponse
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpRequestBody
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpResponseBody
import com.galraria.oblato.features.models.HashHttpStatus
import com.galraria.oblato.features.models.HashQueryParameters
import java.util.UUID

object APIHaltPreviewLambdas {

    /**
     * Each run of this lambda builds a new request and response, so the id and both timestamps
     * change whenever it is composed again. The response's requestId is copied from the request's
     * id to keep the two linked.
     */
    val httpResponsePreview: @Composable () -> Unit = {
        // Mock request and response shown in the preview
        val mockRequest = HashHttpRequest(
            id = UUID.randomUUID().toString(),
            url = "https://safebrowsingohttpgateway.googleapis.com/v1/ohttp/hpkekeyconfig",
            method = HashHttpMethod.POST,
            headers = HashHttpHeaders(
                mapOf(
                    "Authorization" to listOf("Bearer your_token_here"),
                    "Accept-Encoding" to listOf("gzip, deflate, br"),
                    "Content-Type" to listOf("application/json"),
                    "User-Agent" to listOf("YourAppName/1.0"),
                    "Accept" to listOf("application/json")
                )
            ),
            body = HashHttpRequestBody(
                content = """{
    "mobileNumber": "03000000000",
    "pin": "1234",
    "fpEnabled": "false"
}""",
                contentType = "application/json",
                contentLength = """{
    "mobileNumber": "03000000000",
    "pin": "1234",
    "fpEnabled": "false"
}""".length.toLong(),
                charset = "UTF-8"
            ),
            queryParameters = HashQueryParameters(),
            timestamp = System.currentTimeMillis()
        )

        val mockResponse = HashHttpResponse(
            requestId = mockRequest.id,
            httpRequest = mockRequest,
            status = HashHttpStatus.OK,
            headers = HashHttpHeaders(
                mapOf(
                    "Content-Type" to listOf("application/json"),
                    "Server" to listOf("nginx/1.20.1"),
                    "Date" to listOf("Wed, 02 Jul 2025 10:30:00 GMT"),
                    "Content-Length" to listOf("""{
    "responseCode": "160000",
    "responseStatus": "Success",
    "responseDesc": "File(s) Uploaded Successfully",
    "checksum": null,
    "payLoad": null,
    "additionalInformation": null
}""".length.toString()),
                    "Connection" to listOf("keep-alive")
                )
            ),
            body = HashHttpResponseBody(
                content = """{
    "responseCode": "160000",
    "responseStatus": "Success",
    "responseDesc": "File(s) Uploaded Successfully",
    "checksum": null,
    "payLoad": null,
    "additionalInformation": null
}""",
                contentType = "application/json",
                contentLength = """{
    "responseCode": "160000",
    "responseStatus": "Success",
    "responseDesc": "File(s) Uploaded Successfully",
    "checksum": null,
    "payLoad": null,
    "additionalInformation": null
}""".length.toLong(),
                charset = "UTF-8",
                isEncrypted = false
            ),
            timestamp = System.currentTimeMillis(),
            responseTime = 245L,
            protocol = "HTTP/1.1",
        )

        Surface(modifier = Modifier.fillMaxSize()) {
            // The whole response, including its embedded request, is passed to HttpResponse. It is
            // padded 8dp inside a Surface that fills the preview.
            HttpResponse(
                modifier = Modifier.padding(8.dp),
                response = mockResponse
            )
        }
    }
}
