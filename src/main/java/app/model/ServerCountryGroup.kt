/*
 * Groups one country's VPN servers and works out, once at construction, the lowest known ping and
 * whether any server is premium or rewarded. Equality and hashing use only the three constructor
 * values.
 */
package app.model

class ServerCountryGroup(
    val countryCode: String,
    val countryName: String,
    val servers: List<VpnServer>
) {
    /**
     * Servers with a null ping are skipped, so an empty list or one with no pings gives null.
     */
    val lowestPingMs: Int? = servers.mapNotNull { it.ping }.minOrNull()
    val hasPremiumServer: Boolean = servers.any { it.isPremium || it.isRewarded }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerCountryGroup) return false

        if (countryCode != other.countryCode) return false
        if (countryName != other.countryName) return false
        if (servers != other.servers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = countryCode.hashCode()
        result = 31 * result + countryName.hashCode()
        result = 31 * result + servers.hashCode()
        return result
    }

    override fun toString(): String {
        return "ServerCountryGroup(countryCode=$countryCode, countryName=$countryName, servers=$servers)"
    }
}
