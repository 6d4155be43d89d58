package com.fenrevio.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.data.ServerRepository

/** Periodic server list refresh ("server_sync"); a failed fetch is retried with WorkManager's backoff. */
class ServerSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val serverRepository: ServerRepository
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result =
        if (serverRepository.refreshServers().isSuccess) Result.success() else Result.retry()
}
