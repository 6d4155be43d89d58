/*
 * Checks the pieces the VPN connection rests on, without a class-wide backend stub. XrayConfigs
 * must turn a vless link or a full config into a proxy config. VpnBuilderConfigurer must apply
 * split tunneling to a VpnService.Builder, whose established config ShadowVpnServiceBuilder
 * records. AppUpdateChecker must order versions by numbers, and the public-IP provider must fall
 * back. Only the last test starts a backend stub, and it closes the stub before its second call.
 */
package app.vpn

import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.ipdetect.AppUpdateChecker
import app.location.XrayConfigs
import app.model.SplitTunnelMode
import app.model.UserSettings
import app.model.VpnProtocol
import app.model.VpnServer
import app.work.model.VpnBuilderConfigurer
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import com.fenrevio.app.service.vpn.FastVpnService
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpnhost.ShadowVpnServiceBuilder

/** Rules the VPN jobs rest on: Xray configs, per-app routing, version order, the public-IP lookup. */
@RunWith(RobolectricTestRunner::class)
class VpnRulesTest {
    private val context = ApplicationProvider.getApplicationContext<FastVpnApplication>()

    /**
     * A VLESS server whose encrypted config is config; every other field is fixed and none is read
     * by the checks.
     */
    private fun server(config: String?) = VpnServer(
        "s", "S", "DE", "Germany", null, "h.example", 443, VpnProtocol.VLESS, config, null, null, 0, true, false, false, emptyList(),
    )

    @Test
    fun configsComeFromVlessLinksOrTheFirstProxyOutbound() {
        // The link's user id, host, port, SNI and URL-encoded path must land in the first
        // outbound, tagged proxy, with the path decoded.
        val fromLink = JSONObject(XrayConfigs.extractConfigJson(server("vless://id-1@10.1.2.3:8443?type=ws&security=tls&sni=s.example&path=%2Fws#x"))!!)
        val outbound = fromLink.getJSONArray("outbounds").getJSONObject(0)
        val vnext = outbound.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        assertEquals(listOf("proxy", "10.1.2.3", 8443, "id-1"), listOf(outbound["tag"], vnext["address"], vnext["port"], vnext.getJSONArray("users").getJSONObject(0)["id"]))
        assertEquals("s.example", outbound.getJSONObject("streamSettings").getJSONObject("tlsSettings")["serverName"])
        assertEquals("/ws", outbound.getJSONObject("streamSettings").getJSONObject("wsSettings")["path"])

        // A full config whose first outbound is direct: buildProxyConfig must put the trojan
        // outbound first and retag it proxy.
        val full = """{"outbounds":[{"protocol":"freedom","tag":"direct"},{"protocol":"trojan","tag":"t1"}]}"""
        val proxy = JSONObject(XrayConfigs.buildProxyConfig(full)!!).getJSONArray("outbounds").getJSONObject(0)
        assertEquals("trojan" to "proxy", proxy["protocol"] to proxy["tag"])
        // A vless link without user, host or port yields null, not a config.
        assertEquals(null, XrayConfigs.extractConfigJson(server("vless://broken")))
    }

    @Test
    fun perAppRulesKeepTheAppItselfOutOfTheTunnel() {
        // Only one of the two listed packages is installed; com.example.gone stays missing.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.browser" })
        // Each call builds a fresh Builder, applies the settings with the app's own package name
        // and establishes it, so the shadow records the final config.
        fun configure(mode: SplitTunnelMode) = Robolectric.buildService(FastVpnService::class.java).get().Builder().also {
            val settings = UserSettings().copy(splitTunnelMode = mode, splitTunnelApps = setOf("com.example.browser", "com.example.gone"))
            VpnBuilderConfigurer.configure(it, settings, context.packageName)
            it.establish()
        }.let { ShadowVpnServiceBuilder.getLastConfig() }

        // INCLUDE allows only the installed listed app; the missing one is dropped and the app
        // itself is not added.
        assertEquals(listOf("com.example.browser"), configure(SplitTunnelMode.INCLUDE).allowedApplications)
        // EXCLUDE disallows the app itself first, then the installed listed app.
        assertEquals(listOf(context.packageName, "com.example.browser"), configure(SplitTunnelMode.EXCLUDE).disallowedApplications)
        // With split tunneling off, the app itself is still kept out of the tunnel.
        assertEquals(listOf(context.packageName), configure(SplitTunnelMode.OFF).disallowedApplications)
    }

    @Test
    fun versionsCompareByNumericParts() {
        // Versions compare part by part as numbers: 10 > 9 although "1.10" sorts before "1.9" as
        // text; missing parts count as 0, so "1.0" equals "1"; and "2.0.1" < "2.1" because 0 < 1
        // at the second part.
        assertTrue(AppUpdateChecker.compareVersions("1.10", "1.9") > 0)
        assertEquals(0, AppUpdateChecker.compareVersions("1.0", "1"))
        assertTrue(AppUpdateChecker.compareVersions("2.0.1", "2.1") < 0)
    }

    @Test
    fun publicIpFallsBackToTheDirectRequestAndDashOnFailure() {
        // No core runs, so the request through its SOCKS inbound fails and the direct one answers.
        val ip = ApplicationComponent.of(context).ipAddressProviderProvider.get()
        // No core is running, so the proxied request fails and the direct request reaches the
        // running stub, which answers with the loopback address; use closes the stub afterwards.
        BackendStub().use { assertEquals("127.0.0.1", runBlocking { ip.fetchWithProxyFallback(true) }) }
        // With the stub closed the lookup fails, and the provider returns a dash.
        assertEquals("\u2014", runBlocking { ip.fetchWithProxyFallback(false) })
    }
}
