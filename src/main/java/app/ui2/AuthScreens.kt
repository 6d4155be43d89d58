/*
 * The sign-in, sign-up and password-reset screens, each drawn inside TitledScreen and backed by
 * AuthViewModel, which Hilt supplies unless a caller passes one. Form fields live in remembered
 * local state and are handed, with the collected uiState, to form composables that call the view
 * model. Navigation away happens in effects keyed on view-model results, such as a new account or
 * a completed registration. As a result, each result triggers its callback once rather than on
 * every recomposition.
 */
package app.ui2

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.auth2.AuthViewModel
import app.auth2.ForgotPasswordForm
import app.auth2.LoginForm
import app.auth2.RegisterForm
import app.auth2.RegisterStep
import app.auth2.ResetEmailSentEffect
import app.auth2.handleRegisterBack
import app.auth2.observeRegisterLifecycle
import app.ui4.PromptAction
import app.ui4.TitledScreen
import com.fenrevio.app.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    onResetEmailSent: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness. The State object itself is passed on, so child forms
    // read current values.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Field text is kept with remember, so it survives recomposition but not a configuration
    // change.
    val email = remember { mutableStateOf("") }

    // Keyed on successKey, so onResetEmailSent runs once per new value, not on every
    // recomposition.
    LaunchedEffect(uiState.value.successKey, block = ResetEmailSentEffect(onResetEmailSent, uiState))

    TitledScreen(
        title = stringResource(R.string.auth_forgot_password_title),
        subtitle = stringResource(R.string.auth_forgot_password_subtitle),
        onBack = onBack,
    ) {
        ForgotPasswordForm(email, uiState, viewModel)
    }
}

@Composable
fun LoginScreen(
    onNavigateRegister: () -> Unit,
    onNavigateForgot: () -> Unit,
    onLoginSuccess: () -> Unit,
    onBack: () -> Unit,
    linkToken: String?,
    onSuccess: (() -> Unit)?,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }

    // Runs again whenever linkToken changes, including a change to null.
    LaunchedEffect(linkToken) {
        viewModel.handleLinkToken(linkToken, onSuccess)
    }

    val context = LocalContext.current
    val googleClientId = stringResource(R.string.default_web_client_id)
    // With a blank client id there is no Google client, and LoginForm receives null.
    val googleSignInClient = remember(googleClientId, context) {
        // isBlank also treats a whitespace-only client id as missing.
        if (googleClientId.isBlank()) {
            null
        } else {
            // requestIdToken asks for an ID token issued for this client id, and requestEmail adds
            // the account email to the result.
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestEmail()
                .build()
            // The client is remembered per client id and context, so it is rebuilt only when
            // either of them changes.
            GoogleSignIn.getClient(context, options)
        }
    }
    // Play Services availability is checked once per context, not on every recomposition.
    val playServicesAvailable = remember(context) {
        // Any result other than SUCCESS, including one that requires a Play Services update,
        // counts as unavailable.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    // Fires once per change of account; a null account does nothing.
    LaunchedEffect(uiState.value.account) {
        if (uiState.value.account != null) {
            onLoginSuccess()
        }
    }

    // The launcher is registered during composition and handed to LoginForm. Whatever activity it
    // starts returns its result to onGoogleSignInResult.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.onGoogleSignInResult(result)
    }

    TitledScreen(
        title = stringResource(R.string.auth_login_title),
        subtitle = stringResource(R.string.auth_login_subtitle),
        onBack = onBack,
        actions = { PromptAction(stringResource(R.string.auth_no_account), stringResource(R.string.auth_sign_up), onNavigateRegister) },
    ) {
        LoginForm(
            googleClientId,
            googleSignInClient,
            playServicesAvailable,
            email,
            password,
            passwordVisible,
            onNavigateForgot,
            uiState,
            viewModel,
            launcher,
        )
    }
}

@Composable
fun RegisterScreen(
    onNavigateLogin: () -> Unit,
    onRegisterSuccess: () -> Unit,
    onBack: () -> Unit,
    viewModel: AuthViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val verificationCode = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }

    // Keyed on the flag, so onRegisterSuccess runs once when it turns true. A false value,
    // including the first run, does nothing.
    LaunchedEffect(uiState.value.registrationCompleted) {
        if (uiState.value.registrationCompleted) {
            onRegisterSuccess()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is set up again whenever the lifecycle owner or the register step changes.
    DisposableEffect(lifecycleOwner, uiState.value.registerStep) {
        // The result of observeRegisterLifecycle serves as the effect's result, so its disposal
        // runs before each re-setup and when the screen leaves composition.
        observeRegisterLifecycle(lifecycleOwner, viewModel)
    }

    // One screen serves both steps. Only the title and subtitle switch on VERIFY_EMAIL, while
    // RegisterForm receives uiState and every field state either way.
    val isVerifying = uiState.value.registerStep == RegisterStep.VERIFY_EMAIL
    // Back goes through handleRegisterBack with the current uiState instead of calling onBack
    // directly.
    TitledScreen(
        title = stringResource(if (isVerifying) R.string.auth_register_verify_title else R.string.auth_register_title),
        subtitle = stringResource(if (isVerifying) R.string.auth_register_verify_subtitle else R.string.auth_register_subtitle),
        onBack = { handleRegisterBack(viewModel, onBack, uiState) },
        actions = { PromptAction(stringResource(R.string.auth_have_account), stringResource(R.string.common_email), onNavigateLogin) },
    ) {
        RegisterForm(uiState, email, password, confirmPassword, passwordVisible, verificationCode, viewModel)
    }
}
