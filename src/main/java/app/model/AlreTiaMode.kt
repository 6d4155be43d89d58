package app.model

/** Per-app split tunnel: off, only the chosen apps through the VPN, or all but the chosen apps. */
enum class AlreTiaMode { OFF, INCLUDE, EXCLUDE }
