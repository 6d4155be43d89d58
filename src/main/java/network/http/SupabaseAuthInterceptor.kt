/*
 * Adds a Bearer Authorization header carrying the current Firebase user's ID token. The request
 * goes out without the header when nobody is signed in or the token cannot be fetched.
 */
package network.http

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import okhttp3.Interceptor
import okhttp3.Response

/** Authorizes backend requests with the signed-in user's Firebase ID token. */
class SupabaseAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val user = FirebaseAuth.getInstance().currentUser
        // Tasks.await blocks the thread running this call until the token task ends.
        // getIdToken(false) reuses a cached token unless it has expired, and any failure becomes
        // null.
        val token = user?.let { runCatching { Tasks.await(it.getIdToken(false)).token }.getOrNull() }
        val request = chain.request().newBuilder()
        token?.let { request.header("Authorization", "Bearer $it") }
        return chain.proceed(request.build())
    }
}
