/*
 * Runs one of two deferred actions chosen by caseId, casting its three untyped constructor values
 * to whatever that branch needs. Case 3 starts a subscription purchase from the state flow of a
 * SubscriptionViewModel. Any other caseId stores WorkManager progress data for a work id inside
 * one database transaction. The purchase branch returns Unit and the progress branch returns null.
 */
package app.location

import android.app.Activity
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import app.subscription.AlreadyVip
import app.subscription.PlanUnavailable
import app.subscription.PurchaseIdle
import app.subscription.PurchasePending
import app.subscription.SubscriptionViewModel
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The constructor values are positional and their meaning depends on caseId: for 3 they are the
 * view model, a no-argument callback and a nullable Activity, and otherwise a WorkProgressUpdater,
 * a UUID and a Data.
 */
class ActionRunnable(
    private val target: Any?,
    private val callback: Any?,
    private val extra: Any?,
    private val caseId: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (caseId) {
            3 -> {
                val viewModel = target as SubscriptionViewModel
                val flow = viewModel.uiStateFlow
                val current = flow.value
                val selectedPlan = current.selectedPlan()
                // The checks run in order, so a missing account gives PurchaseIdle even when no
                // plan is selected, and a VIP account with no plan gives AlreadyVip rather than
                // PlanUnavailable.
                val status = when {
                    current.account == null -> PurchaseIdle
                    current.account!!.isVip -> AlreadyVip
                    selectedPlan == null -> PlanUnavailable
                    else -> PurchasePending(selectedPlan)
                }
                // AlreadyVip and PlanUnavailable match neither branch, so they return Unit with no
                // effect.
                if (status == PurchaseIdle) {
                    val onComplete = callback as () -> Unit
                    onComplete.invoke()
                } else if (status is PurchasePending) {
                    val activity = extra as Activity?
                    if (activity != null) {
                        // The plan is read again from the flow rather than reusing selectedPlan,
                        // so a selection change made since the status check is seen.
                        val plan = flow.value.selectedPlan()
                        // isNullOrBlank is also true for a null plan, so in the else branch the
                        // plan is non-null and plan!! cannot throw.
                        if (plan?.googleProductId.isNullOrBlank()) {
                            // The loop retries until compareAndSet succeeds against an unchanged
                            // state, so a concurrent update to another field is not overwritten.
                            while (true) {
                                val state = flow.value
                                if (flow.compareAndSet(state, state.copy(language = "vip_billing_product_missing"))) break
                            }
                        } else {
                            // The purchase runs in viewModelScope and is cancelled when the view
                            // model is cleared.
                            viewModel.viewModelScope.launch {
                                purchaseCoroutine(viewModel, activity, plan!!)
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                val updater = target as WorkProgressUpdater
                val id = callback as UUID
                val uuid = id.toString()
                val data = extra as Data

                val workDatabase = updater.mWorkDatabase
                workDatabase.beginTransaction()
                try {
                    // A missing WorkSpec means the work no longer exists, so the call fails with
                    // an exception instead of writing orphaned progress.
                    val spec = workDatabase.workSpecDao().getWorkSpec(uuid)
                        ?: throw IllegalStateException(
                            "Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result."
                        )
                    // Progress is only stored while the work is RUNNING; other states just log,
                    // and the transaction is still marked successful because nothing was written.
                    if (spec.state == WorkInfo.State.RUNNING) {
                        val progress = WorkProgress(uuid, data)
                        val progressDao = workDatabase.workProgressDao()
                        progressDao.insert(progress)
                    } else {
                        Logger.get().warning(WorkProgressUpdater.TAG, "Ignoring setProgressAsync(...). WorkSpec ($uuid) is not in a RUNNING state.")
                    }
                    workDatabase.setTransactionSuccessful()
                } catch (t: Throwable) {
                    Logger.get().error(WorkProgressUpdater.TAG, "Error updating Worker progress", t)
                    throw t
                } finally {
                    // endTransaction in finally always closes the transaction opened above, either
                    // committing or rolling back.
                    workDatabase.endTransaction()
                }
                null
            }
        }
    }
}
