package app.settings

import H0.K_2
import K.L2_2
import K.Q2_2
import K.R2_2
import N.b0_2
import N.m0_2
import S3.M_2
import android.app.Activity
import d2.D_2
import t4.G

/**
 * Scrollable settings column: a title, a clickable header card and four titled cards,
 * the second of which is shown only when the state holds matching server info.
 */
class VpnSettingsScreen(
    @JvmField val inlineTitle: Boolean,
    @JvmField val onCardClick: () -> Unit,
    @JvmField val uiState: b0_2,
    @JvmField val viewModel: SettingsViewModel,
    @JvmField val onAppsClick: () -> Unit,
    @JvmField val vpnKeyRowState: b0_2,
    @JvmField val batteryRowState: b0_2,
    @JvmField val advancedOptionState: b0_2,
    @JvmField val advancedValueState: b0_2,
    @JvmField val onPrimaryAction: () -> Unit,
    @JvmField val activity: Activity,
    @JvmField val onSecondaryAction: () -> Unit,
    @JvmField val onThirdAction: () -> Unit,
    @JvmField val onFourthAction: () -> Unit,
    @JvmField val lastCardState: b0_2,
    @JvmField val lastCardExtraState: b0_2
) : (Any?, Any?) -> Any? {

    override fun invoke(composerObject: Any?, changed: Any?): Any? {
        val composer = composerObject as N.p_2
        if (((changed as Number).toInt() and 3) == 2 && composer.x()) {
            composer.L()
        } else {
            val modifier = Z.l_2.a
            val scrollModifier = G.q(androidx.compose.foundation.layout.c_2.c, G.k(composer))
            val columnPolicy = u.t_2.a(u.l_2.c, Z.b_2.o, composer, 0)
            val compoundKey = composer.P
            val localMap: m0_2 = composer.m()
            val columnModifier = Z.a_2.d(composer, scrollModifier)
            val nodeFactory = y0.i_2.b
            composer.U()
            if (composer.O_3) {
                composer.l(nodeFactory)
            } else {
                composer.d0()
            }
            N.d_2.S(y0.i_2.e, composer, columnPolicy)
            N.d_2.S(y0.i_2.d, composer, localMap)
            val setCompoundKey = y0.i_2.f
            if (composer.O_3 || composer.G() != compoundKey) {
                com.google.android.gms.internal.ads.d_2.t(compoundKey, composer, compoundKey, setCompoundKey)
            }
            N.d_2.S(y0.i_2.c, composer, columnModifier)
            // Both branches show the same title string. When true, a text with padding 16 and 8
            // and a font weight is drawn. When false, D_2.m is called with null callbacks.
            if (inlineTitle) {
                composer.Q(-1120934628)
                val title = r2.a_2.P(2131820979, composer)
                val titleStyle: K_2 = (composer.k(R2_2.a) as Q2_2).h
                val fontWeight = M0.z_2.j
                L2_2.b(title, androidx.compose.foundation.layout.a_2.h(modifier, 16f, 8f), 0L, 0L, null, fontWeight, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, titleStyle, composer, 196656, 0, 65500)
                composer.p(false)
            } else {
                composer.Q(-1120621001)
                D_2.m(r2.a_2.P(2131820979, composer), null, null, null, composer, 0, 14)
                composer.p(false)
            }
            val horizontalPadding = 16f
            val headerCardModifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.h(modifier, horizontalPadding, 8f),
                1.0f)
            // Every card reads this same uiState. Here it must hold SettingsUiState, as it is cast
            // below and inside the kind 0 SettingsContentLambda.
            val state = uiState
            val headerCardContent: V.a_2 = V.f_2.b(-832677887, Y3.e_2(state, 14), composer)
            D_2.g(headerCardModifier, onCardClick, headerCardContent, composer, 390, 0)
            a.a_2.f(r2.a_2.P(2131820976, composer), composer, 0)
            val verticalPadding = 4f
            val settingsCardModifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.h(modifier, horizontalPadding, verticalPadding),
                1.0f)
            val viewModel = viewModel
            val onAppsClick = onAppsClick
            val vpnKeyRowState = vpnKeyRowState
            val batteryRowState = batteryRowState
            // Uses the kind 0 constructor. The VPN row click captures vpnKeyRowState, and the
            // battery row click captures batteryRowState.
            D_2.g(settingsCardModifier, null, V.f_2.b(-68655126, SettingsContentLambda(viewModel, onAppsClick, state, vpnKeyRowState, batteryRowState), composer), composer, 390, 2)
            composer.Q(-451648636)
            val serverInfo: M_2? = (state.value as SettingsUiState).b
            // The server card and its title are drawn only when b is non-null and M_2.c accepts
            // it. The surrounding group is closed in either case.
            if (serverInfo != null && M_2.c(serverInfo)) {
                a.a_2.f(r2.a_2.P(2131820978, composer), composer, 0)
                D_2.g(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.h(modifier, horizontalPadding, verticalPadding),
                    1.0f), null, V.f_2.b(-69284881, ViewModelStateLambda(viewModel, state, 1), composer), composer, 390, 2)
            }
            composer.p(false)
            a.a_2.f(r2.a_2.P(2131820975, composer), composer, 0)
            val advancedCardModifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.h(modifier, horizontalPadding, verticalPadding),
                1.0f)
            val advancedOptionState = advancedOptionState
            val advancedValueState = advancedValueState
            D_2.g(advancedCardModifier, null, V.f_2.b(802166473, Z3.d_2(state, advancedOptionState, advancedValueState), composer), composer, 390, 2)
            a.a_2.f(r2.a_2.P(2131820977, composer), composer, 0)
            val lastCardModifier = androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.h(modifier, horizontalPadding, verticalPadding),
                1.0f)
            val onThirdAction = onThirdAction
            val onFourthAction = onFourthAction
            val onPrimaryAction = onPrimaryAction
            val activity = activity
            val onSecondaryAction = onSecondaryAction
            val lastCardState = lastCardState
            val lastCardExtraState = lastCardExtraState
            // The constructor argument order differs from this class's field order, with
            // onPrimaryAction and activity first; keep the positions aligned with that
            // constructor.
            D_2.g(lastCardModifier, null, V.f_2.b(1672988072, ActivityActionsLambda(onPrimaryAction, activity, viewModel, onSecondaryAction, onThirdAction, onFourthAction, state, lastCardState, lastCardExtraState), composer), composer, 390, 2)
            u.e_2.b(composer, androidx.compose.foundation.layout.c_2.i(modifier, 24f))
            // Closes the column opened with composer.U(). Every card above sits inside it,
            // followed by the final spacer of 24.
            composer.p(true)
        }
        return Unit
    }
}
