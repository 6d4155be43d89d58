/*
 * Bootstraps the process: Hilt's component manager owns the application graph, and onCreate pulls
 * two worker providers and four repositories out of it, then initialises Firebase and launches a
 * background startup task. The lateinit fields are assigned only inside initWorkerDependencies, so
 * nothing may read them earlier. attachBaseContext runs before all of this and swaps in a wrapped
 * context built from a setting read from the base one.
 */
package com.fenrevio.app

import android.app.Application
import android.content.Context
import app.auth.AuthRepository
import app.data.ConfigRepository
import app.di.AppComponentContract
import app.di.ApplicationComponent
import app.di.StartupTask
import app.hilt.ApplicationComponentSupplier
import app.prefs.SettingsRepository
import app.util.ContextUtils
import app.vpn.ConnectionStateManager
import com.google.firebase.FirebaseApp
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts
import androidx.hilt.work.HiltWorkerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@HiltAndroidApp
class FastVpnApplication : Application(), Configuration.Provider, GeneratedComponentManagerHolder {

    /**
     * Created eagerly with this application as its supplier; generatedComponent and
     * componentManager both hand out this one manager.
     */
    val hiltComponentManager =
        ApplicationComponentManager(ApplicationComponentSupplier(this))

    override fun generatedComponent(): Any = hiltComponentManager.generatedComponent()

    override fun componentManager(): GeneratedComponentManager<*> = hiltComponentManager

    /**
     * Guards the injection block so it runs at most once, while super.onCreate below still runs on
     * every call.
     */
    var dependenciesInjected = false

    fun initWorkerDependencies() {
        if (!dependenciesInjected) {
            dependenciesInjected = true

            // Worker factories keyed by worker class name
            val entries = arrayOfNulls<Any>(4)
            entries[0] = "com.fenrevio.app.data.worker.ConfigSyncWorker"
            // One generated component is cast to both contract types; if the graph lacks either
            // interface, the cast throws ClassCastException here.
            val contract = hiltComponentManager.generatedComponent() as AppComponentContract
            val application = UnsafeCasts.unsafeCast<FastVpnApplication>(this)
            val component = contract as ApplicationComponent
            val configSyncWorkerProvider = component.configSyncWorkerProvider
            entries[1] = configSyncWorkerProvider
            entries[2] = "com.fenrevio.app.data.worker.ServerSyncWorker"
            val serverSyncWorkerProvider = component.serverSyncWorkerProvider
            entries[3] = serverSyncWorkerProvider
            // HiltWorkerFactory looks providers up by the worker class name that WorkManager
            // passes in, so these strings must equal the workers' fully qualified names or those
            // workers find no provider here.
            application.workerFactory = HiltWorkerFactory(mapOf(entries[0] as String to configSyncWorkerProvider, entries[2] as String to serverSyncWorkerProvider))

            // Each repository is fetched once via get() and held for the process lifetime.
            application.settingsStore = component.settingsRepositoryProvider.get()

            application.reengagementConnectionWatcher = component.connectionStateManagerProvider.get()

            application.authRepository = component.authRepositoryProvider.get()

            application.configRepository = component.configRepositoryProvider.get()
        }
        super.onCreate()
    }

    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Read by WorkManager when it initialises; workerFactory is lateinit, so a request before
     * injection throws UninitializedPropertyAccessException.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    lateinit var settingsStore: SettingsRepository

    lateinit var reengagementConnectionWatcher: ConnectionStateManager

    lateinit var authRepository: AuthRepository

    lateinit var configRepository: ConfigRepository

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ContextUtils.wrapContext(base, ContextUtils.readSetting(base)))
    }

    override fun onCreate() {
        // Inject dependencies, then run Application.onCreate
        initWorkerDependencies()

        FirebaseApp.initializeApp(this)

        // Fails fast when the watcher was not injected
        reengagementConnectionWatcher

        // Run remaining startup work in the background
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { StartupTask(this@FastVpnApplication)(this) }
    }
}
