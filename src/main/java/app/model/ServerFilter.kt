package app.model

/** The filter chips of the servers list. */
enum class ServerFilter { ALL, PREMIUM, FREE, MINE, GAMING, STREAMING }
