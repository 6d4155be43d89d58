package checks

/** The privacy settings the privacy score counts: IP-leak protection, DNS protection, kill switch. */
data class CheckOptions(val ipCheck: Boolean, val dnsCheck: Boolean, val killSwitchCheck: Boolean)
