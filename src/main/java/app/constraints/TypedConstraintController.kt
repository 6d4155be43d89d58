/*
 * One controller class serves several constraints, chosen by kind: 0 is charging, 1 is battery not
 * low, 2 is a connected network, 3 is an unmetered network, and any other kind is storage not low.
 * The kind decides which WorkConstraints field matchesWorkSpec reads and how isValueConstrained
 * reads the tracker value: Boolean for kinds 0, 1 and the others, TrackerValue for 2 and 3.
 */
package app.constraints

import android.os.Build
import app.network.TrackerValue
import app.trackers.ConstraintTracker
import app.tracking.TrackerSource
import app.work.model.WorkSpecItem

class TypedConstraintController : ConstraintController {
    /**
     * A TrackerSource always builds the kind 1 controller with limit 5.
     */
    constructor(tracker: TrackerSource) : super(tracker) {
        this.kind = 1
        this.limit = 5
    }

    constructor(tracker: ConstraintTracker, kind: Int) : super(tracker) {
        this.kind = kind
        // Limits are 7 for kinds 2 and 3, 9 for kind 4 and 6 otherwise, so kind 0 gets 6.
        when (kind) {
            2, 3 -> {
                this.limit = 7
            }

            4 -> {
                this.limit = 9
            }

            else -> {
                this.limit = 6
            }
        }
    }


    public override fun getSchedulerLimit(): Int {
        return this.limit
    }

    public override fun isValueConstrained(t: Any?): Boolean {
        when (this.kind) {
            0, 1 -> {
                return !(t as Boolean)
            }

            2 -> {
                val trackerValue = t as TrackerValue
                return !trackerValue.enabled || !trackerValue.isConnected
            }

            3 -> {
                val trackerValue2 = t as TrackerValue
                // Kind 3 waits while the network is disabled or metered.
                return !trackerValue2.enabled || !trackerValue2.isNotMetered
            }

            else -> {
                return !(t as Boolean)
            }
        }
    }


    public override fun matchesWorkSpec(workSpec: WorkSpecItem): Boolean {
        when (this.kind) {
            0 -> {
                return workSpec.constraints.requiresCharging
            }

            1 -> {
                return workSpec.constraints.requiresBatteryNotLow
            }

            2 -> {
                return workSpec.constraints.networkType == 2
            }

            3 -> {
                val i: Int = workSpec.constraints.networkType
                // networkType 6 counts only on API 30 or later; for example, type 6 on API 29
                // returns false.
                return i == 3 || Build.VERSION.SDK_INT >= 30 && i == 6
            }

            else -> {
                return workSpec.constraints.requiresStorageNotLow
            }
        }
    }


    val kind: Int
    val limit: Int
}
