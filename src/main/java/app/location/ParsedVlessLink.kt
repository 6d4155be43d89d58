package app.location

/**
 * Nullable fields are optional; the others are always set.
 */
internal data class ParsedVlessLink(
    val uuid: String,
    val host: String,
    val port: Int,
    val network: String,
    val security: String,
    val path: String?,
    val wsHost: String?,
    val sni: String?,
    val flow: String?,
    val remark: String,
)
