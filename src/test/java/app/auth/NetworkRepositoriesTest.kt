/*
 * Exercises the server repository's handling of encrypted server configs through the app
 * component, against a BackendStub that serves both the config and the server list.
 */
package app.auth

import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import backend.BackendStub
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server list's decryption rules, which no screen test reaches, through the app component's repositories. */
@RunWith(RobolectricTestRunner::class)
class NetworkRepositoriesTest {
    private val component = ApplicationComponent.of(ApplicationProvider.getApplicationContext())

    @Test
    fun serversAreDecryptedDamagedOrInactiveOnesDroppedAndABadPayloadKeepsThem() = runBlocking {
        val servers = component.serverRepositoryImplProvider.get()
        // refreshServers runs only after the config fetch has succeeded.
        component.configRepositoryProvider.get().fetchConfig().getOrThrow()
        assertTrue(servers.refreshServers().isSuccess)
        // The damaged and the inactive config are dropped.
        assertEquals(setOf("de-1", "us-1", "cfg_7"), servers.getLocalServers().map { it.id }.toSet())
        // A decrypted config is a vless URI; the check matches only its opening.
        assertTrue(servers.getServerById("de-1")!!.decryptedConfig!!.startsWith("vless://0b9c3a52-"))
        // cfg_7's decrypted URI points at the stub's own host and port, the stub URL with its
        // scheme and trailing slash removed.
        assertEquals(
            "vless://8e1f2a3b-4c5d-4e6f-8a7b-9c0d1e2f3a55@${stub.url.removePrefix("http://").removeSuffix("/")}?type=grpc&security=tls#Amsterdam",
            servers.getServerById("cfg_7")!!.decryptedConfig
        )
        // With a damaged payload the refresh fails, and the three servers stored earlier are kept
        // as they were.
        stub.damageNextPayload()
        assertTrue(servers.refreshServers().isFailure)
        assertEquals(3, servers.getLocalServers().size)
    }

    companion object {
        private lateinit var stub: BackendStub

        @JvmStatic @BeforeClass fun start() { stub = BackendStub() }

        @JvmStatic @AfterClass fun stop() = stub.close()
    }
}
