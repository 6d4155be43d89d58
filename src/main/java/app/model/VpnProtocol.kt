/*
 * fromName trims and ignores case: " Vless " gives VLESS, null gives UNKNOWN.
 */
package app.model

enum class VpnProtocol {
    VLESS,
    VMESS,
    TROJAN,
    UNKNOWN;

    companion object {
        fun fromName(name: String?): VpnProtocol =
            entries.firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) } ?: UNKNOWN
    }
}
