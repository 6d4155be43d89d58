package app.model

/** The tunnel's traffic as the service last measured it: byte totals and bytes per second. */
data class TrafficSnapshot(
    val downloadBytes: Long = 0,
    val uploadBytes: Long = 0,
    val downloadSpeed: Long = 0,
    val uploadSpeed: Long = 0,
)
