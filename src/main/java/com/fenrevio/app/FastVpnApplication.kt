package com.fenrevio.app

import Y5.F_2
import android.app.Application
import android.content.Context
import app.auth.AuthRepository
import app.config.ConfigRepository
import app.di.AppComponentContract
import app.di.ApplicationComponent
import app.di.StartupTask
import app.hilt.ApplicationComponentSupplier
import app.prefs.SettingsRepository
import app.util.ContextUtils
import app.vpn.ConnectionStateManager
import com.google.firebase.FirebaseApp
import d2.a_2
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts
import t3.u_2
import y1.b_2

@HiltAndroidApp
class FastVpnApplication : Application(), a_2, GeneratedComponentManagerHolder {

    val hiltComponentManager =
        ApplicationComponentManager(ApplicationComponentSupplier(this))

    override fun generatedComponent(): Any = hiltComponentManager.generatedComponent()

    override fun componentManager(): GeneratedComponentManager<*> = hiltComponentManager

    var dependenciesInjected = false

    fun initWorkerDependencies() {
        // The flag makes injection run at most once, but super.onCreate() below runs on every
        // call.
        if (!dependenciesInjected) {
            dependenciesInjected = true

            // Worker factories keyed by worker class name
            val entries = arrayOfNulls<Any>(4)
            entries[0] = "com.fenrevio.app.data.worker.ConfigSyncWorker"
            val contract = hiltComponentManager.generatedComponent() as AppComponentContract
            val application = UnsafeCasts.unsafeCast<FastVpnApplication>(this)
            val component = contract as ApplicationComponent
            val configSyncWorkerProvider = component.configSyncWorkerProvider
            entries[1] = configSyncWorkerProvider
            entries[2] = "com.fenrevio.app.data.worker.ServerSyncWorker"
            val serverSyncWorkerProvider = component.serverSyncWorkerProvider
            entries[3] = serverSyncWorkerProvider
            // The same two name and provider pairs are also passed to n2.d_2.c.
            n2.d_2.c("com.fenrevio.app.data.worker.ConfigSyncWorker", configSyncWorkerProvider)
            n2.d_2.c("com.fenrevio.app.data.worker.ServerSyncWorker", serverSyncWorkerProvider)
            application.workConfiguration = b_2(u_2.a(2, entries, null))

            application.settingsStore = component.settingsRepositoryProvider.get()

            application.reengagementConnectionWatcher = component.connectionStateManagerProvider.get()

            application.sessionTracker = component.authRepositoryProvider.get()

            application.appUpdateHelper = component.configRepositoryProvider.get()
        }
        // The Application onCreate runs here, so onCreate below must not call super.onCreate()
        // again.
        super.onCreate()
    }

    lateinit var workConfiguration: b_2

    lateinit var settingsStore: SettingsRepository

    lateinit var reengagementConnectionWatcher: ConnectionStateManager

    lateinit var sessionTracker: AuthRepository

    lateinit var appUpdateHelper: ConfigRepository

    override fun attachBaseContext(base: Context) {
        // The base context is wrapped with a setting read from itself before super stores it, so
        // the wrapped context is the one the application keeps.
        super.attachBaseContext(ContextUtils.wrapContext(base, ContextUtils.readSetting(base)))
    }

    override fun onCreate() {
        // Inject dependencies, then run Application.onCreate
        initWorkerDependencies()

        FirebaseApp.initializeApp(this)

        // Fails fast when the watcher was not injected
        reengagementConnectionWatcher

        // Run remaining startup work in the background
        F_2.z(F_2.c(n2.b_2.h(F_2.e(), f6.d_2.d)), null, null, StartupTask(this, null), 3)
    }
}
