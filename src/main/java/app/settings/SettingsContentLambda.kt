package app.settings

import B.D0_2
import B.G
import K.E0_2
import K.L2_2
import K.Q2_2
import K.R2_2
import K.a0_2
import K.c0_2
import K.u1_2
import M4.J_2
import N.V0
import N.V_2
import N.W0_2
import N.X0_2
import N.b0_2
import N.m0_2
import S3.O_2
import W3.L_2
import W3.f0_2
import W3.g0_2
import android.content.Context
import d2.D_2
import g0.S_2

/**
 * Composable content shared by two screens: kind 0 draws the settings switches and rows,
 * kind 1 draws a scrollable column with a card, buttons, a text field and optional links.
 */
class SettingsContentLambda : (Any?, Any?) -> Any? {
    /**
     * Picks the branch in invoke. A value of 0 draws the settings rows, and any other value draws
     * the column. Each constructor also fixes the runtime types of host and dataHolder, which
     * invoke casts without checking, so kind must match the constructor that set it.
     */
    @JvmField
    val kind: Int

    @JvmField
    val onAction: () -> Unit

    @JvmField
    val host: Any

    @JvmField
    val dataHolder: Any

    @JvmField
    val uiState: b0_2

    @JvmField
    val textState: b0_2

    /**
     * Sets kind 1. The column branch casts host back to Context and dataHolder back to j4.g_2, so
     * these two must keep those types.
     */
    constructor(onAction: () -> Unit, context: Context, dialogState: j4.g_2, uiState: b0_2, textState: b0_2) {
        kind = 1
        this.onAction = onAction
        host = context
        dataHolder = dialogState
        this.uiState = uiState
        this.textState = textState
    }

