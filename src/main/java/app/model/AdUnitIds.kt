/*
 * Holds one nullable ad unit ID per ad format.
 */
package app.model

data class AdUnitIds(
    val banner: String?,
    val interstitial: String?,
    val rewarded: String?,
    val appOpen: String?
)
