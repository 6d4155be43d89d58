package app.auth2

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.ads.CallbackAdapter
import app.theme.AppColors
import app.ui4.AnimatedEntrance
import app.ui4.GradientButton
import app.ui4.IconTextButton
import app.ui4.LabeledDivider
import app.ui4.LabeledField
import app.ui4.MessageBanner
import app.ui4.PasswordStrengthIndicator
import app.ui4.emailField
import app.ui4.passwordField
import com.fenrevio.app.R
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The Google button's action: a missing client or missing Play services is reported, else the account picker opens. */
class SignInAction(
    private val client: GoogleSignInClient?,
    private val enabled: Boolean,
    private val viewModel: AuthViewModel,
    private val launcher: ActivityResultLauncher<Intent>,
) : () -> Unit {
    override fun invoke() {
        when {
            client == null -> viewModel.showError("auth_error_google_config")
            !enabled -> viewModel.showError("auth_error_play_services_missing")
            else -> client.signOut().addOnCompleteListener(CallbackAdapter(0, launcher, client))
        }
    }
}

@Composable
fun ColumnScope.LoginForm(
    googleClientId: String,
    googleSignInClient: GoogleSignInClient?,
    playServicesAvailable: Boolean,
    email: MutableState<String>,
    password: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    onNavigateForgot: () -> Unit,
    uiState: State<AuthUiState>,
    viewModel: AuthViewModel,
    launcher: ActivityResultLauncher<Intent>,
) {
    val loading = uiState.value.isLoading
    AnimatedEntrance(4) { emailField(email.value, { email.value = it }, stringResource(R.string.auth_label_email)) }
    AnimatedEntrance(5) {
        passwordField(
            password.value, { password.value = it }, stringResource(R.string.auth_label_password),
            passwordVisible.value, { passwordVisible.value = !passwordVisible.value },
        )
    }
    AnimatedEntrance(6) {
        Box(Modifier.fillMaxWidth(), Alignment.CenterEnd) { TextButton(onNavigateForgot) { TextButtonContent(0) } }
    }
    AnimatedEntrance(7) { MessageBanner(uiState.value.errorKey, uiState.value.successKey) }
    AnimatedEntrance(8) {
        GradientButton(stringResource(R.string.common_email), { submitLogin(viewModel, email, password) }, !loading, loading)
    }
    AnimatedEntrance(9) { LabeledDivider(stringResource(R.string.auth_or)) }
    val google = remember(googleSignInClient, playServicesAvailable, viewModel, launcher) {
        SignInAction(googleSignInClient, playServicesAvailable, viewModel, launcher)
    }
    AnimatedEntrance(10) {
        IconTextButton(stringResource(R.string.servers_longpress_favorite_hint), google, !loading && playServicesAvailable)
    }
}