    /**
     * Sets kind 0. host is the view model and dataHolder is the b0_2 captured by the battery row
     * click. textState is the b0_2 captured by the VPN row click.
     */
    constructor(viewModel: SettingsViewModel, onAction: () -> Unit, uiState: b0_2, textState: b0_2, dataHolder: b0_2) {
        kind = 0
        host = viewModel
        this.onAction = onAction
        this.uiState = uiState
        this.textState = textState
        this.dataHolder = dataHolder
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerObject: Any?, changed: Any?): Any? {
        val textState = textState
        val empty: V_2 = N.l_2.a
        val host = host
        val state: W0_2 = uiState
        val dataHolder = dataHolder
        when (kind) {
            0 -> {
                val composer = composerObject as N.p_2
                // When the low two bits of changed equal 2 and composer.x() is true, only
                // composer.L() runs and no row is emitted.
                if (((changed as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val firstTitle = r2.a_2.P(2131820687, composer)
                    val firstSummary = r2.a_2.P(2131820688, composer)
                    val firstChecked = (state.value as SettingsUiState).a.a
                    composer.Q(471305941)
                    val viewModel = host as SettingsViewModel
                    val viewModelChanged = composer.h(viewModel)
                    // A new toggle is built only when composer.h reports a different viewModel or
                    // the slot still holds the empty marker. Otherwise the stored one is reused.
                    // The same Q, check, a0, p(false) sequence repeats for every cached callback
                    // below, and each Q must stay closed by its p(false).
                    var firstToggle = composer.G()
                    if (viewModelChanged || firstToggle === empty) {
                        firstToggle = U5.o_2(viewModel, 5)
                        composer.a0(firstToggle)
                    }
                    val onFirstToggle = firstToggle as (Boolean) -> Unit
                    composer.p(false)
                    D_2.o(firstTitle, firstSummary, firstChecked, onFirstToggle, composer, 0)
                    val reconnectTitle = r2.a_2.P(2131820690, composer)
                    val reconnectSummary = r2.a_2.P(2131820691, composer)
                    val autoReconnect = (state.value as SettingsUiState).a.b
                    composer.Q(471320771)
                    val reconnectChanged = composer.h(viewModel)
                    var reconnectToggle = composer.G()
                    if (reconnectChanged || reconnectToggle === empty) {
                        // The name and signature strings describe
                        // SettingsViewModel.setAutoReconnect taking a Boolean. Keep them in step
                        // if that method is renamed or its parameter changes; the same holds for
                        // setKillSwitch below.
                        reconnectToggle = D0_2(1, viewModel, SettingsViewModel::class.java, "setAutoReconnect", "setAutoReconnect(Z)V", 0, 8)
                        composer.a0(reconnectToggle)
                    }
                    val onReconnectToggle = reconnectToggle as M4.g_2
                    composer.p(false)
                    D_2.o(reconnectTitle, reconnectSummary, autoReconnect, onReconnectToggle as (Boolean) -> Unit, composer, 0)
                    val killSwitchTitle = r2.a_2.P(2131820792, composer)
                    val killSwitchSummary = r2.a_2.P(2131820794, composer)
                    val killSwitch = (state.value as SettingsUiState).a.c
                    composer.Q(471331072)
                    val killSwitchChanged = composer.h(viewModel)
                    var killSwitchToggle = composer.G()
                    if (killSwitchChanged || killSwitchToggle === empty) {
                        killSwitchToggle = D0_2(1, viewModel, SettingsViewModel::class.java, "setKillSwitch", "setKillSwitch(Z)V", 0, 9)
                        composer.a0(killSwitchToggle)
                    }
                    val onKillSwitchToggle = killSwitchToggle as M4.g_2
                    composer.p(false)
                    D_2.o(killSwitchTitle, killSwitchSummary, killSwitch, onKillSwitchToggle as (Boolean) -> Unit, composer, 0)
                    val appsIcon: m0.f_2 = d3.f_2.Z()
                    val appsTitle = r2.a_2.P(2131821000, composer)
                    val settings: O_2 = (state.value as SettingsUiState).a
                    composer.Q(1570230862)
                    // Maps settings.f by ordinal. Ordinal 0 gives a fixed string, while 1 and 2
                    // each format one argument, the size of settings.g. For example, ordinal 2
                    // with three entries in settings.g formats with 3. Any other ordinal throws,
                    // so adding a value to that enum fails here at runtime.
                    val ordinal = settings.f.ordinal
                    val appsSummary: String
                    if (ordinal != 0) {
                        val apps = settings.g
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                // This branch pairs Q with p(false) before throwing, like every
                                // other branch.
                                composer.Q(1401670305)
                                composer.p(false)
                                throw D0.e_2(0)
                            }
                            composer.Q(1401679475)
                            appsSummary = r2.a_2.Q(2131820999, arrayOf<Any>(apps.size), composer)
                            composer.p(false)
                        } else {
                            composer.Q(1401674677)
                            appsSummary = r2.a_2.Q(2131820998, arrayOf<Any>(apps.size), composer)
                            composer.p(false)
                        }
                    } else {
                        appsSummary = G.h(composer, 1401672014, 2131820990, composer, false)
                    }
                    composer.p(false)
                    a.a_2.d(appsIcon, appsTitle, appsSummary, 0L, onAction, composer, 0, 8)
                    // The icon is built once and stored in m2.e_2.d_4, so later passes and any
                    // other reader of that field reuse the same instance. Path coordinates lie in
                    // the 24 by 24 viewport given to the builder.
                    var vpnKeyIcon = m2.e_2.d_4
                    if (vpnKeyIcon == null) {
                        val builder = m0.e_2("Filled.VpnKey", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = m0.G.a
                        val fill = S_2(g0.t_2.b)
                        val path = V0(3, false)
                        path.j(12.65f, 10.0f)
                        path.d(11.83f, 7.67f, 9.61f, 6.0f, 7.0f, 6.0f)
                        path.e(-3.31f, 0.0f, -6.0f, 2.69f, -6.0f, 6.0f)
                        path.l(2.69f, 6.0f, 6.0f, 6.0f)
                        path.e(2.61f, 0.0f, 4.83f, -1.67f, 5.65f, -4.0f)
                        path.f(17.0f)
                        path.n(4.0f)
                        path.g(4.0f)
                        path.n(-4.0f)
                        path.g(2.0f)
                        path.n(-4.0f)
                        path.f(12.65f)
                        path.c()
                        path.j(7.0f, 14.0f)
                        path.e(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.l(0.9f, -2.0f, 2.0f, -2.0f)
                        path.l(2.0f, 0.9f, 2.0f, 2.0f)
                        path.l(-0.9f, 2.0f, -2.0f, 2.0f)
                        path.c()
                        m0.e_2.a(builder, path.b, fill)
                        vpnKeyIcon = builder.b()
                        m2.e_2.d_4 = vpnKeyIcon
                    }
                    val vpnTitle = r2.a_2.P(2131820611, composer)
                    val vpnFlag = (state.value as SettingsUiState).d
                    val vpnOverride = (state.value as SettingsUiState).e
                    composer.Q(591288890)
                    // vpnOverride takes priority over vpnFlag. When the override is true, the
                    // first string is used whatever the flag is. When both are false, the third
                    // string is used.
                    val vpnSummary = if (vpnOverride) G.h(composer, 1775542616, 2131820615, composer, false)
                    else if (vpnFlag) G.h(composer, 1775544943, 2131820612, composer, false)
                    else G.h(composer, 1775546925, 2131820613, composer, false)
                    // No input is checked here, so the stored click keeps the textState captured
                    // on the first pass even if a later instance carries a different one. The
                    // battery row below behaves the same way with dataHolder.
                    var vpnRowClick = f0_2.f(composer, false, 471350309)
                    if (vpnRowClick === empty) {
                        vpnRowClick = Y3.a_2(textState, 19)
                        composer.a0(vpnRowClick)
                    }
                    val onVpnRowClick = vpnRowClick as () -> Unit
                    composer.p(false)
                    a.a_2.d(vpnKeyIcon, vpnTitle, vpnSummary, 0L, onVpnRowClick, composer, 24576, 8)
                    var batteryIcon = u6.b_2.a_5
                    if (batteryIcon == null) {
                        val builder = m0.e_2("Filled.BatteryChargingFull", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0,
                            false, 96)
                        val defaultFillType = m0.G.a
                        val fill = S_2(g0.t_2.b)
                        val path = V0(3, false)
                        path.j(15.67f, 4.0f)
                        path.f(14.0f)
                        path.m(2.0f)
                        path.g(-4.0f)
                        path.n(2.0f)
                        path.f(8.33f)
                        path.d(7.6f, 4.0f, 7.0f, 4.6f, 7.0f, 5.33f)
                        path.n(15.33f)
                        path.d(7.0f, 21.4f, 7.6f, 22.0f, 8.33f, 22.0f)
                        path.g(7.33f)
                        path.e(0.74f, 0.0f, 1.34f, -0.6f, 1.34f, -1.33f)
                        path.m(5.33f)
                        path.d(17.0f, 4.6f, 16.4f, 4.0f, 15.67f, 4.0f)
                        path.c()
                        path.j(11.0f, 20.0f)
                        path.n(-5.5f)
                        path.f(9.0f)
                        path.h(13.0f, 7.0f)
                        path.n(5.5f)
                        path.g(2.0f)
                        path.h(11.0f, 20.0f)
                        path.c()
                        m0.e_2.a(builder, path.b, fill)
                        batteryIcon = builder.b()
                        u6.b_2.a_5 = batteryIcon
                    }
                    val batteryTitle = r2.a_2.P(2131820692, composer)
                    val batteryFlag = (state.value as SettingsUiState).f
                    composer.Q(-1660997951)
                    // batteryFlag alone picks between the two summaries; this row has no override
                    // state.
                    val batterySummary = if (batteryFlag) G.h(composer, 1155253455, 2131820700, composer, false)
                    else G.h(composer, 1155332753, 2131820697, composer, false)
                    var batteryRowClick = f0_2.f(composer, false, 471360516)
                    if (batteryRowClick === empty) {
                        // This cast holds only for instances made by the kind 0 constructor.
                        batteryRowClick = Y3.a_2(dataHolder as b0_2, 20)
                        composer.a0(batteryRowClick)
                    }
                    val onBatteryRowClick = batteryRowClick as () -> Unit
                    composer.p(false)
                    a.a_2.d(batteryIcon, batteryTitle, batterySummary, 0L, onBatteryRowClick, composer, 24576, 8)
                }
                return Unit
            }
            else -> {
                val composer = composerObject as N.p_2
                if ((3 and (changed as Number).toInt()) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = Z.l_2.a
                    val scrollModifier = t4.G.q(androidx.compose.foundation.layout.c_2.c, t4.G.k(composer))
                    val arrangement = u.l_2.c
                    val alignment = Z.b_2.o
                    val columnPolicy = u.t_2.a(arrangement, alignment, composer, 0)
                    val compoundKey = composer.P
                    val localMap: m0_2 = composer.m()
                    val columnModifier = Z.a_2.d(composer, scrollModifier)
                    val nodeFactory = y0.i_2.b
                    // Opens the outer scrolling column. composer.O_3 decides between creating a
                    // node with nodeFactory and calling d0(). This column and the padded inner one
                    // are closed by the two p(true) calls at the end, inner first.
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setPolicy = y0.i_2.e
                    N.d_2.S(setPolicy, composer, columnPolicy)
                    val setLocalMap = y0.i_2.d
                    N.d_2.S(setLocalMap, composer, localMap)
                    val setCompoundKey = y0.i_2.f
                    // The compound key is written only when composer.O_3 is set or the stored
                    // value differs, so an unchanged key causes no write on later passes.
                    if (composer.O_3 || composer.G() != compoundKey) {
                        com.google.android.gms.internal.ads.d_2.t(compoundKey, composer, compoundKey, setCompoundKey)
                    }
                    val setModifier = y0.i_2.c
                    N.d_2.S(setModifier, composer, columnModifier)
                    D_2.m(r2.a_2.P(2131821027, composer), null, onAction, null, composer, 0, 10)
                    val largeSpacing = 16f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.g(modifier, largeSpacing)
                    val innerPolicy = u.t_2.a(arrangement, alignment, composer, 0)
                    val innerCompoundKey = composer.P
                    val innerLocalMap: m0_2 = composer.m()
                    val innerModifier = Z.a_2.d(composer, paddedModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    N.d_2.S(setPolicy, composer, innerPolicy)
                    N.d_2.S(setLocalMap, composer, innerLocalMap)
                    if (composer.O_3 || composer.G() != innerCompoundKey) {
                        com.google.android.gms.internal.ads.d_2.t(innerCompoundKey, composer, innerCompoundKey, setCompoundKey)
                    }
                    N.d_2.S(setModifier, composer, innerModifier)
                    L2_2.b(r2.a_2.P(2131820767, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, (composer.k(R2_2.a) as Q2_2).h, composer, 0, 0, 65534)
                    val smallSpacing = 8f
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, smallSpacing))
                    J_2.d(r2.a_2.P(2131820765, composer), r2.a_2.P(2131820763, composer), composer, 0)
                    J_2.d(r2.a_2.P(2131820766, composer), r2.a_2.P(2131820764, composer), composer, 0)
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, largeSpacing))
                    val colorSchemeLocal: X0_2 = c0_2.a
                    val containerColor = (composer.k(colorSchemeLocal) as a0_2).p
                    val contentColor = c0_2.b(containerColor, composer)
                    val disabledContainerColor = g0.t_2.g
                    // The disabled content color is derived from contentColor with factor 0.38,
                    // while the disabled container color is fixed.
                    val disabledContentColor = g0.t_2.b(contentColor, 0.38f)
                    val defaultColors = E0_2.k(composer.k(colorSchemeLocal) as a0_2)
                    // 16L is the unspecified color; fall back to the default card colors
                    val resolvedContainer = if (containerColor == 16L) defaultColors.a else containerColor
                    val resolvedContent = if (contentColor == 16L) defaultColors.b else contentColor
                    val resolvedDisabledContainer = if (disabledContainerColor != 16L) disabledContainerColor else defaultColors.c
                    val resolvedDisabledContent = if (disabledContentColor != 16L) disabledContentColor else defaultColors.d
                    // This cast is valid only for the kind 1 constructor. The card body receives
                    // both this dialog state and the ui state.
                    val dialogState = dataHolder as j4.g_2
                    E0_2.c(null, null, K.z_2(resolvedContainer, resolvedContent, resolvedDisabledContainer, resolvedDisabledContent), null, null,
                        V.f_2.b(1207017836, g0_2(1, dialogState, state), composer), composer, 196608)
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, largeSpacing))
                    val firstButtonText = r2.a_2.P(2131820742, composer)
                    composer.Q(-1688380030)
                    val context = host as Context
                    // Uses `or` rather than `||`, so both composer.h checks run on every pass.
                    // Short-circuiting would skip the dialogState check whenever the context check
                    // reports a change. A change in either input rebuilds the click.
                    val firstButtonInputsChanged = composer.h(context) or composer.h(dialogState)
                    var firstButtonClick = composer.G()
                    if (firstButtonInputsChanged || firstButtonClick === empty) {
                        firstButtonClick = Q3.l_2(12, context, dialogState)
                        composer.a0(firstButtonClick)
                    }
                    val onFirstButtonClick = firstButtonClick as () -> Unit
                    composer.p(false)
                    D_2.j(firstButtonText, onFirstButtonClick, null, false, false, null, composer, 0, 60)
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, smallSpacing))
                    val value = textState.value as String
                    composer.Q(-1688372291)
                    var valueChange = composer.G()
                    // Built once. Only the empty marker is checked, so the captured textState is
                    // never replaced.
                    if (valueChange === empty) {
                        valueChange = L_2(textState, 9)
                        composer.a0(valueChange)
                    }
                    val onValueChange = valueChange as (String) -> Unit
                    composer.p(false)
                    u1_2.a(value, onValueChange, androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), false, false, null,
                        j4.b_2.a, null, null, null, null, null, null, false, null, null, null, false, 0, 3,
                        null, null, null, composer, 1573296, 805306368, 0, 7864248)
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, smallSpacing))
                    val submitText = r2.a_2.P(2131820968, composer)
                    composer.Q(-1688359697)
                    val dialogStateChanged = composer.h(dialogState)
                    var submitClick = composer.G()
                    // Rebuilt only when dialogState changes. textState is captured but not
                    // checked.
                    if (dialogStateChanged || submitClick === empty) {
                        submitClick = Q3.l_2(13, dialogState, textState)
                        composer.a0(submitClick)
                    }
                    val onSubmitClick = submitClick as () -> Unit
                    composer.p(false)
                    // The fourth argument is the negation of V5.m_2.q0 on the current text, read
                    // again on each pass rather than taken from the click.
                    D_2.k(submitText, onSubmitClick, null, !V5.m_2.q0(textState.value as String), false, false, composer, 0, 52)
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, largeSpacing))
                    // In this branch state.value must hold a j4.c_2, not the SettingsUiState read
                    // by kind 0.
                    val firstLink = (state.value as j4.c_2).c
                    composer.Q(-1688352874)
                    // The button and the spacer after it appear only for a non-null first link.
                    // The second link has no trailing spacer.
                    if (firstLink != null) {
                        val linkText = r2.a_2.P(2131821031, composer)
                        composer.Q(1344470478)
                        // Uses a non-short-circuit `or` again, so both checks always run.
                        val linkInputsChanged = composer.h(context) or composer.f(firstLink)
                        var linkClick = composer.G()
                        if (linkInputsChanged || linkClick === empty) {
                            linkClick = g4.c_2(context, firstLink, 1)
                            composer.a0(linkClick)
                        }
                        val onLinkClick = linkClick as () -> Unit
                        composer.p(false)
                        D_2.j(linkText, onLinkClick, null, false, false, null, composer, 0, 60)
                        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, smallSpacing))
                    }
                    // Closes the group opened before the null check whether or not the link was
                    // shown, keeping Q and p(false) paired on every path.
                    composer.p(false)
                    val secondLink = (state.value as j4.c_2).d
                    composer.Q(-1688341159)
                    if (secondLink != null) {
                        val linkText = r2.a_2.P(2131821101, composer)
                        composer.Q(1344482254)
                        val linkInputsChanged = composer.h(context) or composer.f(secondLink)
                        var linkClick = composer.G()
                        if (linkInputsChanged || linkClick === empty) {
                            linkClick = g4.c_2(context, secondLink, 2)
                            composer.a0(linkClick)
                        }
                        val onLinkClick = linkClick as () -> Unit
                        composer.p(false)
                        D_2.j(linkText, onLinkClick, null, false, false, null, composer, 0, 60)
                    }
                    composer.p(false)
                    val message = (state.value as j4.c_2).e
                    composer.Q(-1688331598)
                    // A null message draws nothing. Otherwise the text uses field a of the color
                    // scheme.
                    if (message != null) {
                        val messageColor = (composer.k(colorSchemeLocal) as a0_2).a
                        L2_2.b(message, androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, smallSpacing, 0.0f, 0.0f, 13), messageColor, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131064)
                    }
                    composer.p(false)
                    // The first p(true) closes the padded inner column, and the second closes the
                    // outer scrolling one.
                    composer.p(true)
                    composer.p(true)
                }
                return Unit
            }
        }
    }
}
