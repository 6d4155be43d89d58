/*
 * Turns server configuration into a complete Xray JSON config string. An outbound is taken from a
 * parsed vless link or from the first non-builtin outbound of an existing JSON config. It is
 * tagged "proxy" and wrapped by buildConfig with a local SOCKS inbound, stats settings, a direct
 * freedom outbound and one routing rule. extractConfigJson decides which of a VpnServer's fields
 * supplies the config.
 */
package app.location

import app.model.VpnServer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds complete Xray config JSON by combining an outbound with inbound/routing sections.
 */
object XrayConfigs {

    /**
     * These protocols are skipped when buildProxyConfig picks the outbound to use as the proxy.
     */
    val builtinOutboundProtocols = setOf("freedom", "blackhole", "dns")

    /**
     * The only routing rule sends all TCP and UDP to tag "proxy", so the outbound passed in must
     * carry that tag, as parseVlessLink and buildProxyConfig ensure.
     */
    fun buildConfig(outbound: JSONObject): String {
        return JSONObject().apply {
            put("log", JSONObject().put("loglevel", "warning"))
            // The empty stats object together with the policy flags turns on uplink and downlink
            // traffic counters for inbounds and outbounds.
            put("stats", JSONObject())
            put("policy", JSONObject().put("system", JSONObject().apply {
                put("statsInboundUplink", true)
                put("statsInboundDownlink", true)
                put("statsOutboundUplink", true)
                put("statsOutboundDownlink", true)
            }))
            put("inbounds", JSONArray().apply {
                put(JSONObject().apply {
                    put("tag", "socks-in")
                    // The SOCKS inbound listens only on loopback port 10808 and also accepts UDP.
                    put("port", 10808)
                    put("listen", "127.0.0.1")
                    put("protocol", "socks")
                    put("settings", JSONObject().apply {
                        put("udp", true)
                    })
                })
            })
            put("outbounds", JSONArray().apply {
                put(outbound)
                put(JSONObject().apply {
                    put("protocol", "freedom")
                    put("tag", "direct")
                })
            })
            put("routing", JSONObject().apply {
                put("domainStrategy", "AsIs")
                put("rules", JSONArray().apply {
                    put(JSONObject().apply {
                        put("type", "field")
                        put("outboundTag", "proxy")
                        put("network", "tcp,udp")
                    })
                })
            })
        }.toString()
    }

    /** The "proxy" outbound for a vless:// link, or null when the link does not parse. */
    fun parseVlessLink(link: String): JSONObject? {
        val parsed = ParsedVlessLink.parse(link) ?: return null
        return JSONObject().apply {
            put("protocol", "vless")
            put("tag", "proxy")
            put("settings", JSONObject().put("vnext", JSONArray().put(JSONObject().apply {
                put("address", parsed.host)
                put("port", parsed.port)
                put("users", JSONArray().put(JSONObject().apply {
                    put("id", parsed.uuid)
                    put("encryption", "none")
                    // A link without a flow writes an empty string rather than omitting the key.
                    put("flow", parsed.flow ?: "")
                }))
            })))
            put("streamSettings", JSONObject().apply {
                put("network", parsed.network)
                put("security", parsed.security)
                // With TLS and no sni, the host doubles as serverName.
                if (parsed.security == "tls") put("tlsSettings", JSONObject().put("serverName", parsed.sni ?: parsed.host))
                // A websocket path defaults to "/", and the Host header is added only when the
                // link gives one.
                if (parsed.network == "ws") put("wsSettings", JSONObject().apply {
                    put("path", parsed.path ?: "/")
                    parsed.wsHost?.let { put("headers", JSONObject().put("Host", it)) }
                })
            })
        }
    }

    /**
     * Malformed JSON or a non-object entry in outbounds makes runCatching yield null instead of
     * throwing.
     */
    fun buildProxyConfig(json: String): String? = runCatching {
        val outbounds = JSONObject(json).optJSONArray("outbounds") ?: return null
        // Outbounds are scanned in order; for example, [freedom, vless, vmess] selects the vless
        // entry.
        val primary = (0 until outbounds.length()).asSequence()
            .map(outbounds::getJSONObject)
            .firstOrNull { outbound ->
                val proto = outbound.optString("protocol", "")
                proto.isNotBlank() && proto !in builtinOutboundProtocols
            }
            ?.let { JSONObject(it.toString()).put("tag", "proxy") }
            ?: return null
        buildConfig(primary)
    }.getOrNull()

    /**
     * Extracts the full Xray config JSON for a server, in order of preference:
     * 1. decryptedConfig is already JSON  → return as-is
     * 2. decryptedConfig is vless:// link → parse + build config
     * 3. encryptedConfig is vless:// link → parse + build config  (encryptedConfig used directly)
     * 4. encryptedConfig is JSON          → return as-is
     */
    fun extractConfigJson(server: VpnServer): String? {
        // A null or blank decryptedConfig is skipped, and one that is neither JSON nor a vless
        // link falls through to encryptedConfig.
        server.decryptedConfig?.takeIf { it.isNotBlank() }?.let { decrypted ->
            when {
                // JSON detection trims first, but the untrimmed string is returned.
                decrypted.trim().startsWith("{") -> return decrypted
                decrypted.startsWith("vless://", ignoreCase = true) -> {
                    // A vless link that fails to parse ends the search with null; encryptedConfig
                    // is not tried.
                    val outbound = parseVlessLink(decrypted) ?: return null
                    return buildConfig(outbound)
                }
            }
        }

        // encryptedConfig is trimmed before the checks, so JSON returned from here has no
        // surrounding whitespace.
        server.encryptedConfig?.trim()?.let { encrypted ->
            when {
                encrypted.startsWith("vless://", ignoreCase = true) -> {
                    val outbound = parseVlessLink(encrypted) ?: return null
                    return buildConfig(outbound)
                }
                encrypted.trim().startsWith("{") -> return encrypted
            }
        }

        // null means neither field held JSON or a vless link.
        return null
    }
}
