package app.mapper

import app.auth.VpnConnector

/** Gives access to the connector, and through it to the live traffic the service reports. */
class VpnConnectorHolder(val connector: VpnConnector)
