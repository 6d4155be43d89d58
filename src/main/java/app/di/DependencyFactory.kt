/*
 * Builds the objects of the application's dependency graph through one switch: each
 * DependencyFactory is tied to one index, and get() builds the object for that index from the
 * ApplicationComponent's other providers, so asking for one object can build its dependencies in
 * turn. Every branch that needs a Context takes the application Context from the component's
 * ApplicationContextModule. The HTTP branches feed Moshi and HttpClientFactory into two Retrofit
 * instances behind ApiService and SupabaseApi. get() keeps no cache; each call builds a new
 * object, except the Firebase branches, which return the library's shared instances.
 */
package app.di

import app.account.FirebaseAccountRepository
import app.ads.AdGate
import app.ads.AdPreloader
import app.ads.ConsentStatusHolder
import app.api.ApiService
import app.api.SupabaseApi
import app.auth.AdRewardManager
import app.auth.AnalyticsLogger
import app.auth.AuthRepository
import app.auth.DeviceRegistrar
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
import app.events.BootReceiverToggle
import app.events.VpnStateBridge
import app.events.QuickSettingsTileToggle
import app.ipdetect.AppUpdateChecker
import app.ipdetect.InstalledAppsProvider
import app.ipdetect.IpAddressProvider
import app.ipdetect.BatteryOptimizationHelper
import app.ipdetect.NetworkBinder
import app.ipdetect.VpnConnectionChecker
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
import app.vpn.ConnectionStateManager
import app.vpn.ReengagementScheduler
import app.vpn.VpnNotifier
import billing.BillingManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fenrevio.app.data.local.FastVpnDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import device.DeviceInfoCollector
import network.http.HeaderInterceptor
import network.http.HttpClientFactory
import network.http.NetworkInterceptor
import network.http.SupabaseAuthInterceptor
import androidx.room.Room
import com.squareup.moshi.Moshi
import dagger.internal.Preconditions
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * component supplies every provider the branches read, and index picks the branch. The index is
 * fixed at construction, so one instance always builds the same kind of object.
 */
