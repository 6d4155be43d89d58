/*
 * Gates work specs whose networkType is 5 on a metered connection. Such specs stay constrained
 * unless the tracked TrackerValue is enabled and metered, and the scheduler limit is fixed at 7.
 */
package app.constraints

import app.network.TrackerValue
import app.trackers.ConstraintTracker
import app.work.WorkLogger
import app.work.model.WorkSpecItem

class NetworkMeteredController : ConstraintController {

    constructor(tracker: ConstraintTracker) : super(tracker) {
        this.limit = 7
    }

    public override fun getSchedulerLimit(): Int {
        return this.limit
    }

    /**
     * Returns false only when the network is enabled and metered. A value that is not a
     * TrackerValue throws.
     */
    public override fun isValueConstrained(trackerValue: Any?): Boolean {
        val state = trackerValue as TrackerValue
        // For example, enabled=true with isNotMetered=false gives false (ready), while a disabled
        // or unmetered network gives true.
        if (state.enabled && !state.isNotMetered) {
            return false
        } else {
            return true
        }
    }


    public override fun matchesWorkSpec(workSpec: WorkSpecItem): Boolean {
        return workSpec.constraints.networkType == 5
    }


    val limit: Int

    companion object {
        private val TAG = WorkLogger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
