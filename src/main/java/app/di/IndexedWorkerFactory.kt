/*
 * Builds WorkManager workers through Hilt's assisted-factory interface, picking the worker class
 * from the index fixed at construction. Each create call asks the DependencyFactory's component
 * provider for the repository it hands to the worker.
 */
package app.di

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.fenrevio.app.data.worker.ConfigSyncWorker
import com.fenrevio.app.data.worker.ServerSyncWorker

/** The assisted factory of the worker at [index]: 0 builds ConfigSyncWorker, 1 ServerSyncWorker. */
class IndexedWorkerFactory(private val factory: DependencyFactory, private val index: Int) : WorkerAssistedFactory<ListenableWorker> {
    /**
     * Any index other than 0, negatives included, yields ServerSyncWorker.
     */
    override fun create(appContext: Context, workerParameters: WorkerParameters): ListenableWorker = when (index) {
        0 -> ConfigSyncWorker(appContext, workerParameters, factory.component.configRepositoryProvider.get())
        else -> ServerSyncWorker(appContext, workerParameters, factory.component.serverRepositoryImplProvider.get())
    }
}
