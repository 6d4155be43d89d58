/*
 * Converts servers between the stored entity, the remote DTO and the runtime VpnServer. Both
 * readers turn the protocol string into an enum with VpnProtocol.fromName and take the decrypted
 * config from the caller. toEntity writes back the enum name, joins tags with commas, stores only
 * the encrypted config and passes the current time in milliseconds as the last argument. A tag
 * that contains a comma comes back as two tags when read again.
 */
package app.ui2

import app.model.VpnProtocol
import app.model.VpnServer
import com.fenrevio.app.data.remote.dto.ServerDto
import entity.ServerEntity

/** Maps a stored [ServerEntity] to the runtime model. */
fun ServerEntity.toVpnServer(decryptedConfig: String?): VpnServer {
    // The stored tags are one comma-separated string. An empty string or a trailing comma yields
    // blank pieces, and those are skipped. Names are lowercased.
    val serverProtocol = VpnProtocol.fromName(protocol)
    // Pieces are not trimmed: "Fast, Stream," becomes ["fast", " stream"], keeping the leading
    // space.
    val serverTags = tags
        .split(",")
        .mapNotNull { name ->
            if (name.isBlank()) null
            else name.lowercase()
        }
    // The entity's encryptedConfig and failureRate are copied as stored; only the protocol and the
    // tags are converted.
    return VpnServer(
        id = id,
        name = name,
        countryCode = countryCode,
        countryName = countryName,
        city = city,
        host = host,
        port = port,
        protocol = serverProtocol,
        encryptedConfig = encryptedConfig,
        decryptedConfig = decryptedConfig,
        ping = ping,
        load = load,
        isFree = isFree,
        isRewarded = isRewarded,
        isPremium = isPremium,
        tags = serverTags,
        failureRate = failureRate,
    )
}

/** Maps a [ServerDto] to the runtime model. */
fun ServerDto.toServerModel(decryptedConfig: String?): VpnServer {
    val serverProtocol = VpnProtocol.fromName(protocol)
    // DTO tags are kept as given, with no trimming, lowercasing or blank filtering.
    // failureRate is not passed, so VpnServer's default applies.
    return VpnServer(
        id = id,
        name = name,
        countryCode = countryCode,
        countryName = countryName,
        city = city,
        host = host,
        port = port,
        protocol = serverProtocol,
        encryptedConfig = config,
        decryptedConfig = decryptedConfig,
        ping = ping,
        load = load,
        isFree = isFree,
        isRewarded = isRewarded,
        isPremium = isPremium,
        tags = tags,
    )
}

/**
 * The arguments are positional and must follow ServerEntity's constructor order exactly.
 */
fun toEntity(server: VpnServer): ServerEntity = ServerEntity(
    server.id,
    server.name,
    server.countryCode,
    server.countryName,
    server.city,
    server.host,
    server.port,
    server.protocol.name,
    server.encryptedConfig,
    server.ping,
    server.load,
    server.isFree,
    server.isRewarded,
    server.isPremium,
    server.tags.joinToString(","),
    server.failureRate,
    System.currentTimeMillis(),
)
