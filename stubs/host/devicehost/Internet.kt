// Robolectric host gap: its emulated device has an active network without the internet capability, so the
// app would always see itself offline. This gives the active network that capability, as a real device online has.
package devicehost

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

fun goOnline(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    // Only the internet capability is set and no transport, unlike a real network, which always
    // reports one.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}
