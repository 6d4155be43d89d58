/*
 * Holds the app-wide dependency graph and hands it to Android entry points and view models. Each
 * binding field wraps DependencyFactory at a fixed index in DoubleCheck, so a binding is built on
 * its first get and the same instance is returned after that. The small helpers built inline here,
 * such as VpnDisconnector, SmartConnect, NetworkUtils and every view model, are new on each call.
 * viewModelProviders is the one table behind both viewModelFactory and the Hilt view-model
 * component. The inject methods copy bindings into entry-point fields, and of() recovers this
 * component from any Context.
 */
package app.di

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import app.ads.AdGate
import app.ads.AdPreloader
import app.ads.AdRewardController
import app.ads.ConsentStatusHolder
import app.splittunnel.SplitTunnelViewModel
import app.api.ApiService
import app.api.SupabaseApi
import app.auth.AdRewardManager
import app.auth.AnalyticsLogger
import app.auth.AuthRepository
import app.auth2.AuthViewModel
import app.auth.ErrorReporter
import app.auth.StatsRepository
import app.auth.PreferencesRepository
import app.auth.PurchaseMatcher
import app.auth.RemoteConfigRepository
import app.auth.ConnectionDiagnosticsReporter
import app.auth.ServerRepositoryImpl
import app.auth.SubscriptionRepository
import app.auth.VpnConnector
import app.billing.WorkScheduler
import app.connect.SmartConnect
import app.domain.connection.ServerSelector
import app.domain.connection.VpnDisconnector
import app.events.BootReceiverToggle
import app.events.VpnStateBridge
import app.events.QuickSettingsTileToggle
import app.ipdetect.AppUpdateChecker
import app.home.HomeViewModel
import app.ipdetect.InstalledAppsProvider
import app.ipdetect.IpAddressProvider
import app.ipdetect.BatteryOptimizationHelper
import app.ipdetect.NetworkBinder
import app.ipdetect.NetworkUtils
import app.location.AppContextHolder
import app.location.ProtocolRouter
import app.location.ServerPingProbe
import app.location.ServerStateTracker
import app.location.UnsupportedProtocolHandler
import app.location.VpnSessionCleaner
import app.location.VpnStatusMonitor
import app.location.XrayConnectionHandler
import app.location.XrayCoreManager
import app.location.XrayCoreState
import app.mapper.VpnConnectorHolder
import app.monitor.ConnectionMonitor
import app.notify.GcmDecryptor
import app.notify.DeviceIdentity
import app.notify.LeakTestDependencies
import app.notify.PayloadDecryptor
import app.prefs.SettingsRepository
import app.settings.SettingsViewModel
import app.servers.ServersViewModel
import app.splash.SplashViewModel
import app.ui3.SupportViewModel
import app.stats.StatsViewModel
import app.subscription.SubscriptionViewModel
import app.vpn.ConnectionStateManager
import app.vpn.ReengagementScheduler
import app.vpn.VpnNotifier
import app.work.model.ServerSync
import app.work.model.SessionCoordinator
import billing.BillingManager
import com.fenrevio.app.data.local.FastVpnDatabase
import com.fenrevio.app.presentation.MainActivity
import com.fenrevio.app.service.notification.ReengagementNotificationReceiver
import com.fenrevio.app.service.vpn.BootReceiver
import com.fenrevio.app.service.vpn.FastVpnService
import com.fenrevio.app.service.vpn.VpnQuickSettingsTileService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.internal.DoubleCheck
import device.DeviceInfoCollector
import javax.inject.Provider
import leaktest.LeakTestViewModel
import network.http.HeaderInterceptor
import network.http.HttpClientFactory
import network.http.NetworkInterceptor
import network.http.SupabaseAuthInterceptor
import retrofit2.Retrofit

/**
 * The singleton component, written as Hilt would generate it: one scoped provider per binding,
 * each built by DependencyFactory at the binding's index, and the members injection of the
 * Android entry points.
 */
class ApplicationComponent(@JvmField val applicationContextModule: ApplicationContextModule) : AppComponentContract {

