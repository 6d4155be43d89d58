/*
 * Exercises the app's AdGate through the app component, backed by a BackendStub whose app config
 * carries an ads block. Most tests serve the seed block with a few keys overridden, fetch it
 * through the config repository, and then query the gate on eligibility, timing or unit ids.
 * Timing rules are arranged by writing past timestamps into the app's DataStore, and the VIP case
 * signs in an account whose profile row says vip. The last test starts the UI with consent
 * required and checks that nothing loads.
 */
package app.ads

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.datastore.preferences.core.edit
import app.model.AdPlacement
import app.model.AdType
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.DisconnectedState
import app.model.DisconnectingState
import app.model.VpnProtocol
import app.model.VpnServer
import app.prefs.PrefKeys
import app.prefs.dataStore
import backend.BackendStub
import com.fenrevio.app.AppRig
import com.fenrevio.app.R
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ad policy (placements, connection states, plan, intervals, unit ids) and the consent it starts from. */
@RunWith(RobolectricTestRunner::class)
class AdGateTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * AppRig wraps the empty compose rule and the application; the repositories and the gate below
     * all come from its component, so they share the app's state.
     */
    private val rig = AppRig(compose)
    private val context = rig.app
    private val configRepository = rig.component.configRepositoryProvider.get()
    private val authRepository = rig.component.authRepositoryProvider.get()
    private val gate = rig.component.adGateProvider.get()
    /**
     * A free, non-rewarded server whose connected state stands in for "tunnel up" in the placement
     * checks.
     */
    private val connected = ConnectedState(
        VpnServer("de-1", "Frankfurt 1", "DE", "Germany", null, "de1.vpn.example", 443, VpnProtocol.VLESS, null,
            ping = null, load = 20, isFree = true, isRewarded = false, isPremium = false, tags = emptyList()), 0L
    )

    /** Serves the seed's ads block with [changes] and has the app fetch it. */
    private fun ads(vararg changes: Pair<String, Any?>) = runBlocking {
        // Map plus pairs lets a later key win, so only the named keys differ from the seed. For
        // example, "enabled" to false replaces just that flag.
        stub.appConfig["ads"] = seedAds + changes
        // The gate reads the fetched config, so each change needs a fetch; getOrThrow fails the
        // test if the fetch fails.
        configRepository.fetchConfig().getOrThrow()
    }

    private fun minutesAgo(key: androidx.datastore.preferences.core.Preferences.Key<Long>, minutes: Long) = runBlocking {
        // Stores now minus minutes × 60 000 ms; for example, 600 puts the timestamp ten hours
        // back.
        context.dataStore.edit { it[key] = System.currentTimeMillis() - minutes * 60_000L }
    }

    @Test
    fun freeUserAndVipGatesPlacementsAndConnectionStates() = runBlocking {
        ads()
        assertTrue(gate.isEligible(AdPlacement.HOME_BANNER, DisconnectedState))
        // serversBanner is off in the served config.
        assertFalse(gate.isEligible(AdPlacement.SERVER_BANNER, DisconnectedState))
        // Transitional states allow nothing, not even the banner allowed when disconnected.
        assertFalse(gate.isEligible(AdPlacement.HOME_BANNER, ConnectingState))
        assertFalse(gate.isEligible(AdPlacement.HOME_BANNER, DisconnectingState))
        // While connected only the placements that do not interrupt the tunnel may show.
        assertTrue(gate.isEligible(AdPlacement.HOME_BANNER, connected))
        assertFalse(gate.isEligible(AdPlacement.ON_CONNECT, connected))
        assertTrue(gate.isEligible(AdPlacement.ON_CONNECT, DisconnectedState))

        val auth = FirebaseAuth.getInstance()
        // The account is created directly in Firebase and then signed out, so the sign-in below
        // goes through the repository.
        val uid = auth.createUserWithEmailAndPassword("adgate-vip@mail.example", "secret-1").await().user!!.uid
        auth.signOut()
        // The profile row exists before sign-in, so the repository finds the vip plan when it
        // signs in and reloads.
        stub.insert("profiles", mapOf("firebase_uid" to uid, "plan" to "vip", "vip_expires_at" to null))
        authRepository.signInWithEmail("adgate-vip@mail.example", "secret-1").getOrThrow()
        authRepository.reloadUser().getOrThrow()
        assertFalse(gate.isEligible(AdPlacement.HOME_BANNER, DisconnectedState))
        ads("freeUsersOnly" to false)
        assertTrue(gate.isEligible(AdPlacement.HOME_BANNER, DisconnectedState))
        authRepository.signOut()
        // With ads disabled, the banner and the resume ad are both refused, even signed out.
        ads("enabled" to false)
        assertFalse(gate.isEligible(AdPlacement.HOME_BANNER, DisconnectedState))
        assertFalse(gate.isResumeAdDue())
    }

    @Test
    fun gracePeriodAndIntervals() = runBlocking {
        ads()
        // Both last-shown times are ten hours back, so only the install grace period can block at
        // first.
        minutesAgo(PrefKeys.LAST_INTERSTITIAL, 600)
        minutesAgo(PrefKeys.LAST_APP_OPEN, 600)
        // The served grace period is one hour from the install.
        minutesAgo(PrefKeys.INSTALL_TIME, 30)
        assertFalse(gate.canShowAd(AdPlacement.HOME_INTERSTITIAL, DisconnectedState))
        assertFalse(gate.canShowAppOpen(DisconnectedState))
        // 120 minutes since install is past the one-hour grace, so both kinds may show.
        minutesAgo(PrefKeys.INSTALL_TIME, 120)
        assertTrue(gate.canShowAd(AdPlacement.HOME_INTERSTITIAL, DisconnectedState))
        assertTrue(gate.canShowAppOpen(DisconnectedState))

        // An interstitial shown now blocks the next for the served 5 minutes and resets the navigation count.
        context.dataStore.edit { it[PrefKeys.NAV_COUNT] = 3 }
        gate.recordInterstitialShown()
        // The first component of getAdPacing() is the navigation count, which
        // recordInterstitialShown has reset from 3 to 0.
        assertEquals(0, rig.component.settingsRepositoryProvider.get().getAdPacing().first)
        assertFalse(gate.canShowAd(AdPlacement.HOME_INTERSTITIAL, DisconnectedState))
        // 6 minutes ago is past the 5-minute interval.
        minutesAgo(PrefKeys.LAST_INTERSTITIAL, 6)
        assertTrue(gate.canShowAd(AdPlacement.HOME_INTERSTITIAL, DisconnectedState))

        // App-open ads: the served 6 minutes, and a fixed 2 minutes for the resume ad.
        minutesAgo(PrefKeys.LAST_APP_OPEN, 1)
        assertFalse(gate.canShowAppOpen(DisconnectedState))
        assertFalse(gate.isResumeAdDue())
        // At 3 minutes the fixed 2 has passed but the served 6 has not, so the resume ad is due
        // while the app-open ad is still blocked; at 7 minutes both pass.
        minutesAgo(PrefKeys.LAST_APP_OPEN, 3)
        assertTrue(gate.isResumeAdDue())
        assertFalse(gate.canShowAppOpen(DisconnectedState))
        minutesAgo(PrefKeys.LAST_APP_OPEN, 7)
        assertTrue(gate.canShowAppOpen(DisconnectedState))
    }

    @Test
    fun unitIdsFallBackForBlankOrTestIds() {
        // Three cases: the rewarded id has surrounding spaces, which are trimmed; the banner id is
        // on the fallback publisher but is not its banner unit, and is replaced by the fixed
        // banner fallback; the null app-open id falls back as well.
        ads("units" to mapOf("rewarded" to " ca-app-pub-1111/2222 ", "banner" to "ca-app-pub-3940256099942544/1", "appOpen" to null))
        assertEquals("ca-app-pub-1111/2222", gate.getAdUnitId(AdType.REWARDED))
        assertEquals("ca-app-pub-3940256099942544/6300978111", gate.getAdUnitId(AdType.BANNER))
        assertEquals("ca-app-pub-3940256099942544/9257395921", gate.getAdUnitId(AdType.APP_OPEN))
    }

    @Test
    fun withConsentRequiredNoAdLoadsAndSettingsOffersThePrivacyOptions() {
        // The UMP answer is process-wide, so the test resets it at its end for the tests that
        // follow.
        UserMessagingPlatform.answer(consentRequired = true, privacyOptionsRequired = true)
        rig.home()
        val ads = rig.component.adPreloaderProvider.get()
        // With consent required, canRequestAds stays false and no rewarded ad is preloaded.
        assertFalse(ads.canRequestAds.value)
        assertNull(ads.rewardedAd)
        rig.menu(R.string.settings_title)
        // With privacyOptionsRequired, settings offers the privacy options entry.
        rig.waitFor { rig.shows(R.string.privacy_options) }
        rig.close()
        UserMessagingPlatform.answer(consentRequired = false, privacyOptionsRequired = false)
    }

    /**
     * One BackendStub serves the whole class. seedAds is copied before any test replaces
     * appConfig["ads"], so every ads() call starts from the original block.
     */
    companion object {
        private lateinit var stub: BackendStub
        private lateinit var seedAds: Map<String, Any?>

        @Suppress("UNCHECKED_CAST")
        @JvmStatic @BeforeClass fun start() {
            stub = BackendStub()
            seedAds = stub.appConfig["ads"] as Map<String, Any?>
        }

        @JvmStatic @AfterClass fun stop() = stub.close()
    }
}
