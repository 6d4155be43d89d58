/*
 * A closed set of three singleton phases, so a when over PurchaseUiPhase can cover every case
 * without an else branch.
 */
package app.subscription

/** What a tap on the purchase button leads to, as ActionRunnable decides it. */
sealed class PurchaseUiPhase

object PurchaseIdle : PurchaseUiPhase()

object AlreadyVip : PurchaseUiPhase()

object PlanUnavailable : PurchaseUiPhase()
