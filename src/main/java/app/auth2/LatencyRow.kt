/*
 * Draws one of two pieces of UI through a single two-argument function object, and the kind fixed
 * by the chosen constructor picks the branch. Kind 0 takes a SignInAction, built from the view
 * model, launcher and client or read back from composer.G(), and passes it to GradientBorderBox.
 * Kind 1 lays out a server entry as three nested nodes: an outer row holding a flag, a column with
 * city and country, and a latency badge. Both branches expect the composer first and an int of
 * flags second. Both read the shared latency state, which holds an AuthUiState for kind 0 and a
 * g0.t_2 for kind 1.
 */
package app.auth2

import K.B1_2
import K.L2_2
import K.Q2_2
import K.R2_2
import N.W0_2
import N.b0_2
import com.fenrevio.app.R
import app.components.LatencyIndicator
import app.model.VpnServer
import app.theme.AppColors
import app.ui2.GradientBorderBox
import app.util.Flags
import u.Q_2
import u.T_2

// Content lambdas for the sign-in button and the server row; [kind] selects which one runs.
class LatencyRow private constructor(
    val kind: Int,
    val loading: Boolean,
    val onClick: Any?,
    val item: Any?,
    val onTap: Any?,
    val latency: W0_2
) : (Any?, Any?) -> Unit {

    /**
     * Fixes kind 1. onClick and onTap may be null, and item must be the VpnServer that fills the
     * row, because invoke casts the untyped fields back to these exact types.
     */
    constructor(
        onClick: (() -> Unit)?,
        item: VpnServer,
        onTap: (() -> Unit)?,
        loading: Boolean,
        latency: W0_2
    ) : this(1, loading, onClick, item, onTap, latency)

    /**
     * Fixes kind 0. Branch 0 of invoke casts onClick, item, onTap and latency back to
     * AuthViewModel, d.i_2, P2.a_2 and b0_2, so these argument types are the contract for that
     * branch.
     */
    constructor(
        loading: Boolean,
        onClick: AuthViewModel,
        item: d.i_2,
        onTap: P2.a_2,
        latency: b0_2
    ) : this(0, loading, onClick, item, onTap, latency)

    /**
     * The first argument is always cast to the composer type N.p_2 and the second to Number, so a
     * caller passing anything else fails at the cast before any drawing.
     */
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val composer = first as N.p_2
                // When the low two bits of the flags equal 2 and composer.x() returns true, only
                // composer.L() runs. For example, flags 6 give 6 and 3 = 2 and may skip, while
                // flags 7 give 3 and always draw.
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The hint is resolved on every pass that draws, outside the block that
                    // decides whether the action is reused.
                    val hintText = r2.a_2.P(R.string.servers_longpress_favorite_hint, composer)
                    composer.Q(-2054782042)
                    val enabled = loading
                    val enabledChanged = composer.g(enabled)
                    val viewModel = onClick as AuthViewModel
                    // The checks are joined with the non-short-circuit or, so composer.g and every
                    // composer.h call run even after an earlier check has already returned true.
                    val viewModelChanged = enabledChanged or composer.h(viewModel)
                    val launcher = item as d.i_2
                    val launcherChanged = viewModelChanged or composer.h(launcher)
                    val client = onTap as P2.a_2
                    val anyChanged = launcherChanged or composer.h(client)
                    var action = composer.G()
                    // A new SignInAction is built when any check reports true or the value read
                    // back equals N.l_2.a. Otherwise the instance from composer.G() is passed on,
                    // so unchanged inputs keep the same action object.
                    if (anyChanged || action == N.l_2.a) {
                        action = SignInAction(client, enabled, viewModel, launcher)
                        composer.a0(action)
                    }
                    composer.p(false)
                    // Enabled only when the loading field is true and the AuthUiState in latency
                    // is not loading. Loading true with isLoading false gives enabled, while
                    // isLoading true disables the box whatever the field holds.
                    GradientBorderBox(
                        hint = hintText,
                        onClick = action as () -> Unit,
                        enabled = !((latency as b0_2).value as AuthUiState).isLoading && enabled,
                        content = null,
                        composer = composer,
                        changed = 0
                    )
                }
            }
            else -> {
                val composer = first as N.p_2
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = Z.l_2.a
                    val rowClip = U5.n_2.k(androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), A.e_2.a(14f))
                    // A null onClick leaves the row with the plain modifier and no click wrapper.
                    // The badge applies the same rule to onTap further down.
                    val rowClick = onClick as (() -> Unit)?
                    val rowModifier = rowClip.i(
                        if (rowClick != null) androidx.compose.foundation.a_2.e(modifier, false, null, rowClick, 7) else modifier
                    )
                    // 4f is passed as both paddings of the row and again as the second padding
                    // value of the badge.
                    val smallGap = 4f
                    val paddedRow = androidx.compose.foundation.layout.a_2.h(rowModifier, smallGap, smallGap)
                    val centerVertically = Z.b_2.m
                    val startArrangement = u.l_2.a
                    val rowPolicy = Q_2.a(startArrangement, centerVertically, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.m()
                    val rowNodeModifier = Z.a_2.d(composer, paddedRow)
                    val factory = y0.i_2.b
                    // Emits a layout node and applies its measure policy, locals, key hash and modifier.
                    composer.U()
                    // If composer.O_3 is true, factory goes to composer.l; otherwise composer.d0()
                    // runs. The four setters below run in both cases.
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    val setPolicy = y0.i_2.e
                    N.d_2.S(setPolicy, composer, rowPolicy)
                    val setLocals = y0.i_2.d
                    N.d_2.S(setLocals, composer, rowLocalMap)
                    val setKeyHash = y0.i_2.f
                    // The key hash is pushed only when O_3 is set or the value read back differs
                    // from composer.P, so an unchanged hash skips the call.
                    if (composer.O_3 || composer.G() != rowKeyHash) {
                        com.google.android.gms.internal.ads.d_2.t(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = y0.i_2.c
                    N.d_2.S(setModifier, composer, rowNodeModifier)
                    val server = item as VpnServer
                    // The flag text comes only from the server's country code and uses the
                    // typography style read from R2_2.a.
                    val flag = Flags.countryFlag(server.countryCode)
                    val typographyLocal = R2_2.a
                    L2_2.b(flag, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            (composer.k(typographyLocal) as Q2_2).e, composer, 0, 0, 65534)
                    val textColumn = T_2.a(androidx.compose.foundation.layout.a_2.k(modifier, 12f, 0.0f, 0.0f, 0.0f, 14))
                    val columnPolicy = u.t_2.a(u.l_2.c, Z.b_2.o, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocalMap = composer.m()
                    val columnNodeModifier = Z.a_2.d(composer, textColumn)
                    // The column node sits inside the row and reuses the factory and setter keys
                    // already read for the row.
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    N.d_2.S(setPolicy, composer, columnPolicy)
                    N.d_2.S(setLocals, composer, columnLocalMap)
                    if (composer.O_3 || composer.G() != columnKeyHash) {
                        com.google.android.gms.internal.ads.d_2.t(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    N.d_2.S(setModifier, composer, columnNodeModifier)
                    val bold = M0.z_2.j
                    val primaryColor = AppColors.textPrimary(composer)
                    val titleStyle = (composer.k(typographyLocal) as Q2_2).h
                    L2_2.b(server.city, null, primaryColor, 0L, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            titleStyle, composer, 196608, 0, 65498)
                    val smallStyle = (composer.k(typographyLocal) as Q2_2).l
                    val secondaryColor = AppColors.textSecondary(composer)
                    val normal = M0.z_2.h
                    L2_2.b(server.countryName, null, secondaryColor, 0L, null, normal, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, smallStyle, composer, 196608, 0, 65498)
                    // Closes the column. The badge opened below is therefore a sibling of the
                    // column inside the row, and the two p(true) calls at the end close the badge
                    // and then the row, matching the three U() calls.
                    composer.p(true)
                    // 10f is both the badge clip radius and, further down, the size of the gap
                    // before LatencyIndicator.
                    val badgeRadius = 10f
                    val badgeClip = U5.n_2.k(modifier, A.e_2.a(badgeRadius))
                    val badgeClick = onTap as (() -> Unit)?
                    val badgeModifier = androidx.compose.foundation.layout.a_2.h(badgeClip.i(
                        if (badgeClick != null) androidx.compose.foundation.a_2.e(modifier, false, null, badgeClick, 7) else modifier
                    ), 6f, smallGap)
                    val badgePolicy = Q_2.a(startArrangement, centerVertically, composer, 48)
                    val badgeKeyHash = composer.P
                    val badgeLocalMap = composer.m()
                    val badgeNodeModifier = Z.a_2.d(composer, badgeModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    N.d_2.S(setPolicy, composer, badgePolicy)
                    N.d_2.S(setLocals, composer, badgeLocalMap)
                    if (composer.O_3 || composer.G() != badgeKeyHash) {
                        com.google.android.gms.internal.ads.d_2.t(badgeKeyHash, composer, badgeKeyHash, setKeyHash)
                    }
                    N.d_2.S(setModifier, composer, badgeNodeModifier)
                    // While loading, the badge shows a progress indicator of 18f, an 8f gap and an
                    // accent-colored text instead of the latency reading. Each branch calls Q with
                    // its own constant and balances it with p(false) before the badge closes.
                    if (loading) {
                        composer.Q(-53698172)
                        val progressModifier = androidx.compose.foundation.layout.c_2.i(modifier, 18f)
                        val accent = AppColors.accent
                        B1_2.a(progressModifier, accent, 2f, 0L, 0, composer, 390, 24)
                        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.l(modifier, 8f))
                        L2_2.b(r2.a_2.P(2131821034, composer), null, accent, 0L, null, M0.z_2.i, null, 0L, null, null, 0L,
                                0, false, 0, 0, null, (composer.k(typographyLocal) as Q2_2).k, composer, 196608, 0, 65498)
                        composer.p(false)
                    } else {
                        composer.Q(-53116457)
                        composer.Q(1245214236)
                        val latencyMs = server.latency
                        // A null latency yields a null string, so the fixed fallback text is
                        // shown. A value such as 42 is formatted into the resource string with 42
                        // as its only argument.
                        val rttStr: String? = if (latencyMs == null) {
                            null
                        } else {
                            r2.a_2.Q(2131820886, arrayOf<Any>(latencyMs), composer)
                        }
                        composer.p(false)
                        // In this branch the text color comes from latency.value read as a g0.t_2,
                        // which is a different type from the AuthUiState kind 0 reads from the
                        // same field.
                        L2_2.b(rttStr ?: "\u2014 ms", null, (latency.value as g0.t_2).a, 0L, null, bold, null, 0L, null,
                                null, 0L, 0, false, 0, 0, null, (composer.k(typographyLocal) as Q2_2).h, composer, 196608, 0,
                                65498)
                        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.l(modifier, badgeRadius))
                        // LatencyIndicator receives the raw latency, null included, not the
                        // formatted string.
                        LatencyIndicator(latencyMs, null, composer, 0)
                        composer.p(false)
                    }
                    composer.p(true)
                    composer.p(true)
                }
            }
        }
    }
}
