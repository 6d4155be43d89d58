/*
 * Groups ad switches, unit IDs, placement and frequency settings together.
 */
package app.model

data class AdsConfig(
    val enabled: Boolean,
    val freeUsersOnly: Boolean,
    val units: AdUnitIds,
    val placements: AdPlacementSettings,
    val frequency: AdFrequency
)
