/*
 * Builds a DeviceInfo snapshot by reading Build constants, the app language, the default locale
 * and time zone, display metrics, the active network and, when a TelephonyManager exists, SIM and
 * carrier state. Each value goes under a fixed string key before build is called. Each call reads
 * every source again and keeps no state beyond the context.
 */
package device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.info.DeviceInfo
import app.model.Language
import app.prefs.SettingsRepository
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

class DeviceInfoCollector(val context: Context) {

    fun collectDeviceInfo(): DeviceInfo {
        // The as? casts leave tm or cm null when a service is missing, which turns network_type
        // into "none" and skips every SIM key.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val displayMetrics = context.resources.displayMetrics

        return DeviceInfo().apply {
        //hardware
            put("manufacturer", Build.MANUFACTURER)
            put("brand",Build.BRAND)
            put("model", Build.MODEL)
            put("device", Build.DEVICE)
            put("product", Build.PRODUCT)
            put("hardware", Build.HARDWARE)
            put("board", Build.BOARD)
        // platform info
            put("android_version", Build.VERSION.RELEASE)
            put("sdk_int", Build.VERSION.SDK_INT)
        // locale and time
            put("locale", runCatching { runBlocking(EmptyCoroutineContext) { SettingsRepository.detectLanguage(context) } }.getOrDefault(Language.EN).name.lowercase())
            put("system_locale", Locale.getDefault().toLanguageTag())
            put("timezone", TimeZone.getDefault().id)
        //display
            put("screen_width", displayMetrics.widthPixels)
            put("screen_height", displayMetrics.heightPixels)
            put("screen_density", displayMetrics.density)
        // connection
            put(key = "network_type", value = if (cm != null) {
                    val network = cm.activeNetwork
                    if (network != null) {
                        val capabilities = cm.getNetworkCapabilities(network)
                        when {
                            capabilities == null -> "unknown"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
                            else -> "other"
                        }
                    } else "none"
                } else "none"
            )

            // This is checked separately because network_type can hide a VPN behind another
            // transport. The == true comparison turns any null along the chain into false.
            put("is_vpn_active", cm?.activeNetwork?.let { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) } == true)
        // sim info
            tm?.let {
                // Null or blank strings are stored as null rather than empty text, here and in the
                // five puts below.
                put("sim_operator", it.simOperatorName.takeIf { name -> !name.isNullOrBlank() })
                put("sim_operator_code", it.simOperator.takeIf { code -> !code.isNullOrBlank() })

                put("network_operator", it.networkOperatorName.takeIf { name -> !name.isNullOrBlank() })
                put("network_operator_code", it.networkOperator.takeIf { code -> !code.isNullOrBlank() })

                put("sim_country", it.simCountryIso.takeIf { cc -> !cc.isNullOrBlank() })
                put("network_country", it.networkCountryIso.takeIf { cc -> !cc.isNullOrBlank() })

                // Any other type, including PHONE_TYPE_NONE, is recorded as "none".
                put("phone_type", when (it.phoneType) {
                        TelephonyManager.PHONE_TYPE_GSM -> "gsm"
                        TelephonyManager.PHONE_TYPE_CDMA -> "cdma"
                        TelephonyManager.PHONE_TYPE_SIP -> "sip"
                        else -> "none"
                    })

                // Unlisted states, such as not ready, collapse into "unknown".
                put("sim_state", when (it.simState) {
                        TelephonyManager.SIM_STATE_ABSENT -> "absent"
                        TelephonyManager.SIM_STATE_READY -> "ready"
                        TelephonyManager.SIM_STATE_PIN_REQUIRED -> "pin_required"
                        TelephonyManager.SIM_STATE_PUK_REQUIRED -> "puk_required"
                        TelephonyManager.SIM_STATE_NETWORK_LOCKED -> "network_locked"
                        else -> "unknown"
                    })

                put("is_network_roaming", it.isNetworkRoaming)
                put("has_icc_card", it.hasIccCard())
                
                // A missing SubscriptionManager or any exception from the count leaves sim_count
                // null instead of failing the whole collection.
                put("sim_count", runCatching {
                    context.getSystemService(SubscriptionManager::class.java)?.activeSubscriptionInfoCount
                }.getOrNull())
            }
        }.build()
    }
}
