/*
 * Returns the probe's Number as Long; any other result fails the cast inside call.
 */
package app.location

import java.util.concurrent.Callable

/** One ping probe for the manager's executor; the probe's number is the delay in ms. */
internal class PingTask(
    private val coreManager: XrayCoreManager,
    private val probe: () -> Any?,
) : Callable<Long> {
    override fun call(): Long = (probe() as Number).toLong()
}
