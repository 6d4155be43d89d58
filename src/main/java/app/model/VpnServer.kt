package app.model

data class VpnServer(
    val id: String,
    val name: String,
    val countryCode: String,
    val countryName: String,
    val city: String?,
    val host: String,
    val port: Int,
    val protocol: VpnProtocol,
    val encryptedConfig: String?,
    val decryptedConfig: String? = null,
    val ping: Int?,
    val load: Int,
    val isFree: Boolean,
    val isRewarded: Boolean,
    val isPremium: Boolean,
    val tags: List<String>,
    val expiresAt: Long? = null,
    val failureRate: Float = 0f,
    // No energy unlock for these; the server feed does not send the flag, so it stays false.
    val vipOnly: Boolean = false
) {

    fun copyWithPing(newPing: Int?): VpnServer = copy(ping = newPing)


    // Weighted score from ping, load and failure rate
    fun score(): Float {
        // A missing ping counts as 999. Example: null ping, load 40, failureRate 0.1 gives 499.5 +
        // 12 + 2 = 513.5.
        val p = (ping ?: 999).toFloat()
        val l = load.toFloat()
        // Scales the failure fraction by 100, so 0.1 counts as 10.
        val f = failureRate * 100f
        return p * 0.5f + l * 0.3f + f * 0.2f
    }

    // Score weighted for the given connection mode
    fun scoreFor(mode: ConnectionMode): Float {
        val p = (ping ?: 999).toFloat()
        val l = load.toFloat()
        val f = failureRate * 100f
        return when (mode) {
            // AUTO and STREAMING share the base weights.
            ConnectionMode.AUTO, ConnectionMode.STREAMING -> score()
            // GAMING weights ping most: 0.8 vs 0.5 in score().
            ConnectionMode.GAMING -> p * 0.8f + l * 0.15f + f * 0.05f
        }
    }
}
