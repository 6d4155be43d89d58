package app.location

import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

internal data class ParsedVlessLink(
    val uuid: String,
    val host: String,
    val port: Int,
    val network: String,
    val security: String,
    val path: String?,
    val wsHost: String?,
    val sni: String?,
    val flow: String?,
    val remark: String,
) {
    fun toUri(): String {
        // The order of this list sets the parameter order in the output, and null optional
        // settings are filtered out, so a tcp link with no path gives type=tcp&security=none
        // followed only by the settings that are present.
        val query = listOf("type" to network, "security" to security, "path" to path, "host" to wsHost, "sni" to sni, "flow" to flow)
            .filter { it.second != null }
            .joinToString("&") { "${it.first}=${encode(it.second!!)}" }
        return "vless://$uuid@$host:$port?$query#${encode(remark)}"
    }

    companion object {
        /**
         * URLEncoder does form encoding and turns spaces into +, while a literal + becomes %2B.
         * The replace therefore only rewrites spaces, as %20.
         */
        private fun encode(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

        /** A vless://uuid@host:port?params#remark link; null when it is not one. */
        fun parse(link: String): ParsedVlessLink? {
            // A string that URI cannot parse gives null instead of throwing.
            val uri = runCatching { URI(link.trim()) }.getOrNull() ?: return null
            // uri.port is -1 when the link has no port, so links without a port are rejected here.
            if (!uri.scheme.equals("vless", ignoreCase = true) || uri.userInfo.isNullOrBlank() || uri.host == null || uri.port <= 0) return null
            // Pieces without '=' are skipped. For a repeated key the last value wins, because
            // associate keeps the last pair. Only values are decoded; keys stay raw.
            val params = uri.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            return ParsedVlessLink(
                uuid = uri.userInfo,
                host = uri.host,
                port = uri.port,
                network = params["type"] ?: "tcp",
                security = params["security"] ?: "none",
                path = params["path"],
                wsHost = params["host"],
                sni = params["sni"],
                flow = params["flow"],
                remark = uri.fragment ?: uri.host,
            )
        }
    }
}
