/*
 * Base class pairing a shared ConstraintTracker with subclass tests of whether a work spec uses a
 * constraint and whether a tracked value blocks it. isConstrained reads the state once, while
 * track streams it through a callbackFlow listener registered under the tracker lock.
 */
package app.constraints

import app.trackers.ConstraintTracker
import app.util.TrackerState
import app.work.WorkConstraints
import app.work.WorkLogger
import app.work.model.WorkSpecItem
import java.util.Objects
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

abstract class ConstraintController(val tracker: ConstraintTracker) : ConstraintCheck {

    final override fun isConstrained(workSpec: WorkSpecItem): Boolean {
        return matchesWorkSpec(workSpec) && this.isValueConstrained(this.tracker.currentState())
    }

    final override fun track(constraints: WorkConstraints): Flow<*> {
        return callbackFlow<Any?> {
            val listener = ConstraintListener(this@ConstraintController, this)
            synchronized(tracker.lock) {
                // Only the first listener takes a state snapshot and starts tracking; every
                // listener that is added gets the cached value at once.
                if (tracker.listeners.add(listener)) {
                    if (tracker.listeners.size == 1) {
                        tracker.currentValue = tracker.currentState()
                        // evaluated for logging only
                        WorkLogger.get()
                        Objects.toString(tracker.currentValue)
                        tracker.startTracking()
                    }
                    listener.onChanged(tracker.currentValue)
                }
            }
            // Holds the flow open until it is cancelled, then runs the TrackerState block.
            awaitClose(TrackerState(29, this@ConstraintController, listener))
        }
    }

    abstract fun getSchedulerLimit(): Int

    abstract fun isValueConstrained(t: Any?): Boolean
}
