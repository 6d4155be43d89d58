/*
 * Bridges the Mobile Ads SDK's start callback into a coroutine on the preloader's application
 * scope, where AdStartCoroutine runs.
 */
package app.ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import kotlinx.coroutines.launch

/**
 * Told by the Mobile Ads SDK that it has started; ads are then enabled and preloaded.
 */
internal class AdsInitializationListener(private val loader: AdPreloader) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // applicationScope keeps the start running after this callback returns.
        loader.applicationScope.launch { AdStartCoroutine(loader).run() }
    }
}
