/*
 * Coroutine body that asks the AuthViewModel's repository to sign out, leaving uiState untouched.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope

class SignOutAction(
    private val owner: AuthViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.repository.signOut()
    }
}
