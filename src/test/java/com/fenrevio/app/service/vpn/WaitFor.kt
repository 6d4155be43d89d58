/*
 * Each round idles the main looper, probes, and then sleeps 20 ms, which leaves background threads
 * time to finish between rounds.
 */
package com.fenrevio.app.service.vpn

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [probe] gives a value, which it returns; the service tests' wait. */
internal fun <T : Any> waitFor(timeoutMs: Long = 5_000, probe: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        probe()?.let { return it }
        // Throws IllegalStateException("timed out") once the deadline passes without a value.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
