/*
 * Comparator whose ordering is chosen by kind. Kind 0 orders VpnServers by scoreFor a
 * ConnectionMode. Kind 1 compares the string forms of a selector's keys. Kind 2 uses a delegate
 * and then server name. Kind 3 uses a delegate and then a second comparison. Any other kind chains
 * another SortComparator and then g.
 */
package app.location

import app.model.ConnectionMode
import app.model.VpnServer
import F0.o_2
import y0.D_2

internal class SortComparator(private val delegate: Any?, private val kind: Int) : Comparator<Any?> {
    /**
     * The constructor that takes one comparator always selects kind 3.
     */
    constructor(comparator: Comparator<*>) : this(comparator, 3)

    override fun compare(lhs: Any?, rhs: Any?): Int {
        when (kind) {
            // Kind 3 returns here, so the when below never sees it, and its else branch covers
            // only kinds other than 0 to 3.
            3 -> {
                var c = (delegate as Comparator<Any?>).compare(lhs, rhs)
                if (c == 0) {
                    c = D_2.K.compare(
                        (lhs as o_2).c,
                        (rhs as o_2).c,
                    )
                }
                return c
            }
        }
        return when (kind) {
            0 -> {
                val mode = delegate as ConnectionMode
                compareValues(
                    (lhs as VpnServer).scoreFor(mode),
                    (rhs as VpnServer).scoreFor(mode),
                )
            }
            1 -> {
                val selector = delegate as (Any?) -> Any?
                val leftKey = selector.invoke(lhs).toString()
                val rightKey = selector.invoke(rhs).toString()
                // Keys compare as strings, so numeric keys sort lexically: 10 comes before 9.
                compareValues(leftKey, rightKey)
            }
            2 -> {
                var byPing = (delegate as Comparator<Any?>).compare(lhs, rhs)
                if (byPing == 0) {
                    byPing = compareValues((lhs as VpnServer).name, (rhs as VpnServer).name)
                }
                byPing
            }
            else -> {
                var byName = (delegate as SortComparator).compare(lhs, rhs)
                if (byName == 0) {
                    byName = compareValues((lhs as o_2).g, (rhs as o_2).g)
                }
                byName
            }
        }
    }
}