class DependencyFactory(val component: ApplicationComponent, val index: Int) : Provider<Any> {
    /**
     * Returns the built object as Any, so callers must cast to the type their index produces. Any
     * index outside 0 to 62 reaches the else branch, which throws an AssertionError carrying that
     * index.
     */
    override fun get(): Any {
        val component = this.component
        return when (index) {
            // Indices 0 and 13 return an IndexedWorkerFactory over this factory, not a built
            // dependency.
            0 -> IndexedWorkerFactory(this, 0)
            // Needs both HTTP interfaces and FirebaseRemoteConfig, so the first call here can set
            // off construction of the whole Retrofit chain below it.
            1 -> {
                val apiService = component.apiServiceProvider.get()
                val supabaseApi = component.supabaseApiProvider.get()
                val remoteConfig = component.remoteConfigProvider.get()
                RemoteConfigRepository(apiService, supabaseApi, remoteConfig)
            }
            2 -> {
                val retrofit = component.retrofitProvider.get()
                // Retrofit.create returns a runtime proxy for the interface. The annotations on
                // each method are read when that method is first called, so a bad endpoint
                // declaration fails then, not here.
                retrofit.create(ApiService::class.java)
            }
            3 -> {
                val httpClientFactory = component.httpClientFactoryProvider.get()
                val moshi = component.moshiProvider.get()
                val builder = Retrofit.Builder()
                // The base URL ends in a slash so relative endpoint paths resolve beneath it. The
                // fenrevio.api.url property points it elsewhere (the backend stand-in in tests).
                builder.baseUrl(System.getProperty("fenrevio.api.url", "https://api.example/"))
                // The factory's client is used unchanged here, so ApiService calls don't pass
                // through the SupabaseAuthInterceptor that the other Retrofit branch adds.
                builder.client(httpClientFactory.client())
                // Both Retrofit branches take their converter's Moshi from moshiProvider, so an
                // adapter set up there reaches both APIs.
                builder.addConverterFactory(MoshiConverterFactory.create(moshi))
                builder.build()
            }
            4 -> {
                val headerInterceptor = component.headerInterceptorProvider.get()
                val networkInterceptor = component.networkInterceptorProvider.get()
                // Both Retrofit branches get their OkHttp client from this factory's client(), and
                // the two interceptors passed here are the only ones it receives.
                HttpClientFactory(headerInterceptor, networkInterceptor)
            }
            // HeaderInterceptor reads the same deviceIdentityProvider that ServerRepositoryImpl
            // and DeviceRegistrar use.
            5 -> HeaderInterceptor(component.deviceIdentityProvider.get())
            6 -> DeviceIdentity()
            7 -> NetworkInterceptor()
            8 -> {
                // The DTOs' generated adapters are found through their @JsonClass annotation.
                val builder = Moshi.Builder()
                builder.build()
            }
            9 -> {
                val retrofit = component.supabaseRetrofitProvider.get()
                retrofit.create(SupabaseApi::class.java)
            }
            10 -> {
                val httpClientFactory = component.httpClientFactoryProvider.get()
                val supabaseAuthInterceptor = component.supabaseAuthInterceptorProvider.get()
                val moshi = component.moshiProvider.get()
                // Falls back to localhost when the backend URL is blank
                val backendUrl = System.getProperty("fenrevio.backend.url", "https://backend.example/")
                val baseUrl = if (backendUrl.isBlank()) "http://localhost/"
                else backendUrl
                // newBuilder() works on a copy of the shared client's settings, so the auth
                // interceptor is added to this copy only. The copy shares the original's
                // connection pool and dispatcher.
                val client = httpClientFactory.client()
                    .newBuilder()
                    .addInterceptor(supabaseAuthInterceptor)
                    .build()
                val builder = Retrofit.Builder()
                builder.baseUrl(baseUrl)
                builder.client(client)
                builder.addConverterFactory(MoshiConverterFactory.create(moshi))
                builder.build()
            }
            11 -> SupabaseAuthInterceptor()
            // getInstance() returns the default FirebaseApp's shared instance, so every call
            // returns the same object, and the default app must already be initialized.
            12 -> FirebaseRemoteConfig.getInstance()
            13 -> IndexedWorkerFactory(this, 1)
            14 -> {
                val apiService = component.apiServiceProvider.get()
                val supabaseApi = component.supabaseApiProvider.get()
                val database = component.databaseProvider.get()
                val serverDao = database.serverDao()
                // checkNotNullFromProvides throws a NullPointerException if serverDao() returned
                // null, so the repository never receives a null DAO.
                Preconditions.checkNotNullFromProvides(serverDao)
                val configRepository = component.configRepositoryProvider.get()
                val payloadDecryptor = component.payloadDecryptorProvider.get()
                val gcmDecryptor = component.gcmDecryptorProvider.get()
                val settingsRepository = component.settingsRepositoryProvider.get()
                val deviceIdentity = component.deviceIdentityProvider.get()
                val moshi = component.moshiProvider.get()
                ServerRepositoryImpl(
                    apiService,
                    supabaseApi,
                    serverDao,
                    configRepository,
                    payloadDecryptor,
                    gcmDecryptor,
                    settingsRepository,
                    deviceIdentity,
                    moshi
                )
            }
            15 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                // Every branch that needs a DAO goes through databaseProvider, so all of them read
                // and write the fast_vpn.db file named here.
                val builder = Room.databaseBuilder(context, FastVpnDatabase::class.java, "fast_vpn.db")
                // When the schema version changes and no migration is registered, Room drops and
                // recreates the tables instead of failing. Rows behind serverDao and sessionDao
                // are lost in that case.
                builder.fallbackToDestructiveMigration()
                // build() doesn't open the file. Room opens it on the first DAO access.
                builder.build()
            }
            16 -> PayloadDecryptor()
            17 -> GcmDecryptor()
            18 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                SettingsRepository(context)
            }
            19 -> {
                // connectionEvents() is a component method, not a provider field. The
                // ConnectionMonitor branch calls it too, so both consumers get whatever that
                // method returns.
                val connectionEvents = component.connectionEvents()
                val reengagementScheduler = component.reengagementSchedulerProvider.get()
                ConnectionStateManager(connectionEvents, reengagementScheduler)
            }
            20 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                // The VpnStateBridge is held under the name tileStateHolder. VpnSessionCleaner
                // takes one from the same provider.
                val tileStateHolder = component.vpnStateBridgeProvider.get()
                val settingsRepository = component.settingsRepositoryProvider.get()
                val vpnSessionCleaner = component.vpnSessionCleanerProvider.get()
                val diagnosticsReporter = component.connectionDiagnosticsReporterProvider.get()
                VpnConnector(context, tileStateHolder, settingsRepository, vpnSessionCleaner, diagnosticsReporter)
            }
            // Building the bridge also builds a QuickSettingsTileToggle, which needs the
            // application Context.
            21 -> VpnStateBridge(component.quickSettingsTileToggleProvider.get())
            22 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                QuickSettingsTileToggle(context)
            }
            23 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                val tileStateHolder = component.vpnStateBridgeProvider.get()
                val vpnStatusMonitor = component.vpnStatusMonitorProvider.get()
                // The cleaner asks xrayCoreManagerProvider for the manager directly, and
                // XrayCoreState asks it again. Whether both requests give one object depends on
                // how the component wraps that provider.
                val xrayCoreManager = component.xrayCoreManagerProvider.get()
                val xrayCoreState = component.xrayCoreStateProvider.get()
                VpnSessionCleaner(context, tileStateHolder, vpnStatusMonitor, xrayCoreManager, xrayCoreState)
            }
            24 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                VpnStatusMonitor(context)
            }
            25 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                XrayCoreManager(context)
            }
            26 -> XrayCoreState(component.xrayCoreManagerProvider.get())
            27 -> {
                val supabaseApi = component.supabaseApiProvider.get()
                val deviceInfoCollector = component.deviceInfoCollectorProvider.get()
                val settingsRepository = component.settingsRepositoryProvider.get()
                val auth = component.firebaseAuthProvider.get()
                // The diagnostics reporter shares supabaseApiProvider, settingsRepositoryProvider
                // and firebaseAuthProvider with the account and auth repositories.
                ConnectionDiagnosticsReporter(supabaseApi, deviceInfoCollector, settingsRepository, auth)
            }
            28 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                DeviceInfoCollector(context)
            }
            // getInstance() returns the default app's shared FirebaseAuth, so every consumer of
            // firebaseAuthProvider sees the same signed-in user.
            29 -> FirebaseAuth.getInstance()
            30 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                val settingsRepository = component.settingsRepositoryProvider.get()
                val vpnNotifier = component.vpnNotifierProvider.get()
                // ConnectionStateManager takes the scheduler, and the scheduler takes VpnNotifier,
                // so building that manager also builds the notifier.
                ReengagementScheduler(context, settingsRepository, vpnNotifier)
            }
            31 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                VpnNotifier(context)
            }
            32 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                val supabaseApi = component.supabaseApiProvider.get()
                val settingsRepository = component.settingsRepositoryProvider.get()
                val auth = component.firebaseAuthProvider.get()
                FirebaseAccountRepository(context, supabaseApi, settingsRepository, auth)
            }
            33 -> {
                val settingsRepository = component.settingsRepositoryProvider.get()
                val database = component.databaseProvider.get()
                val serverDao = database.serverDao()
                // This is the same null check as the server repository branch.
                // PreferencesRepository and ServerRepositoryImpl both read serverDao from the
                // database provider.
                Preconditions.checkNotNullFromProvides(serverDao)
                PreferencesRepository(settingsRepository, serverDao)
            }
            34 -> {
                val auth = component.firebaseAuthProvider.get()
                val supabaseApi = component.supabaseApiProvider.get()
                val analyticsLogger = component.analyticsLoggerProvider.get()
                val settingsRepository = component.settingsRepositoryProvider.get()
                // AuthRepository needs AnalyticsLogger, which needs FirebaseAnalytics and the
                // config repository, so the first AuthRepository also builds the analytics chain.
                AuthRepository(auth, supabaseApi, analyticsLogger, settingsRepository)
            }
            35 -> {
                val analytics = component.firebaseAnalyticsProvider.get()
                val configRepository = component.configRepositoryProvider.get()
                AnalyticsLogger(analytics, configRepository)
            }
            36 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                // FirebaseAnalytics.getInstance returns one shared instance per process for the
                // given context.
                FirebaseAnalytics.getInstance(context)
            }
            37 -> {
                val settingsRepository = component.settingsRepositoryProvider.get()
                val apiService = component.apiServiceProvider.get()
                val configRepository = component.configRepositoryProvider.get()
                AdRewardManager(settingsRepository, apiService, configRepository)
            }
            38 -> {
                val xrayCoreManager = component.xrayCoreManagerProvider.get()
                val networkBinder = component.networkBinderProvider.get()
                val serverRepository = component.serverRepositoryImplProvider.get()
                // Its first build pulls in the full ServerRepositoryImpl chain, including the
                // database and both API clients.
                ServerPingProbe(xrayCoreManager, networkBinder, serverRepository)
            }
            39 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                NetworkBinder(context)
            }
            // Arguments are evaluated left to right, so the AdGate chain (settings, config and
            // auth repositories) is built before configRepositoryProvider is asked for the third
            // argument.
            40 -> AdPreloader(
                ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
                component.adGateProvider.get(),
                component.configRepositoryProvider.get()
            )
            41 -> {
                val settingsRepository = component.settingsRepositoryProvider.get()
                val configRepository = component.configRepositoryProvider.get()
                val authRepository = component.authRepositoryProvider.get()
                AdGate(settingsRepository, configRepository, authRepository)
            }
            42 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                ConsentStatusHolder(context)
            }
            43 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                BootReceiverToggle(context)
            }
            44 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                IpAddressProvider(context)
            }
            45 -> {
                // The StatsRepository is held under the name localCacheCleaner. It is built on the
                // database's sessionDao.
                val localCacheCleaner = component.statsRepositoryProvider.get()
                val connectionEvents = component.connectionEvents()
                // VpnConnectorHolder has no binding of its own. A new one is made for every
                // ConnectionMonitor built here.
                val connectorHolder = VpnConnectorHolder(component.vpnConnectorProvider.get())
                ConnectionMonitor(localCacheCleaner, connectionEvents, connectorHolder)
            }
            46 -> {
                val database = component.databaseProvider.get()
                val sessionDao = database.sessionDao()
                Preconditions.checkNotNullFromProvides(sessionDao)
                StatsRepository(sessionDao)
            }
            47 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                InstalledAppsProvider(context)
            }
            48 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                BatteryOptimizationHelper(context)
            }
            49 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                val ipAddressProvider = component.ipAddressProviderProvider.get()
                val networkBinder = component.networkBinderProvider.get()
                val vpnConnector = component.vpnConnectorProvider.get()
                val preferencesRepository = component.preferencesRepositoryProvider.get()
                // The VpnConnector here comes from vpnConnectorProvider, the same provider that
                // VpnConnectorHolder wraps in the ConnectionMonitor branch.
                LeakTestDependencies(context, ipAddressProvider, networkBinder, vpnConnector, preferencesRepository)
            }
            50 -> ServerStateTracker()
            51 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                AppUpdateChecker(context)
            }
            52 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                AppContextHolder(context)
            }
            53 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                VpnConnectionChecker(context)
            }
            54 -> {
                val apiService = component.apiServiceProvider.get()
                val settingsRepository = component.settingsRepositoryProvider.get()
                val deviceIdentity = component.deviceIdentityProvider.get()
                DeviceRegistrar(apiService, settingsRepository, deviceIdentity)
            }
            55 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                WorkScheduler(context)
            }
            56 -> ErrorReporter(component.apiServiceProvider.get())
            57 -> SubscriptionRepository(component.supabaseApiProvider.get())
            // PurchaseMatcher is built on BillingManager, which needs only the application
            // Context.
            58 -> PurchaseMatcher(component.billingManagerProvider.get())
            59 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                BillingManager(context)
            }
            60 -> {
                val xrayConnectionHandler = component.xrayConnectionHandlerProvider.get()
                val unsupportedProtocolHandler = component.unsupportedProtocolHandlerProvider.get()
                // XrayConnectionHandler shares xrayCoreManagerProvider with XrayCoreState, the
                // session cleaner and the ping probe.
                ProtocolRouter(xrayConnectionHandler, unsupportedProtocolHandler)
            }
            61 -> XrayConnectionHandler(component.xrayCoreManagerProvider.get())
            62 -> UnsupportedProtocolHandler()
            else -> throw AssertionError(index)
        }
    }
}
