package leakcheck

/** The leak test as the privacy screen shows it; statusKey is null until a test has run. */
data class LeakTestState(
    val running: Boolean = false,
    val statusKey: String? = null,
    val ipLeak: Boolean = false,
    val dnsLeak: Boolean = false,
    val ipAddress: String = "\u2014",
    val dnsAddress: String = "\u2014",
    val dnsServers: List<String> = emptyList(),
)
