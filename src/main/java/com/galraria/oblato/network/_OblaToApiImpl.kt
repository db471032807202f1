/*
 * Turns each OblaToApi call for attachments and issues into an HTTP request made through Ktorfit's
 * converter helper. Each method builds a lambda that sets the HTTP verb, the URL built from the
 * converter's base URL, any query parameters, the body and the headers. It pairs that lambda with
 * type data for the expected response and hands both to the shared _converter, which runs the
 * suspending request and returns the converted result. _converter must be assigned before any call
 * is made.
 */
package com.galraria.oblato.network

import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.KtorfitInterface
import de.jensklingenberg.ktorfit.internal.TypeData

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

// THIS IS A GENERATED FILE BY KTORFIT. DO NOT CHANGE.
class _OblaToApiImpl : OblaToApi, KtorfitInterface {
  /**
   * Shared by every method: it supplies baseUrl and runs requests, and reading it before
   * assignment throws UninitializedPropertyAccessException.
   */
  override lateinit var _converter: KtorfitConverterHelper

  override suspend fun uploadAttachment(
    content: ByteArray,
    contentRange: String,
    contentDisposition: String?,
    attachmentId: String?,
  ): com.galraria.oblato.network.AttachmentResponse {
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("POST")
      this.url {
        // The base URL is joined by plain string concatenation, so it must end with a slash: a
        // base of ".../v1/" yields ".../v1/attachments", while ".../v1" would yield
        // ".../v1attachments".
        takeFrom(_converter.baseUrl + "attachments")
                // When attachmentId is null, no query parameter is added at all; it is not sent as
                // an empty value.
                if (attachmentId != null) {
                  parameter("attachmentId", attachmentId.toString())
                }
        }
      setBody(content)
      headers {
        // Content-Range is always sent exactly as the caller passed it, while Content-Disposition
        // is added only when it is non-null.
        append("Content-Range",contentRange)
        if (contentDisposition != null) {
          append("Content-Disposition",contentDisposition)
        }}
    }
    // The qualified name and the reified typeInfo tell the converter which type to produce from
    // the response.
    val typeInfo = TypeData.createTypeData("com.galraria.oblato.network.AttachmentResponse", typeInfo<com.galraria.oblato.network.AttachmentResponse>())
    // The !! turns a null result from the converter into a NullPointerException, so callers never
    // receive null.
    return _converter.suspendRequest<com.galraria.oblato.network.AttachmentResponse>(typeInfo,
        requestBuilder)!!
  }

  override suspend fun getAttachment(attachmentId: String): com.galraria.oblato.network.AttachmentResponse {
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("GET")
      this.url {
              // The id is percent-encoded as a path segment, so a value containing a space is sent
              // as %20 instead of breaking the URL.
              takeFrom(_converter.baseUrl + "attachments/" + attachmentId.toString().encodeURLPath())
            }
    }
    val typeInfo = TypeData.createTypeData("com.galraria.oblato.network.AttachmentResponse", typeInfo<com.galraria.oblato.network.AttachmentResponse>())
    return _converter.suspendRequest<com.galraria.oblato.network.AttachmentResponse>(typeInfo,
        requestBuilder)!!
  }

  override suspend fun deleteAttachment(attachmentId: String): Unit {
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("DELETE")
      this.url {
              takeFrom(_converter.baseUrl + "attachments/" + attachmentId.toString().encodeURLPath())
            }
    }
    // Unit type data means no response body is converted into a value for the caller.
    val typeInfo = TypeData.createTypeData("kotlin.Unit", typeInfo<Unit>())
    return _converter.suspendRequest<Unit>(typeInfo, requestBuilder)!!
  }

  override suspend fun createIssue(operations: List<Operation>, validateOnly: Boolean):
      com.galraria.oblato.network.IssueResponse {
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("POST")
      this.url {
              takeFrom(_converter.baseUrl + "issues")
                      // Unlike attachmentId, this parameter is always present, as the text "true"
                      // or "false".
                      parameter("validateOnly", validateOnly.toString())
            }
      setBody(operations)
      headers {
        // Marks the operations body as JSON; how the list is turned into bytes depends on the
        // client's configuration.
        append("Content-Type","application/json")
      }
    }
    val typeInfo = TypeData.createTypeData("com.galraria.oblato.network.IssueResponse", typeInfo<com.galraria.oblato.network.IssueResponse>())
    return _converter.suspendRequest<com.galraria.oblato.network.IssueResponse>(typeInfo,
        requestBuilder)!!
  }

  override suspend fun getIssue(issueId: String): com.galraria.oblato.network.IssueResponse {
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("GET")
      this.url {
              takeFrom(_converter.baseUrl + "issues/" + issueId.toString().encodeURLPath())
            }
    }
    val typeInfo = TypeData.createTypeData("com.galraria.oblato.network.IssueResponse", typeInfo<com.galraria.oblato.network.IssueResponse>())
    return _converter.suspendRequest<com.galraria.oblato.network.IssueResponse>(typeInfo,
        requestBuilder)!!
  }

  /**
   * Sends the same operations body and JSON header as createIssue, but uses PATCH on the issue's
   * own path and has no validateOnly flag.
   */
  override suspend fun updateIssue(issueId: String, operations: List<Operation>):
      com.galraria.oblato.network.IssueResponse {
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("PATCH")
      this.url {
              takeFrom(_converter.baseUrl + "issues/" + issueId.toString().encodeURLPath())
            }
      setBody(operations)
      headers {
        append("Content-Type","application/json")
      }
    }
    val typeInfo = TypeData.createTypeData("com.galraria.oblato.network.IssueResponse", typeInfo<com.galraria.oblato.network.IssueResponse>())
    return _converter.suspendRequest<com.galraria.oblato.network.IssueResponse>(typeInfo,
        requestBuilder)!!
  }

  override suspend fun deleteIssue(issueId: String): Unit {
    val requestBuilder: HttpRequestBuilder.() -> Unit = {
      this.method = HttpMethod.parse("DELETE")
      this.url {
              // Uses the same path as getIssue and updateIssue; only the HTTP verb differs.
              takeFrom(_converter.baseUrl + "issues/" + issueId.toString().encodeURLPath())
            }
    }
    val typeInfo = TypeData.createTypeData("kotlin.Unit", typeInfo<Unit>())
    return _converter.suspendRequest<Unit>(typeInfo, requestBuilder)!!
  }
}
