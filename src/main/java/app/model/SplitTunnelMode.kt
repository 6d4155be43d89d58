package app.model

/** Per-app split tunnel: off, the chosen apps bypass the VPN, or only the chosen apps use it. */
enum class SplitTunnelMode { OFF, EXCLUDE, INCLUDE }