    /**
     * The index is the only link between a field and what DependencyFactory builds, and the
     * unchecked cast relies on it: an index that builds a different type fails with
     * ClassCastException only at the place where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> provider(index: Int): Provider<T> = DoubleCheck.provider(DependencyFactory(this, index) as Provider<T>)

    val configSyncWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> = provider(0)
    /**
     * The same config instance is passed to the splash, support and ad-reward view models and to
     * SessionCoordinator.
     */
    val configRepositoryProvider: Provider<RemoteConfigRepository> = provider(1)
    val apiServiceProvider: Provider<ApiService> = provider(2)
    val retrofitProvider: Provider<Retrofit> = provider(3)
    val httpClientFactoryProvider: Provider<HttpClientFactory> = provider(4)
    val headerInterceptorProvider: Provider<HeaderInterceptor> = provider(5)
    val deviceIdentityProvider: Provider<DeviceIdentity> = provider(6)
    val networkInterceptorProvider: Provider<NetworkInterceptor> = provider(7)
    val moshiProvider: Provider<Moshi> = provider(8)
    val supabaseApiProvider: Provider<SupabaseApi> = provider(9)
    /**
     * A second Retrofit binding with the same type as retrofitProvider; only index 10 versus index
     * 3 tells the two apart.
     */
    val supabaseRetrofitProvider: Provider<Retrofit> = provider(10)
    val supabaseAuthInterceptorProvider: Provider<SupabaseAuthInterceptor> = provider(11)
    val remoteConfigProvider: Provider<FirebaseRemoteConfig> = provider(12)
    /**
     * Has the same type as configSyncWorkerProvider; only index 13 versus index 0 tells the two
     * worker factories apart.
     */
    val serverSyncWorkerProvider: Provider<WorkerAssistedFactory<out ListenableWorker>> = provider(13)
    /**
     * Every get returns the same repository, so SplashViewModel's two repository arguments,
     * ServersViewModel's two, and its SessionCoordinator all hold one instance.
     */
    val serverRepositoryImplProvider: Provider<ServerRepositoryImpl> = provider(14)
    val databaseProvider: Provider<FastVpnDatabase> = provider(15)
    val payloadDecryptorProvider: Provider<PayloadDecryptor> = provider(16)
    val gcmDecryptorProvider: Provider<GcmDecryptor> = provider(17)
    /**
     * In this class only ServersViewModel takes this SettingsRepository; the entry points'
     * settingsRepository fields are filled from preferencesRepositoryProvider.
     */
    val settingsRepositoryProvider: Provider<SettingsRepository> = provider(18)
    val connectionStateManagerProvider: Provider<ConnectionStateManager> = provider(19)
    /**
     * This single VpnConnector sits behind every VpnDisconnector, VpnConnectorHolder and
     * ServerSelector made below, and behind the tile's connectionRepository.
     */
    val vpnConnectorProvider: Provider<VpnConnector> = provider(20)
    val vpnStateBridgeProvider: Provider<VpnStateBridge> = provider(21)
    /**
     * Shared by SettingsViewModel and MainActivity's quickSettingsTileController.
     */
    val quickSettingsTileToggleProvider: Provider<QuickSettingsTileToggle> = provider(22)
    val vpnSessionCleanerProvider: Provider<VpnSessionCleaner> = provider(23)
    val vpnStatusMonitorProvider: Provider<VpnStatusMonitor> = provider(24)
    val xrayCoreManagerProvider: Provider<XrayCoreManager> = provider(25)
    val xrayCoreStateProvider: Provider<XrayCoreState> = provider(26)
    val connectionDiagnosticsReporterProvider: Provider<ConnectionDiagnosticsReporter> = provider(27)
    val deviceInfoCollectorProvider: Provider<DeviceInfoCollector> = provider(28)
    val firebaseAuthProvider: Provider<FirebaseAuth> = provider(29)
    val reengagementSchedulerProvider: Provider<ReengagementScheduler> = provider(30)
    val vpnNotifierProvider: Provider<VpnNotifier> = provider(31)
    val preferencesRepositoryProvider: Provider<PreferencesRepository> = provider(33)
    val authRepositoryProvider: Provider<AuthRepository> = provider(34)
    val analyticsLoggerProvider: Provider<AnalyticsLogger> = provider(35)
    val firebaseAnalyticsProvider: Provider<FirebaseAnalytics> = provider(36)
    /**
     * ServersViewModel receives this manager twice, once directly and once inside
     * SessionCoordinator.
     */
    val adRewardManagerProvider: Provider<AdRewardManager> = provider(37)
    val networkBinderProvider: Provider<NetworkBinder> = provider(39)
    val adPreloaderProvider: Provider<AdPreloader> = provider(40)
    val adGateProvider: Provider<AdGate> = provider(41)
    val consentStatusHolderProvider: Provider<ConsentStatusHolder> = provider(42)
    /**
     * The same toggle reaches SettingsViewModel and MainActivity's bootReceiverController.
     */
    val bootReceiverToggleProvider: Provider<BootReceiverToggle> = provider(43)
    val ipAddressProviderProvider: Provider<IpAddressProvider> = provider(44)
    val connectionMonitorProvider: Provider<ConnectionMonitor> = provider(45)
    val statsRepositoryProvider: Provider<StatsRepository> = provider(46)
    val leakTestDependenciesProvider: Provider<LeakTestDependencies> = provider(49)
    val appUpdateCheckerProvider: Provider<AppUpdateChecker> = provider(51)
    val workSchedulerProvider: Provider<WorkScheduler> = provider(55)
    val subscriptionRepositoryProvider: Provider<SubscriptionRepository> = provider(57)
    val purchaseMatcherProvider: Provider<PurchaseMatcher> = provider(58)
    val billingManagerProvider: Provider<BillingManager> = provider(59)
    /**
     * FastVpnService receives this handler instance twice: directly, and inside its
     * ProtocolRouter.
     */
    val xrayConnectionHandlerProvider: Provider<XrayConnectionHandler> = provider(61)
    val unsupportedProtocolHandlerProvider: Provider<UnsupportedProtocolHandler> = provider(62)
    /**
     * ServersViewModel's ServerSync uses this scoped probe, while HomeViewModel instead gets a
     * fresh ServerPingProbe built from the xray core manager, the network binder and the server
     * repository.
     */
    val serverPingProbeProvider: Provider<ServerPingProbe> = provider(38)
    /**
     * SplitTunnelViewModel takes this scoped provider, while HomeViewModel receives a new
     * InstalledAppsProvider(context).
     */
    val installedAppsProviderProvider: Provider<InstalledAppsProvider> = provider(47)
    /**
     * ServersViewModel receives this tracker twice, directly and inside ServerSync, as one
     * instance.
     */
    val serverStateTrackerProvider: Provider<ServerStateTracker> = provider(50)

