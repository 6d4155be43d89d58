/*
 * One app row with its package, display label and selection flag.
 */
package app.splittunnel

data class AppTunnelItem(
    val packageName: String,
    val label: String,
    val selected: Boolean,
)
