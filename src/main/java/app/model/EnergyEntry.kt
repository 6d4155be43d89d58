package app.model

import kotlinx.serialization.Serializable

/** One change of the energy balance: what it was for, the signed amount and when. */
@Serializable
data class EnergyEntry(val reason: String, val amount: Int, val timestamp: Long)
