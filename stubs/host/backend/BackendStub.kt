// Stands in for the app's two backends: the REST API (ApiService, api base URL) and the Supabase project
// (SupabaseApi, backend base URL: PostgREST tables under rest/v1, edge functions under functions/v1). One JDK
// HttpServer on 127.0.0.1 with a free port answers both; its state lives in memory, seeded from stubs/backend-seed.json.
// Server configs are encrypted the way the app decrypts them: PayloadDecryptor's AES-CBC "iv:ciphertext" with the
// SHA-256 of the app config's configEncryptionKey, and GcmDecryptor's AES-GCM with the SHA-256 of the device id
// the request carries. ID tokens are checked in the Firebase Auth stand-in's format. A purchase verifies only when
// the test has registered its token as paid (markPaid). Completed ads and reward claims are recorded as rows.
// It is also the IP-echo service (GET /ip answers the caller's address, or the exit addresses a test sets). The seeded VPN servers sit on this machine:
// "$PORT" in the seed is this server's port, so a ping (a TCP connect) reaches a listener here.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

typealias Row = MutableMap<String, Any?>

@Suppress("UNCHECKED_CAST")
class BackendStub : AutoCloseable {
    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val seed = json.fromJson(File("stubs/backend-seed.json").readText()
        .replace("\"\$PORT\"", "${server.address.port}").replace("\$PORT", "${server.address.port}")) as Map<String, Any?>
    private val random = SecureRandom()
    private val faults = ArrayList<Triple<String, Int, String>>()
    private val paid = HashMap<String, String>()
    private val exitIps = ArrayDeque<String>()
    private val verified = HashMap<String, String>()
    private var breakNextPayload = false