@Composable
fun ColumnScope.RegisterForm(
    uiState: State<AuthUiState>,
    email: MutableState<String>,
    password: MutableState<String>,
    confirmPassword: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    verificationCode: MutableState<String>,
    viewModel: AuthViewModel,
) {
    val displayName = remember { mutableStateOf("") }
    val loading = uiState.value.isLoading
    if (uiState.value.registerStep == RegisterStep.DETAILS) {
        AnimatedEntrance(4) { LabeledField(displayName.value, { displayName.value = it }, stringResource(R.string.auth_label_name)) }
        AnimatedEntrance(5) { emailField(email.value, { email.value = it }, stringResource(R.string.auth_label_email)) }
        AnimatedEntrance(6) {
            passwordField(
                password.value, { password.value = it }, stringResource(R.string.auth_label_password),
                passwordVisible.value, { passwordVisible.value = !passwordVisible.value },
            )
        }
        AnimatedEntrance(7) { PasswordStrengthIndicator(password.value) }
        AnimatedEntrance(8) {
            passwordField(
                confirmPassword.value, { confirmPassword.value = it }, stringResource(R.string.auth_label_confirm_password),
                passwordVisible.value, { passwordVisible.value = !passwordVisible.value },
            )
        }
        AnimatedEntrance(9) { MessageBanner(uiState.value.errorKey, uiState.value.successKey) }
        val submit = remember(viewModel) { SubmitRegistrationAction(viewModel, email, password, confirmPassword, displayName) }
        AnimatedEntrance(10) { GradientButton(stringResource(R.string.auth_register_title), { submit() }, !loading, loading) }
        AnimatedEntrance(11) { MutedText(stringResource(R.string.auth_terms_hint)) }
        return
    }
    val pendingEmail = uiState.value.pendingVerificationEmail ?: email.value.trim().lowercase()
    AnimatedEntrance(4) {
        Text(
            pendingEmail, Modifier.fillMaxWidth(), AppColors.textColor(), fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
    AnimatedEntrance(5) { MutedText(stringResource(R.string.auth_verify_email_body)) }
    AnimatedEntrance(6) { MutedText(stringResource(R.string.auth_verify_email_help)) }
    AnimatedEntrance(7) { MessageBanner(uiState.value.errorKey, uiState.value.successKey) }
    AnimatedEntrance(8) {
        GradientButton(stringResource(R.string.auth_verify_check), {
            viewModel.viewModelScope.launch { CheckEmailVerifiedJob(viewModel, true).run() }
        }, !loading, loading)
    }
    AnimatedEntrance(9) {
        Box(Modifier.fillMaxWidth(), Alignment.Center) {
            TextButton({ viewModel.viewModelScope.launch { ResendVerificationJob(viewModel).run() } }, enabled = !loading) {
                TextButtonContent(1)
            }
        }
    }
}

@Composable
fun ColumnScope.ForgotPasswordForm(email: MutableState<String>, uiState: State<AuthUiState>, viewModel: AuthViewModel) {
    val loading = uiState.value.isLoading
    AnimatedEntrance(4) { emailField(email.value, { email.value = it }, stringResource(R.string.auth_label_email)) }
    AnimatedEntrance(5) { MessageBanner(uiState.value.errorKey, uiState.value.successKey) }
    AnimatedEntrance(6) {
        Spacer(Modifier.height(4.dp))
        GradientButton(stringResource(R.string.auth_field_email), {
            if (email.value.isBlank()) viewModel.showError("auth_error_fields_required")
            else viewModel.viewModelScope.launch { SendPasswordResetJob(viewModel, email.value.trim()).run() }
        }, !loading, loading)
    }
}

@Composable
private fun MutedText(text: String) {
    Text(
        text, Modifier.fillMaxWidth(), AppColors.mutedTextColor(), textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )
}

fun submitLogin(viewModel: AuthViewModel, emailState: State<String>, passwordState: State<String>) {
    val email = emailState.value
    val password = passwordState.value
    // Both fields must be non-blank to launch loginJob; otherwise only the error key is set.
    if (email.isNotBlank() && password.isNotBlank()) {
        viewModel.viewModelScope.launch { loginJob(viewModel, email, password) }
        return
    }
    viewModel.uiState.update { it.copy(errorKey = "auth_error_fields_required") }
}

fun handleRegisterBack(viewModel: AuthViewModel, onBack: () -> Unit, uiState: State<AuthUiState>) {
    // During VERIFY_EMAIL, cancelRegistrationJob is launched instead of running the callback.
    if (uiState.value.registerStep == RegisterStep.VERIFY_EMAIL) {
        viewModel.viewModelScope.launch { cancelRegistrationJob(viewModel) }
    } else {
        onBack()
    }
}

/** While the screen is resumed on the verify step, each return to it checks the email again, quietly. */
fun DisposableEffectScope.observeRegisterLifecycle(owner: LifecycleOwner, viewModel: AuthViewModel): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && viewModel.uiState.value.registerStep == RegisterStep.VERIFY_EMAIL) {
            viewModel.viewModelScope.launch { CheckEmailVerifiedJob(viewModel, false).run() }
        }
    }
    owner.lifecycle.addObserver(observer)
    return onDispose { owner.lifecycle.removeObserver(observer) }
}
