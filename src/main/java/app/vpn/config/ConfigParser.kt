/*
 * Turns remote config DTOs into VpnServer entries. Each entry's config string is GCM-decrypted
 * with the device fingerprint. Only vless links that ParsedVlessLink can parse are kept, and the
 * country data is normalised. A failure at any step drops that entry rather than throwing, so the
 * result can be shorter than the input.
 */
package app.vpn.config

import app.model.VpnProtocol
import app.model.VpnServer
import app.notify.GcmDecryptor
import app.location.ParsedVlessLink
import com.fenrevio.app.data.remote.dto.VpnConfigDto
import java.util.Locale

/** Parses & decrypts remote configs into [VpnServer] entries. */
object ConfigParser {

    /**
     * Fallback display names, used only when the DTO has no countryName; codes not listed here
     * fall back to the code itself.
     */
    private val countryNames = mapOf(
        "US" to "United States", "GB" to "United Kingdom", "DE" to "Germany",
        "CA" to "Canada", "NL" to "Netherlands", "FR" to "France", "IR" to "Iran"
    )

    @JvmStatic
    fun parseConfigs(
        configs: List<VpnConfigDto>,
        fingerprint: String,
        gcmDecryptor: GcmDecryptor
    ): List<VpnServer> {
        // Only an explicit false drops an entry here; a null isActive counts as active.
        return configs.mapNotNull { dto ->
            if (dto.isActive == false) return@mapNotNull null

            val encryptedUri = dto.configStringEnc
            // The ciphertext, IV and tag must all be non-null and non-blank; if any is missing the
            // entry is dropped.
            val decryptedUri = if (
                encryptedUri != null && encryptedUri.isNotBlank() &&
                dto.configStringIv != null && dto.configStringIv.isNotBlank() &&
                dto.configStringMac != null && dto.configStringMac.isNotBlank()
            ) {
                // A decryption exception becomes null, so one bad entry does not abort the whole
                // list.
                runCatching {
                    gcmDecryptor.decryptGcm(
                        deviceId = fingerprint,
                        ivB64 = dto.configStringIv,
                        ciphertextB64 = encryptedUri,
                        tagB64 = dto.configStringMac
                    )
                }.getOrNull()
            } else {
                null
            }

            if (decryptedUri == null) return@mapNotNull null

            // The scheme check ignores case; other schemes and links that fail to parse drop the
            // entry.
            val normalized = if (decryptedUri.startsWith("vless://", ignoreCase = true)) {
                ParsedVlessLink.parse(decryptedUri)?.toUri()
            } else {
                null
            } ?: return@mapNotNull null

            // After uppercasing, any code that is not exactly two characters becomes "XX"; for
            // example "de" gives "DE" and "usa" gives "XX".
            val country = (dto.countryCode ?: "XX")
                .uppercase(Locale.US)
                .takeIf { it.length == 2 } ?: "XX"

            // A null isPremium counts as free, and isPremium is true only when the DTO says true
            // explicitly.
            VpnServer(
                id = "cfg_" + dto.id,
                name = dto.name,
                countryCode = country,
                countryName = dto.countryName ?: countryNames[country] ?: country,
                city = null,
                host = dto.address,
                port = dto.port,
                protocol = VpnProtocol.fromName(dto.protocol),
                encryptedConfig = decryptedUri,
                decryptedConfig = normalized,
                ping = null,
                load = 0,
                isFree = dto.isPremium != true,
                isRewarded = false,
                isPremium = dto.isPremium == true,
                tags = emptyList()
            )
        }
    }
}
