package app.selection

/** Where a connect may pick its server: anywhere, or in the country of the server given. */
enum class ServerScope { GLOBAL, SAME_COUNTRY }
