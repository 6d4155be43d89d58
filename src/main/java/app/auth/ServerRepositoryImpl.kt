/*
 * Fetches servers from two sources, decrypts them and stores them in Room, then serves the stored
 * copies. Listed server configs use the app config's key, while the secure payload and its configs
 * use the device id through GcmDecryptor; stored configs are read back through decrypt with the
 * cached key.
 */
package app.auth

import app.api.ApiService
import app.api.SupabaseApi
import app.data.ServerRepository
import app.data.dao.ServerDao
import app.model.VpnServer
import app.notify.GcmDecryptor
import app.notify.DeviceIdentity
import app.notify.PayloadDecryptor
import app.prefs.SettingsRepository
import app.ui2.toEntity
import app.ui2.toServerModel
import app.ui2.toVpnServer
import app.vpn.config.ConfigParser
import androidx.room.withTransaction
import com.fenrevio.app.data.remote.dto.SecureConfigsPayloadDto
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The server store. A fetch takes the listed servers (each config encrypted with the app config's
 * key) and the secure configs (encrypted for this device), decrypts both and stores them in Room.
 */
class ServerRepositoryImpl(
    val apiService: ApiService,
    val supabaseApi: SupabaseApi,
    val database: ServerDao,
    val configRepository: RemoteConfigRepository,
    val payloadDecryptor: PayloadDecryptor,
    val gcmDecryptor: GcmDecryptor,
    val settingsRepository: SettingsRepository,
    val deviceIdentity: DeviceIdentity,
    val moshi: Moshi
) : ServerRepository {

    override suspend fun fetchServers(): List<VpnServer> {
        val deviceId = deviceIdentity.deviceId(settingsRepository)
        // The app config (and its config key) is fetched with the servers; the cached one serves when it fails.
        val key = (configRepository.fetchConfig().getOrNull() ?: configRepository.getCachedConfig()).configEncryptionKey
        // A server without a config keeps a null config instead of failing the fetch.
        val listed = apiService.getServers().data.servers.map { dto ->
            dto.toServerModel(dto.config?.let { payloadDecryptor.decrypt(it, key) })
        }
        val secure = apiService.getSecureConfigs()
        check(secure.success) { secure.error ?: "secure_configs_unavailable" }
        // A successful reply that lacks the IV, ciphertext or MAC throws NullPointerException
        // here, as does a null JSON result on the next line; refreshServers turns either into a
        // failure.
        val payload = gcmDecryptor.decryptGcm(deviceId, secure.payloadIv!!, secure.payloadEnc!!, secure.payloadMac!!)
        val configs = moshi.adapter(SecureConfigsPayloadDto::class.java).fromJson(payload)!!.data
        // Listed servers come first, then those parsed from the secure configs.
        val servers = listed + ConfigParser.parseConfigs(configs, deviceId, gcmDecryptor)
        // A measured ping stays when the feed carries none (pings are stored while a refresh runs).
        database.database.withTransaction {
            val measured = database.getServers().associate { it.id to it.ping }
            // A feed ping of 80 is stored as 80; a feed ping of null with a stored ping of 42
            // keeps 42; a new server with no ping stays null.
            database.insertServers(servers.map { toEntity(if (it.ping == null) it.copyWithPing(measured[it.id]) else it) })
        }
        return servers
    }

    /**
     * The only entry point here that catches failures; fetchServers itself throws.
     */
    override suspend fun refreshServers(): Result<List<VpnServer>> = runCatching { fetchServers() }

    override suspend fun getLocalServers(): List<VpnServer> = database.getServers().map { it.toVpnServer(decrypt(it.encryptedConfig)) }

    /** The stored servers, again on every change (a fetch, a ping). */
    fun observeServers(): Flow<List<VpnServer>> =
        database.observeServers().map { list -> list.map { it.toVpnServer(decrypt(it.encryptedConfig)) } }

    override suspend fun getServerById(id: String): VpnServer? =
        database.getServerById(id)?.let { it.toVpnServer(decrypt(it.encryptedConfig)) }

    /**
     * Always uses the key cached now, which is the one from the last successful config fetch or
     * the default.
     */
    private fun decrypt(config: String?): String? =
        config?.let { payloadDecryptor.decrypt(it, configRepository.getCachedConfig().configEncryptionKey) }
}
