package app.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.AdRewardManager
import app.model.AdPlacement
import app.model.DisconnectedState
import app.model.UserRewardState
import app.work.model.SessionCoordinator
import backend.BackendStub
import backend.NetGraph
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedAdTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val graph = NetGraph(context)
    private val gate = AdGate(graph.settings, graph.configRepository, graph.authRepository)
    private val rewards = AdRewardManager(graph.settings, graph.apiService, graph.configRepository)

    @Test
    fun aRewardedAdAddsEnergyAndAnUnlockSpendsIt() = runBlocking {
        graph.configRepository.fetchConfig().getOrThrow()
        rewards.store.updateRewardState { UserRewardState() }
        // Home starts the SDK; once it reports back, ads are enabled and preloaded.
        val preloader = AdPreloader(context, gate, graph.configRepository)
        preloader.loadAds()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(preloader.canRequestAds.value)
        assertNotNull(preloader.rewardedAd)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var granted: Deferred<Result<Int>>? = null
        var finished = false
        RewardShowCoroutine.run(preloader, { finished = true }, AdPlacement.LOGOUT_REWARDED, DisconnectedState, activity) {
            granted = async { rewards.claimAdReward() }
        }
        assertTrue(finished)
        // The stand-in backend's config leaves adRewardEnergy at its default of 5.
        assertEquals(5, granted!!.await().getOrThrow())
        assertEquals(listOf("rewarded"), stub.rows("ad_completions").map { it["adType"] })
        assertEquals(listOf(5.0), stub.rows("reward_claims").map { it["amount"] })

        // Unlocking costs the served 8 energy: refused with 5, done with 10.
        val coordinator = SessionCoordinator(rewards, graph.configRepository, graph.authRepository, graph.serverRepository)
        assertEquals("insufficient_energy", coordinator.unlockServer("us-1").exceptionOrNull()!!.message)
        rewards.claimAdReward().getOrThrow()
        coordinator.unlockServer("us-1").getOrThrow()
        val state = rewards.store.rewardState.first()
        assertEquals(2, state.energy)
        assertTrue(state.premiumServerUnlockUntil!! > System.currentTimeMillis() && "us-1" in state.unlockedServerIds)
        assertEquals(listOf(5, 5, -8), state.rewardHistory.map { it.amount })
    }

    companion object {
        val stub = BackendStub()

        @JvmStatic
        @AfterClass
        fun stop() = stub.close()
    }
}
