/*
 * Compares results by pingMs alone; equal pings tie, so stable sorts keep input order.
 */
package app.ipdetect

import app.location.PingResult

/** Orders ping results fastest first. */
internal class RankingComparator(private val kind: Int) : Comparator<PingResult> {
    override fun compare(lhs: PingResult, rhs: PingResult): Int = compareValues(lhs.pingMs, rhs.pingMs)
}
