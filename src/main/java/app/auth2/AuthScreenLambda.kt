/*
 * Fills the auth screen column with three TitleBlock sections: StateContent over the server
 * selector, StateContent over the validation state, then the tag 0 email body of
 * AuthContentLambda.
 */
package app.auth2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import app.authui.StateContent
import app.ui4.ScreensKt

// Content of the AuthScreenLayout column: three sections shown in order.
class AuthScreenLambda(
    private val authServerSelector: MutableState<*>,
    private val authValidationLambda: MutableState<AuthUiState>,
    private val viewModel: AuthViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        scope: ColumnScope,
        action: Composer,
        cancelJoinIntValue: Int,
    ) {
        // A value of 16 under mask 17, with skipping true, means nothing changed, so all three
        // sections are skipped.
        if ((cancelJoinIntValue and 17) == 16 && action.skipping) {
            action.skipToGroupEnd()
        } else {
            ScreensKt.TitleBlock(4, null, rememberComposableLambda(1643762417, true, StateContent(authServerSelector, 2), action), action, 390)
            ScreensKt.TitleBlock(5, null, rememberComposableLambda(-1682629464, true, StateContent(authValidationLambda, 3), action), action, 390)
            // authServerSelector becomes the stateHolder given to ViewModelAction, and
            // authValidationLambda supplies isLoading to the email field.
            ScreensKt.TitleBlock(6, null, rememberComposableLambda(1572045993, true, AuthContentLambda(viewModel, authServerSelector, authValidationLambda, 0), action), action, 390)
        }
    }
}
