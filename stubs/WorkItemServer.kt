// STAND-IN: this is not the work-item tracking server that the library reports issues to, which
// these machines cannot reach. It is a small replacement that runs on this machine and does the
// real work of the routes the library calls: it keeps work items and attachments in memory, applies
// the JSON-patch operations it is sent, and assembles attachment uploads from their Content-Range
// chunks. Its routes sit under "/<projectId>", the library's OblaToConfiguration.apiUrl.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress

class WorkItem(val id: String, val fields: MutableMap<String, String> = mutableMapOf(), val relations: MutableList<JsonObject> = mutableListOf())

class Attachment(val id: String, val filename: String, val contentType: String, val bytes: ByteArray) {
    var received = 0L
    var chunks = 0
}

/** Thrown by a handler to answer with [status]. */
class HttpError(val status: Int, message: String) : Exception(message)

/**
 * Serves [projects] on loopback; port 0 picks a free one, which [port] then tells.
 */
class WorkItemServer(private val projects: Set<String>, port: Int = 0) {
    val items = mutableMapOf<String, WorkItem>()
    val attachments = mutableMapOf<String, Attachment>()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange)
        } catch (e: HttpError) {
            e.status to buildJsonObject { put("message", e.message) }
        } catch (e: Exception) {
            400 to buildJsonObject { put("message", "Unreadable request: ${e.message}") }
        }
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (body == null) 204 else status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Answers the JSON body for a success; null answers 204 No Content. */
    private fun route(exchange: HttpExchange): JsonElement? {
        val segments = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.query.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        val project = segments[0]
        if (project !in projects) throw HttpError(404, "Unknown project: $project")
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/$project"
        val method = exchange.requestMethod
        val body = { exchange.requestBody.readBytes() }
        return when (segments.getOrNull(1) to segments.getOrNull(2)) {
            "issues" to null -> when (method) {
                "POST" -> {
                    val validateOnly = query["validateOnly"] == "true"
                    val item = WorkItem(if (validateOnly) "0" else (nextId++).toString())
                    applyPatch(item, body())
                    if (!validateOnly) items[item.id] = item
                    itemJson(item, base)
                }
                else -> throw HttpError(405, "Method not allowed")
            }
            "attachments" to null -> when (method) {
                "POST" -> upload(exchange, query["attachmentId"], body(), base)
                else -> throw HttpError(405, "Method not allowed")
            }
            else -> {
                val id = segments.getOrNull(2) ?: throw HttpError(404, "Unknown route")
                when (segments.getOrNull(1)) {
                    "issues" -> {
                        val item = items[id] ?: throw HttpError(404, "Unknown work item: $id")
                        when (method) {
                            "GET" -> itemJson(item, base)
                            "PATCH" -> item.also { applyPatch(it, body()) }.let { itemJson(it, base) }
                            "DELETE" -> null.also { items.remove(id) }
                            else -> throw HttpError(405, "Method not allowed")
                        }
                    }
                    "attachments" -> {
                        val attachment = attachments[id] ?: throw HttpError(404, "Unknown attachment: $id")
                        when (method) {
                            "GET" -> attachmentJson(attachment, base)
                            "DELETE" -> null.also { attachments.remove(id) }
                            else -> throw HttpError(405, "Method not allowed")
                        }
                    }
                    else -> throw HttpError(404, "Unknown route")
                }
            }
        }
    }

    /** "/fields/<name>" sets a field, "/relations/-" appends the relation in the value's JSON. */
    private fun applyPatch(item: WorkItem, body: ByteArray) {
        Json.parseToJsonElement(body.decodeToString()).jsonArray.forEach { element ->
            val operation = element.jsonObject
            val op = operation.getValue("op").jsonPrimitive.content
            val path = operation.getValue("path").jsonPrimitive.content
            val value = operation.getValue("value").jsonPrimitive.content
            if (op != "add" && op != "replace") throw HttpError(400, "Unsupported op: $op")
            when {
                path.startsWith("/fields/") -> item.fields[path.removePrefix("/fields/")] = value
                path == "/relations/-" -> {
                    val relation = Json.parseToJsonElement(value).jsonObject
                    relation.getValue("rel").jsonPrimitive.content
                    relation.getValue("url").jsonPrimitive.content
                    item.relations += relation
                }
                else -> throw HttpError(400, "Unsupported path: $path")
            }
        }
    }

    /** Content-Range "bytes a-b/total": the first chunk creates the attachment, later ones name it. */
    private fun upload(exchange: HttpExchange, attachmentId: String?, chunk: ByteArray, base: String): JsonElement {
        val range = exchange.requestHeaders.getFirst("Content-Range")
            ?.let { Regex("""bytes (\d+)-(\d+)/(\d+)""").matchEntire(it.trim()) }
            ?: throw HttpError(400, "Missing or unreadable Content-Range")
        val (first, last, total) = range.destructured.toList().map { it.toLong() }
        if (last - first + 1 != chunk.size.toLong() || last >= total) throw HttpError(400, "Content-Range does not match the body")
        val attachment = if (attachmentId == null) {
            val filename = exchange.requestHeaders.getFirst("Content-Disposition")
                ?.substringAfter("filename=", "")?.trim('"').orEmpty().ifEmpty { "attachment" }
            val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream"
            Attachment("att-${nextId++}", filename, contentType, ByteArray(total.toInt())).also { attachments[it.id] = it }
        } else {
            attachments[attachmentId] ?: throw HttpError(404, "Unknown attachment: $attachmentId")
        }
        if (total != attachment.bytes.size.toLong()) throw HttpError(400, "Content-Range total differs from the first chunk's")
        chunk.copyInto(attachment.bytes, first.toInt())
        attachment.received += chunk.size
        attachment.chunks++
        return attachmentJson(attachment, base)
    }

    private fun itemJson(item: WorkItem, base: String) = buildJsonObject {
        put("id", item.id)
        put("url", "$base/issues/${item.id}")
        put("fields", JsonObject(item.fields.mapValues { JsonPrimitive(it.value) }))
        put("relations", JsonArray(item.relations))
    }

    private fun attachmentJson(attachment: Attachment, base: String) = buildJsonObject {
        put("attachment_id", attachment.id)
        put("filename", attachment.filename)
        put("size", attachment.bytes.size)
        put("content_type", attachment.contentType)
        put("url", "$base/attachments/${attachment.id}")
        put("received", attachment.received)
        put("total", attachment.bytes.size)
        put("status", if (attachment.received >= attachment.bytes.size) "complete" else "partial")
    }
}

/** Arguments: the port (default 8080), then the project ids it serves (default "demo"). */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val projects = args.drop(1).ifEmpty { listOf("demo") }.toSet()
    val server = WorkItemServer(projects, port).start()
    println("Work-item server stand-in on http://localhost:${server.port}/ serving projects $projects")
}
