/*
 * Plan levels an account can be on, including FREE.
 */
package app.model

enum class PlanTier { FREE, VIP, VIP_PLUS }
