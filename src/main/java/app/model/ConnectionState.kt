/*
 * The interface is sealed, so a when over these seven states can be exhaustive without an else
 * branch.
 */
package app.model

/** The VPN connection as the service reports it. */
sealed interface ConnectionState

data class ConnectedState(val server: VpnServer, val connectedAt: Long) : ConnectionState

object ConnectingState : ConnectionState

data class ReconnectingState(val reason: String) : ConnectionState

object DisconnectingState : ConnectionState

data class ErrorState(val message: String) : ConnectionState

object KillSwitchState : ConnectionState

object DisconnectedState : ConnectionState
