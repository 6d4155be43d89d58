/*
 * Supplies Hilt's application-level component: each get call builds a new ApplicationComponent
 * around the given Application, wrapped in an ApplicationContextModule.
 */
package app.hilt

import android.app.Application
import app.di.ApplicationComponent
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule

class ApplicationComponentSupplier(private val application: Application) : ComponentSupplier {
    override fun get(): Any = ApplicationComponent(ApplicationContextModule(application))
}
