/*
 * A new entry fails to compile until the exhaustive when in serverTag handles it.
 */
package app.model

enum class ConnectionMode {
    AUTO,
    GAMING,
    STREAMING;

    /** The server tag this mode prefers; AUTO prefers none. */
    fun serverTag(): String? = when (this) {
        AUTO -> null
        GAMING -> "gaming"
        STREAMING -> "streaming"
    }
}