    val appConfig = (seed["app_config"] as Map<String, Any?>).toMutableMap()
    val tables: Map<String, MutableList<Row>> = (seed["tables"] as Map<String, List<Map<String, Any?>>>)
        .mapValues { (_, rows) -> rows.mapTo(ArrayList()) { it.toMutableMap() } } +
        mapOf("connection_diagnostics" to ArrayList(), "devices" to ArrayList(), "error_reports" to ArrayList(),
            "ad_completions" to ArrayList(), "reward_claims" to ArrayList())

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            runCatching { handle(exchange) }.onFailure { reply(exchange, 500, mapOf("error" to it.toString())) }
        }
        server.start()
        // Points the app's base URLs (DependencyFactory indices 3 and 10) and its IP echo at this server.
        System.setProperty("fenrevio.api.url", url)
        System.setProperty("fenrevio.backend.url", url)
        System.setProperty("fenrevio.ipecho.url", url + "ip")
    }

    /** The addresses the IP echo gives the next requests, as a tunnel's exit would; then the caller's own again. */
    fun answerIpAs(vararg ips: String) = synchronized(this) { exitIps.addAll(ips) }

    fun rows(table: String): List<Row> = synchronized(this) { tables.getValue(table).map { HashMap(it) } }

    /** Registers [purchaseToken] as a paid purchase of [productId], as the billing stand-in records it. */
    fun markPaid(purchaseToken: String, productId: String) = synchronized(this) { paid[purchaseToken] = productId }

    /** The next request to [path] (one more per call) gets [status] with {"error": [error]}. */
    fun failNext(path: String, status: Int, error: String) = synchronized(this) { faults += Triple(path, status, error) }

    fun insert(table: String, row: Map<String, Any?>) = synchronized(this) { tables.getValue(table) += row.toMutableMap() }

    /** The next secure-configs payload is sent with a damaged ciphertext. */
    fun damageNextPayload() = synchronized(this) { breakNextPayload = true }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) = synchronized(this) {
        val path = exchange.requestURI.path.removePrefix("/")
        faults.firstOrNull { it.first == path }?.let { (_, status, error) ->
            faults.remove(Triple(path, status, error))
            return reply(exchange, status, mapOf("error" to error))
        }
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) null else json.fromJson(text)
        val uid = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let(::uidOf)
        when {
            path == "ip" -> (synchronized(this) { exitIps.removeFirstOrNull() } ?: exchange.remoteAddress.address.hostAddress).toByteArray().let { ip ->
                exchange.sendResponseHeaders(200, ip.size.toLong())
                exchange.responseBody.use { it.write(ip) }
            }
            path == "v1/config" -> reply(exchange, 200, mapOf("success" to true, "data" to appConfig))
            path == "v1/servers" -> reply(exchange, 200, mapOf("success" to true, "data" to mapOf("servers" to listedServers())))
            path == "v1/configs/secure" -> secureConfigs(exchange)
            path == "v1/devices/register" -> {
                val devices = tables.getValue("devices")
                val device = body as Map<String, Any?>
                val known = devices.firstOrNull { it["deviceId"] == device["deviceId"] }
                val row = known ?: (device + ("userId" to "user-${devices.size + 1}")).toMutableMap().also { devices += it }
                reply(exchange, 200, mapOf("success" to true, "data" to mapOf("userId" to row["userId"])))
            }
            path == "v1/reports/error" -> {
                tables.getValue("error_reports") += (body as Map<String, Any?>).toMutableMap()
                reply(exchange, 200, mapOf("ok" to true))
            }
            path == "v1/ads/completed" || path == "v1/rewards/claim" -> {
                val row = (body as Map<String, Any?>) + ("deviceId" to exchange.requestHeaders.getFirst("X-Device-Id"))
                tables.getValue(if (path == "v1/ads/completed") "ad_completions" else "reward_claims") += row.toMutableMap()
                reply(exchange, 200, mapOf("ok" to true))
            }
            path.startsWith("rest/v1/") -> rest(exchange, path.removePrefix("rest/v1/"), query, body, uid)
            path == "functions/v1/verify-play-purchase" -> verifyPurchase(exchange, body as Map<String, Any?>)
            path == "functions/v1/delete-account" -> {
                val owner = uidOf((body as Map<String, Any?>)["id_token"] as String?)
                    ?: return reply(exchange, 401, mapOf("error" to "invalid_firebase_token"))
                tables.getValue("profiles").removeAll { it["firebase_uid"] == owner }
                reply(exchange, 200, mapOf("success" to true))
            }
            else -> reply(exchange, 404, mapOf("error" to "not_found"))
        }
    }

    private fun listedServers(): List<Map<String, Any?>> {
        val key = sha256(appConfig["configEncryptionKey"] as String)
        return (seed["servers"] as List<Map<String, Any?>>).map { server ->
            val iv = ByteArray(16).also(random::nextBytes)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            server + ("config" to "${b64(iv)}:${b64(cipher.doFinal((server["config"] as String).toByteArray()))}")
        }
    }

    private fun secureConfigs(exchange: HttpExchange) {
        val deviceId = exchange.requestHeaders.getFirst("X-Device-Id")
            ?: return reply(exchange, 400, mapOf("success" to false, "error" to "device_id_required"))
        val configs = (seed["configs"] as List<Map<String, Any?>>).map { config ->
            val (enc, iv, mac) = gcm(deviceId, config["configString"] as String, damage = config["corrupt"] == true)
            config - "configString" - "corrupt" + mapOf("configStringEnc" to enc, "configStringIv" to iv, "configStringMac" to mac)
        }
        val (enc, iv, mac) = gcm(deviceId, json.toJson(mapOf("data" to configs, "count" to configs.size)), breakNextPayload)
        breakNextPayload = false
        reply(exchange, 200, mapOf("success" to true, "encrypted" to true, "alg" to "AES-256-GCM",
            "payloadEnc" to enc, "payloadIv" to iv, "payloadMac" to mac))
    }

    /** PostgREST: eq. filters, order=col.asc|desc, select=cols; upserts with on_conflict, columns and Prefer. */
    private fun rest(exchange: HttpExchange, table: String, query: Map<String, String>, body: Any?, uid: String?) {
        val rows = tables[table] ?: return reply(exchange, 404, mapOf("message" to "relation $table does not exist"))
        when (exchange.requestMethod) {
            "GET" -> {
                val filters = query - setOf("select", "order")
                // Only eq. filters can match. Any other PostgREST operator, such as gt. or in.,
                // leaves no rows, where PostgREST would apply it. Values are compared as text, and
                // Moshi reads JSON numbers as Double, so a seeded 5 is "eq.5.0" and a filter eq.5
                // misses it, unlike PostgREST.
                var found = rows.filter { row -> filters.all { (col, op) -> "eq.${row[col]}" == op } }
                // An order without a direction, such as order=price, gives one part, and
                // destructuring it throws, so the reply is a 500 where PostgREST would sort
                // ascending.
                query["order"]?.split(".")?.let { (col, dir) ->
                    found = found.sortedBy { (it[col] as? Number)?.toDouble() ?: 0.0 }
                    if (dir == "desc") found = found.reversed()
                }
                // Only a plain list of column names works: renamed (alias:col) or embedded selects
                // match no key, so those columns are dropped instead of returned.
                val select = query["select"]?.takeIf { it != "*" }?.split(",")
                reply(exchange, 200, found.map { row -> if (select == null) row else row.filterKeys { it in select } })
            }
            "POST" -> {
                val incoming = (body as? List<Map<String, Any?>>) ?: listOf(body as Map<String, Any?>)
                if (table == "profiles" && incoming.any { uid == null || it["firebase_uid"] != uid }) {
                    return reply(exchange, 401, mapOf("message" to "JWT does not match firebase_uid"))
                }
                val columns = query["columns"]?.split(",")
                val conflict = query["on_conflict"]
                val prefer = exchange.requestHeaders.getFirst("Prefer").orEmpty()
                for (row in incoming) {
                    val values = if (columns == null) row else row.filterKeys { it in columns }
                    // Without on_conflict there is no key check, so a repeated key is appended as
                    // another row, where the table's primary key would make PostgREST answer 409.
                    val existing = conflict?.let { col -> rows.firstOrNull { it[col] == row[col] } }
                    when {
                        existing == null -> rows += (defaults(table) + values).toMutableMap()
                        "merge-duplicates" in prefer -> existing.putAll(values + ("updated_at" to Instant.now().toString()))
                        "ignore-duplicates" !in prefer -> return reply(exchange, 409, mapOf("message" to "duplicate key"))
                    }
                }
                // Always 201 with an empty body, even when Prefer asks for return=representation,
                // which makes PostgREST send the stored rows back.
                reply(exchange, 201, null)
            }
            else -> reply(exchange, 405, mapOf("message" to "method not allowed"))
        }
    }

    private fun defaults(table: String): Map<String, Any?> = if (table != "profiles") mapOf("created_at" to Instant.now().toString())
    else mapOf("id" to UUID.randomUUID().toString(), "plan" to "free", "vip_expires_at" to null, "created_at" to Instant.now().toString())

    private fun verifyPurchase(exchange: HttpExchange, body: Map<String, Any?>) {
        val owner = uidOf(body["id_token"] as String?) ?: return reply(exchange, 401, mapOf("error" to "invalid_firebase_token"))
        val token = body["purchase_token"] as String
        val productId = body["product_id"] as String
        if (paid[token] != productId) return reply(exchange, 400, mapOf("success" to false, "error" to "purchase_invalid"))
        val previous = verified.put(token, owner)
        if (previous != null && previous != owner) return reply(exchange, 409, mapOf("success" to false, "error" to "purchase_already_linked"))
        val plan = tables.getValue("subscription_plans").first { it["google_product_id"] == productId }
        val days = when (plan["billing_period"]) { "yearly" -> 365L; "lifetime" -> null; else -> 30L }
        val expiresAt = days?.let { Instant.now().plusSeconds(it * 86_400).toString() }
        val profiles = tables.getValue("profiles")
        val profile = profiles.firstOrNull { it["firebase_uid"] == owner }
            ?: (defaults("profiles") + ("firebase_uid" to owner)).toMutableMap().also { profiles += it }
        profile["plan"] = plan["plan_tier"]
        profile["vip_expires_at"] = expiresAt
        reply(exchange, 200, mapOf("success" to true, "plan" to plan["plan_tier"], "vip_expires_at" to expiresAt, "already_verified" to (previous != null)))
    }

    private fun uidOf(token: String?): String? {
        val parts = token?.split(".")?.takeIf { it.size == 3 } ?: return null
        if ((parts[1].toLongOrNull() ?: 0) <= System.currentTimeMillis()) return null
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("firebase-auth-stand-in".toByteArray(), "HmacSHA256")) }
        val expected = mac.doFinal("${parts[0]}.${parts[1]}".toByteArray()).joinToString("") { "%02x".format(it) }
        return parts[0].takeIf { expected == parts[2] }
    }

    private fun gcm(deviceId: String, plain: String, damage: Boolean): Triple<String, String, String> {
        val iv = ByteArray(12).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(sha256(deviceId), "AES"), GCMParameterSpec(128, iv))
        val sealed = cipher.doFinal(plain.toByteArray())
        if (damage) sealed[0] = (sealed[0].toInt() xor 1).toByte()
        return Triple(b64(sealed.copyOfRange(0, sealed.size - 16)), b64(iv), b64(sealed.copyOfRange(sealed.size - 16, sealed.size)))
    }

    private fun sha256(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())

    private fun b64(bytes: ByteArray) = Base64.getEncoder().encodeToString(bytes)

    private fun reply(exchange: HttpExchange, status: Int, body: Any?) {
        val bytes = body?.let { json.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }
}