    /**
     * Read anew from the module on each access; NetworkUtils, InstalledAppsProvider,
     * BatteryOptimizationHelper and AppContextHolder are built from it for each view model.
     */
    private val context: Context
        get() = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)

    /**
     * Builds a new VpnDisconnector on each call over the shared connector, so HomeViewModel gets
     * two distinct ones and each entry point, as well as the support and stats view models, gets
     * its own.
     */
    fun connectionEvents(): VpnDisconnector = VpnDisconnector(vpnConnectorProvider.get())

    /**
     * Unscoped: each call builds a new ServerSelector and a new SmartConnect. HomeViewModel calls
     * it twice, so its serverSelector argument and the selector inside its SmartConnect argument
     * are different objects over the same repositories and connector.
     */
    private fun smartConnect() = SmartConnect(
        ServerSelector(serverRepositoryImplProvider.get(), preferencesRepositoryProvider.get(), authRepositoryProvider.get(), vpnConnectorProvider.get())
    )

    /** Each @HiltViewModel's provider, built from the bindings: the view-model component's map. */
    val viewModelProviders: Map<Class<*>, Provider<ViewModel>> = mapOf(
        SplashViewModel::class.java to Provider<ViewModel> { SplashViewModel(
            serverRepositoryImplProvider.get(),
            configRepositoryProvider.get(),
            serverRepositoryImplProvider.get(),
            NetworkUtils(context),
            appUpdateCheckerProvider.get(),
            analyticsLoggerProvider.get(),
            workSchedulerProvider.get(),
        ) },
        HomeViewModel::class.java to Provider<ViewModel> { HomeViewModel(
            connectionEvents(),
            VpnConnectorHolder(vpnConnectorProvider.get()),
            connectionEvents(),
            smartConnect().serverSelector,
            smartConnect(),
            VpnConnectorHolder(vpnConnectorProvider.get()),
            serverRepositoryImplProvider.get(),
            preferencesRepositoryProvider.get(),
            adRewardManagerProvider.get(),
            authRepositoryProvider.get(),
            ipAddressProviderProvider.get(),
            connectionMonitorProvider.get(),
            ServerPingProbe(xrayCoreManagerProvider.get(), networkBinderProvider.get(), serverRepositoryImplProvider.get()),
            analyticsLoggerProvider.get(),
            InstalledAppsProvider(context),
            BatteryOptimizationHelper(context),
            adPreloaderProvider.get(),
            adGateProvider.get(),
        ) },
        AuthViewModel::class.java to Provider<ViewModel> { AuthViewModel(authRepositoryProvider.get()) },
        SettingsViewModel::class.java to Provider<ViewModel> { SettingsViewModel(
            preferencesRepositoryProvider.get(),
            authRepositoryProvider.get(),
            appUpdateCheckerProvider.get(),
            bootReceiverToggleProvider.get(),
            AppContextHolder(context),
            BatteryOptimizationHelper(context),
            quickSettingsTileToggleProvider.get(),
            consentStatusHolderProvider.get(),
        ) },
        SupportViewModel::class.java to Provider<ViewModel> { SupportViewModel(
            connectionEvents(),
            serverRepositoryImplProvider.get(),
            configRepositoryProvider.get(),
            ErrorReporter(apiServiceProvider.get()),
        ) },
        ServersViewModel::class.java to Provider<ViewModel> { ServersViewModel(
            serverRepositoryImplProvider.get(),
            ServerSync(xrayCoreStateProvider.get(), serverStateTrackerProvider.get(), vpnConnectorProvider.get(), serverPingProbeProvider.get()),
            serverStateTrackerProvider.get(),
            xrayCoreStateProvider.get(),
            SessionCoordinator(adRewardManagerProvider.get(), configRepositoryProvider.get(), authRepositoryProvider.get(), serverRepositoryImplProvider.get()),
            serverRepositoryImplProvider.get(),
            settingsRepositoryProvider.get(),
            adRewardManagerProvider.get(),
            authRepositoryProvider.get(),
            analyticsLoggerProvider.get(),
            adPreloaderProvider.get(),
            adGateProvider.get(),
        ) },
        SplitTunnelViewModel::class.java to Provider<ViewModel> { SplitTunnelViewModel(preferencesRepositoryProvider.get(), installedAppsProviderProvider.get()) },
        StatsViewModel::class.java to Provider<ViewModel> { StatsViewModel(statsRepositoryProvider.get(), connectionEvents()) },
        SubscriptionViewModel::class.java to Provider<ViewModel> { SubscriptionViewModel(
            subscriptionRepositoryProvider.get(),
            authRepositoryProvider.get(),
            purchaseMatcherProvider.get(),
            preferencesRepositoryProvider.get(),
        ) },
        LeakTestViewModel::class.java to Provider<ViewModel> { LeakTestViewModel(leakTestDependenciesProvider.get()) },
        AdRewardController::class.java to Provider<ViewModel> { AdRewardController(
            adRewardManagerProvider.get(),
            adPreloaderProvider.get(),
            vpnStateBridgeProvider.get(),
            configRepositoryProvider.get(),
        ) },
    )

    /** The factory the activity hands its view models: each @HiltViewModel built from the bindings. */
    fun viewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // Looks the class up by exact key, so a subclass of a listed view model is not found, and
        // any unlisted class throws IllegalArgumentException carrying its name; each create runs
        // the provider and builds a new view model.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            (viewModelProviders[modelClass] ?: throw IllegalArgumentException(modelClass.name)).get() as T
    }

    /** An @AndroidEntryPoint activity's component: the @HiltViewModel keys and the view-model component's builder. */
    fun activityComponent(): Any = ActivityCImpl()

    /**
     * Serves the activity-level entry point that Hilt's view-model factory reads, backed by the
     * same viewModelProviders table.
     */
    private inner class ActivityCImpl : GeneratedComponent, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
        // Marks every class in the table, so the keys and the factory map always name the same
        // view models; the key map is rebuilt on each call.
        override fun getViewModelKeys(): Map<Class<*>, Boolean> = viewModelProviders.mapValues { true }

        // A new builder on each request; the builder holds no state.
        override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = ViewModelCBuilder()
    }

    private inner class ViewModelCBuilder : ViewModelComponentBuilder {
        /**
         * The handle and the lifecycle are dropped and the builder is returned, since no provider
         * in viewModelProviders takes either of them.
         */
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this

        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        /**
         * Each build gives a new component, but all of them serve the one shared table.
         */
        override fun build(): ViewModelComponent = ViewModelCImpl()
    }

    private inner class ViewModelCImpl : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * Returns the very map that viewModelFactory reads, so both paths build view models
         * identically.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = viewModelProviders

        /**
         * Empty, because no view model here is built through an assisted factory.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }

    /**
     * Copies bindings into the activity's fields. The scoped ones are the same instances the view
     * models receive, and observeConnection is a fresh VpnDisconnector. The settingsRepository
     * field takes the PreferencesRepository binding, and adsManager takes the AdPreloader.
     */
    fun injectMainActivity(activity: MainActivity) {
        activity.settingsRepository = preferencesRepositoryProvider.get()
        activity.authRepository = authRepositoryProvider.get()
        activity.bootReceiverController = bootReceiverToggleProvider.get()
        activity.quickSettingsTileController = quickSettingsTileToggleProvider.get()
        activity.observeConnection = connectionEvents()
        activity.consentStatusHolder = consentStatusHolderProvider.get()
        activity.adsManager = adPreloaderProvider.get()
    }

    /**
     * Fills the VPN service's fields; serverPingController takes the XrayCoreState binding, and
     * notificationHelper takes the VpnNotifier.
     */
    fun injectFastVpnService(service: FastVpnService) {
        service.serverRepository = serverRepositoryImplProvider.get()
        service.settingsRepository = preferencesRepositoryProvider.get()
        // A new ProtocolRouter on each injection, built over the scoped xray handler and the
        // scoped unsupported-protocol handler.
        service.protocolFactory = ProtocolRouter(xrayConnectionHandlerProvider.get(), unsupportedProtocolHandlerProvider.get())
        service.xrayHandler = xrayConnectionHandlerProvider.get()
        service.vpnBridge = vpnStateBridgeProvider.get()
        service.notificationHelper = vpnNotifierProvider.get()
        service.reengagementScheduler = reengagementSchedulerProvider.get()
        service.serverPingController = xrayCoreStateProvider.get()
        service.connectionDiagnosticsReporter = connectionDiagnosticsReporterProvider.get()
    }

    /**
     * The tile gets a fresh SmartConnect and a fresh VpnDisconnector, both over the same connector
     * that is also set as its connectionRepository.
     */
    fun injectVpnQuickSettingsTileService(tile: VpnQuickSettingsTileService) {
        tile.authRepository = authRepositoryProvider.get()
        tile.settingsRepository = preferencesRepositoryProvider.get()
        tile.connectionRepository = vpnConnectorProvider.get()
        tile.smartConnect = smartConnect()
        tile.disconnectVpn = connectionEvents()
    }

    /**
     * The boot receiver also gets its own SmartConnect, while its reengagement scheduler is the
     * scoped instance shared with the service.
     */
    fun injectBootReceiver(receiver: BootReceiver) {
        receiver.settingsRepository = preferencesRepositoryProvider.get()
        receiver.reengagementScheduler = reengagementSchedulerProvider.get()
        receiver.smartConnect = smartConnect()
    }

    fun injectReengagementNotificationReceiver(receiver: ReengagementNotificationReceiver) {
        // Only the scheduler is injected; it is the same instance the service and the boot
        // receiver receive.
        receiver.scheduler = reengagementSchedulerProvider.get()
    }

    /**
     * of() casts the application context to the Hilt holder and its component to this class; an
     * application that is not a GeneratedComponentManagerHolder, or whose component has another
     * type, fails with ClassCastException.
     */
    companion object {
        /** The application's component, for the entry points' members injection. */
        fun of(context: Context): ApplicationComponent =
            (context.applicationContext as GeneratedComponentManagerHolder).generatedComponent() as ApplicationComponent
    }
}
