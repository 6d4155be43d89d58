/*
 * Hosts the app's whole Compose UI. After field injection, onCreate does four things: it applies
 * an e-mail verification code if the launch intent carries one, starts settings sync and the
 * connection observer, and asks for ad consent, whose answer sets the ads manager's
 * canRequestAdsState. The content collects the settings flow for theme and language and the
 * profile flow for whether an account exists. It then builds a NavHost that starts on splash and
 * gets its other destinations from AppNavGraph. The activity supplies its own component and
 * view-model factory from ApplicationComponent, which is how screens obtain their view models.
 */
package com.fenrevio.app.presentation

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ads.AdPreloader
import app.ads.CallbackAdapter
import app.ads.ConsentStatusHolder
import app.ads.DispatchingCallback
import app.auth.AuthRepository
import app.auth.PreferencesRepository
import app.components.GradientScreen
import app.di.ApplicationComponent
import app.domain.connection.VpnDisconnector
import app.events.BootReceiverToggle
import app.events.QuickSettingsTileToggle
import app.model.Language
import app.model.ThemeMode
import app.navigation.AppNavGraph
import app.startup.ConnectionObserver
import app.startup.SettingsSync
import app.startup.VerifyEmailAction
import app.ui4.SplashScreen
import app.util.ContextUtils
import com.google.android.ump.ConsentRequestParameters
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The launcher activity: the app's Compose content, from the splash check on. */
@AndroidEntryPoint
class MainActivity : ComponentActivity(), GeneratedComponentManager<Any> {

    @Inject lateinit var settingsRepository: PreferencesRepository
    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var bootReceiverController: BootReceiverToggle
    @Inject lateinit var quickSettingsTileController: QuickSettingsTileToggle
    @Inject lateinit var observeConnection: VpnDisconnector
    @Inject lateinit var consentStatusHolder: ConsentStatusHolder
    @Inject lateinit var adsManager: AdPreloader

    // The saved language applies to this activity's own resources too, so recreate() after a pick shows it.
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ContextUtils.wrapContext(newBase, ContextUtils.readSetting(newBase)))
    }

    /** Set by the VPN permission request's result, or directly when the permission is already held. */
    val vpnPermissionGranted = mutableStateOf(false)

    /**
     * Registered while the activity is constructed, because a result launcher must be registered
     * before the activity reaches STARTED. The result is handed to a DispatchingCallback built on
     * this activity.
     */
    val vpnPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchingCallback(this, 6))

    /**
     * Built from the application component on first use, then reused for the life of this activity
     * instance.
     */
    private val activityComponent by lazy { ApplicationComponent.of(this).activityComponent() }

    /** The activity's component, which the screens' hiltViewModel() reaches for their view models. */
    override fun generatedComponent(): Any = activityComponent

    /**
     * View models obtained without an explicit factory are created by the application component's
     * factory instead of the default one.
     */
    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = ApplicationComponent.of(this).viewModelFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before anything below reads the lateinit
        // @Inject fields. A field read before this line would throw
        // UninitializedPropertyAccessException.
        ApplicationComponent.of(this).injectMainActivity(this)
        super.onCreate(savedInstanceState)
        // An e-mail verification link opens the app with its action code.
        intent?.data?.getQueryParameter("oobCode")?.let { code -> lifecycleScope.launch { VerifyEmailAction(code).run() } }
        // Launched in lifecycleScope, so the sync is cancelled when the activity is destroyed.
        lifecycleScope.launch { SettingsSync(this@MainActivity).sync() }
        // Consent is gathered first; ads load once it says they may be requested (LoadAdsWhenAllowedJob).
        val onConsent: (Boolean) -> Unit = { adsManager.canRequestAdsState.value = it }
        // Both outcomes end in onConsent. On success the lambda passes canRequestAds() as it
        // stands after the update, and failures go through CallbackAdapter with the same
        // onConsent. Either way the ads flag is written once the request ends.
        consentStatusHolder.consentInformation.requestConsentInfoUpdate(
            this, ConsentRequestParameters.Builder().build(),
            { onConsent(consentStatusHolder.consentInformation.canRequestAds()) }, CallbackAdapter(1, onConsent, consentStatusHolder)
        )
        // Like the sync, this observer runs until the activity is destroyed.
        lifecycleScope.launch { ConnectionObserver(this@MainActivity).observe() }
        setContent {
            // The initial null stands until the settings flow first emits.
            val settings = settingsRepository.preferencesManager.settingsStateFlow.collectAsState(null)
            // With no settings yet the theme is DARK. Since && binds tighter than ||, the page
            // below is dark for DARK, or for SYSTEM while the system is dark; for example, SYSTEM
            // with a light system gives dark = false.
            val theme = settings.value?.themeMode ?: ThemeMode.DARK
            // Every screen lies on the theme's page; one that draws none shows it instead of the window.
            GradientScreen(dark = theme == ThemeMode.DARK || theme == ThemeMode.SYSTEM && isSystemInDarkTheme()) {
                val navController = rememberNavController()
                // remember keeps one profile flow across recompositions. The value is null until
                // the flow emits, and whenever there is no profile, which AppNavGraph receives as
                // false.
                val account = remember { authRepository.profileFlow() }.collectAsState(null)
                NavHost(navController, startDestination = "splash") {
                    composable("splash") {
                        // Popping up to splash inclusively removes it from the back stack, so Back
                        // from home does not return to the splash.
                        SplashScreen(onNavigateHome = {
                            navController.navigate("home") { popUpTo("splash") { inclusive = true } }
                        })
                    }
                    // AppNavGraph returns a function that is invoked with this NavGraphBuilder to
                    // add the remaining destinations. It is given whether a profile is present, a
                    // callback that finishes the activity, an empty callback, the controller, a
                    // callback that pops the back stack, and the saved language, which falls back
                    // to EN before settings arrive.
                    AppNavGraph(account.value != null, { finish() }, {}, navController, { navController.popBackStack() },
                        settings.value?.language ?: Language.EN)(this)
                }
            }
        }
    }
}
