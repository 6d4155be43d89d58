// Test helper: the network side of the app's object graph, built the way DependencyFactory builds it
// (indices 1-18, 34-36), with the base URLs read from the settings BackendStub sets.
package backend

import android.content.Context
import androidx.room.Room
import app.api.ApiService
import app.api.SupabaseApi
import app.auth.AnalyticsLogger
import app.auth.AuthRepository
import app.auth.RemoteConfigRepository
import app.auth.ServerRepositoryImpl
import app.notify.GcmDecryptor
import app.notify.JsonAdapterFactory
import app.notify.PayloadDecryptor
import app.prefs.SettingsRepository
import com.fenrevio.app.data.local.FastVpnDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import network.http.HeaderInterceptor
import network.http.HttpClientFactory
import network.http.NetworkInterceptor
import network.http.SupabaseAuthInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class NetGraph(
    context: Context,
    apiUrl: String = System.getProperty("fenrevio.api.url", "https://api.example/"),
    backendUrl: String = System.getProperty("fenrevio.backend.url", "https://backend.example/")
) {
    val deviceIdentity = JsonAdapterFactory()
    val moshi: Moshi = Moshi.Builder().build()
    private val httpClientFactory = HttpClientFactory(HeaderInterceptor(deviceIdentity), NetworkInterceptor())
    val apiService: ApiService = Retrofit.Builder().baseUrl(apiUrl).client(httpClientFactory.client())
        .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create(ApiService::class.java)
    val supabaseApi: SupabaseApi = Retrofit.Builder().baseUrl(backendUrl)
        .client(httpClientFactory.client().newBuilder().addInterceptor(SupabaseAuthInterceptor()).build())
        .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create(SupabaseApi::class.java)
    val settings = SettingsRepository(context)
    val configRepository = RemoteConfigRepository(apiService, supabaseApi, FirebaseRemoteConfig.getInstance())
    val database: FastVpnDatabase = Room.inMemoryDatabaseBuilder(context, FastVpnDatabase::class.java).build()
    val serverRepository = ServerRepositoryImpl(
        apiService, supabaseApi, database.configDao(), configRepository, PayloadDecryptor(), GcmDecryptor(),
        settings, deviceIdentity, moshi
    )
    val authRepository = AuthRepository(
        FirebaseAuth.getInstance(), supabaseApi, AnalyticsLogger(FirebaseAnalytics.getInstance(context), configRepository), settings
    )
}
