package com.fenrevio.app.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.auth.RemoteConfigRepository

/** Periodic app config refresh ("config_sync"); a failed fetch is retried with WorkManager's backoff. */
class ConfigSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val configRepository: RemoteConfigRepository
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result =
        if (configRepository.fetchConfig().isSuccess) Result.success() else Result.retry()
}
