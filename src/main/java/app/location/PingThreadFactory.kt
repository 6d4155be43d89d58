/*
 * Threads take successive numbers; as daemons they never keep the process alive.
 */
package app.location

import java.util.concurrent.ThreadFactory

/** Daemon threads for the ping executor, numbered from [next]. */
internal class PingThreadFactory(private var next: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "xray-ping-${next++}").apply { isDaemon = true }
}
