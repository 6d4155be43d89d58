package app.notify

import android.content.Context
import app.auth.PreferencesRepository
import app.auth.VpnConnector
import app.ipdetect.IpAddressProvider
import app.ipdetect.NetworkBinder

/** Dependencies used by the VPN leak test. */
class LeakTestDependencies(
    val context: Context,
    val ipAddressProvider: IpAddressProvider,
    val directNetworkBinder: NetworkBinder,
    val connectionRepository: VpnConnector,
    val settingsRepository: PreferencesRepository,
) {
}
