/*
 * The three billing periods the app distinguishes.
 */
package app.model

enum class BillingCycle { MONTHLY, YEARLY, LIFETIME }
