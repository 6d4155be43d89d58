/*
 * Serves four bodies through one two-argument function object, and the kind field picks the
 * branch. Kind 0, kind 1 and the last branch draw with the composer and change flags: an email
 * field tied to AuthViewModel, an about screen with title, image, card, button, link and version
 * line, and a split-tunnel screen with a mode card, an optional search field and list, and a host
 * for the h2_2 passed as action. Kind 2 draws nothing: it takes a VpnServer and a Boolean and
 * forwards them to handleServerTap with the current ServersUiState. The untyped fields are cast
 * back in each branch, so kind and argument types must come from one caller.
 */
package app.auth2

import K.E0_2
import K.L2_2
import K.Q2_2
import K.R2_2
import K.h2_2
import K.u1_2
import N.W0_2
import N.b0_2
import androidx.compose.foundation.layout.FillElement
import androidx.lifecycle.W_2
import com.fenrevio.app.R
import app.about.AboutAction
import app.about.AboutParts
import app.about.AboutUiState
import app.about.AboutViewModel
import app.actions.ScreenAction
import app.callbacks.ButtonCallback
import app.cards.CardContent
import app.components.SectionCard
import app.components.TopBar
import app.connection.handleServerTap
import app.model.SplitTunnelMode
import app.model.VpnServer
import app.servers.ServersUiState
import app.servers.ServersViewModel
import app.splittunnel.SplitTunnelParts
import app.splittunnel.SplitTunnelUiState
import app.splittunnel.SplitTunnelViewModel
import app.theme.AppColors
import app.ui2.EmailField

// Content lambdas for several screens; [kind] selects which one runs.
class PanelContent private constructor(
    val kind: Int,
    val owner: Any?,
    val query: Any?,
    val state: b0_2,
    val action: Any?
) : (Any?, Any?) -> Unit {

    /**
     * Fixes kind 3, which lands in the last branch. owner becomes the TopBar callback and action
     * the h2_2 handed to E0_2.i.
     */
    constructor(
        owner: () -> Unit,
        query: SplitTunnelViewModel,
        state: b0_2,
        action: h2_2
    ) : this(3, owner, query, state, action)

    /**
     * Fixes kind 0. The parameters arrive as state, query, action, in a different order from the
     * fields. state and query feed ScreenAction, and action supplies the AuthUiState.
     */
    constructor(
        owner: AuthViewModel,
        state: b0_2,
        query: b0_2,
        action: b0_2
    ) : this(0, owner, query, state, action)

    /**
     * Only this constructor reaches kinds 1 and 2. Kind 1 expects a nullable ()->Unit owner, an
     * AboutViewModel query and AboutUiState in state. Kind 2 expects a ServersViewModel owner, a
     * ()->Unit query, a (VpnServer, Boolean)->Unit action and ServersUiState in state. Any kind
     * other than 0, 1 or 2 runs the last branch, which casts action to h2_2.
     */
    constructor(
        owner: Any?,
        query: Any?,
        action: Function2<*, *, *>,
        state: b0_2,
        kind: Int
    ) : this(kind, owner, query, state, action)

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val composer = first as N.p_2
                // This is the same skip rule as the other drawing branches: flags whose low two
                // bits are 2, such as 2 or 6, together with composer.x() returning true, run only
                // composer.L().
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val title = r2.a_2.P(R.string.common_email, composer)
                    composer.Q(-2054798934)
                    val vm = owner as AuthViewModel
                    val vmChanged = composer.h(vm)
                    var onChange = composer.G()
                    // ScreenAction is rebuilt when the check on vm returns true or the read-back
                    // value equals N.l_2.a. Otherwise the instance from composer.G() is reused
                    // with the state and query it was built with.
                    if (vmChanged || onChange == N.l_2.a) {
                        onChange = ScreenAction(vm, state, query as b0_2, 2)
                        composer.a0(onChange)
                    }
                    composer.p(false)
                    // The AuthUiState is read from action, not from state. The field is enabled
                    // only while isLoading is false.
                    val uiState: W0_2 = action as b0_2
                    EmailField(
                        label = title,
                        onChange = onChange as () -> Unit,
                        enabled = !(uiState.value as AuthUiState).isLoading,
                        isError = (uiState.value as AuthUiState).isLoading,
                        errorText = null,
                        composer = composer,
                        changed = 0
                    )
                }
            }
            1 -> {
                val composer = first as N.p_2
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = Z.l_2.a
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    val columnPolicy = u.t_2.a(u.l_2.c, Z.b_2.p, composer, 48)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val columnModifier = Z.a_2.d(composer, fillMaxSize)
                    val factory = y0.i_2.b
                    // Emits a layout node and applies its measure policy, locals, key hash and modifier.
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    val setPolicy = y0.i_2.e
                    N.d_2.S(setPolicy, composer, columnPolicy)
                    val setLocals = y0.i_2.d
                    N.d_2.S(setLocals, composer, localMap)
                    val setKeyHash = y0.i_2.f
                    if (composer.O_3 || composer.G() != keyHash) {
                        com.google.android.gms.internal.ads.d_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = y0.i_2.c
                    N.d_2.S(setModifier, composer, columnModifier)
                    // owner may be null. With a callback, the title goes into a TopBar that
                    // receives it. Without one, a 48f spacer and a bold headline using the same
                    // string resource appear instead, so the title shows either way.
                    val switchToLogin = owner as (() -> Unit)?
                    if (switchToLogin != null) {
                        composer.Q(743208220)
                        TopBar(r2.a_2.P(2131820955, composer), null, switchToLogin, null, composer, 0, 10)
                        composer.p(false)
                    } else {
                        composer.Q(743331755)
                        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 48f))
                        val titleText = r2.a_2.P(2131820955, composer)
                        val headlineStyle = (composer.k(R2_2.a) as Q2_2).e
                        L2_2.b(titleText, null, 0L, 0L, null, M0.z_2.j, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                headlineStyle, composer, 196608, 0, 65502)
                        composer.p(false)
                    }
                    // 16f goes to the gap after the header, the button's inner padding and the
                    // link offset. 20f goes to both gaps around the description. 24f is the side
                    // value for the description, card and button, the gap after the card and the
                    // version line's last padding value.
                    val mediumGap = 16f
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, mediumGap))
                    // The image is sized 200f and sits between the 16f and 20f gaps.
                    n.B_2.c(U5.n_2.J(2131230902, composer), androidx.compose.foundation.layout.c_2.i(modifier, 200f), null,
                            w0.i_2.a, 0.0f, null, composer, 25008, 104)
                    val largeGap = 20f
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, largeGap))
                    val description = r2.a_2.P(2131820952, composer)
                    val typographyLocal = R2_2.a
                    val titleStyle = (composer.k(typographyLocal) as Q2_2).g
                    val bold = M0.z_2.j
                    val sidePadding = 24f
                    L2_2.b(description, androidx.compose.foundation.layout.a_2.i(modifier, sidePadding, 0.0f, 2), 0L, 0L,
                            null, bold, null, 0L, null, S0.i_2(3), 0L, 0, false, 0, 0, null, titleStyle, composer, 196656,
                            0, 64988)
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, largeGap))
                    SectionCard(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.i(modifier,
                            sidePadding, 0.0f, 2), 1.0f), null, AboutParts.card, composer, 390, 2)
                    u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, sidePadding))
                    // The button modifier is clipped with radius 18f, and its background is built
                    // from a two-entry list: AppColors.primary and a fixed value passed through
                    // g0.K_2.d.
                    val buttonClip = U5.n_2.k(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.i(
                            modifier, sidePadding, 0.0f, 2), 1.0f), A.e_2.a(18f))
                    val buttonBackground = androidx.compose.foundation.a_2.a(buttonClip,
                            W_2.c(listOf(g0.t_2(AppColors.primary), g0.t_2(g0.K_2.d(4293675161L)))))
                    composer.Q(-668708522)
                    val viewModel = query as AboutViewModel
                    val viewModelChanged = composer.h(viewModel)
                    val onResult = action as Function2<*, *, *>
                    // ButtonCallback is rebuilt when either the view model check or the onResult
                    // check returns true; both checks always run because they are joined with or.
                    // It is also rebuilt when the read-back value equals N.l_2.a.
                    val buttonChanged = viewModelChanged or composer.f(onResult)
                    var onButtonClick = composer.G()
                    val empty = N.l_2.a
                    if (buttonChanged || onButtonClick == empty) {
                        onButtonClick = ButtonCallback(6, viewModel, onResult)
                        composer.a0(onButtonClick)
                    }
                    composer.p(false)
                    val buttonModifier = androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.e(
                            buttonBackground, false, null, onButtonClick as () -> Unit, 7), 0.0f, mediumGap, 1)
                    // The button is its own box node, opened by U() below and closed by p(true)
                    // right after its label, so the label is its only child.
                    val boxPolicy = u.p_2.e(Z.b_2.g, false)
                    val boxKeyHash = composer.P
                    val boxLocalMap = composer.m()
                    val boxModifier = Z.a_2.d(composer, buttonModifier)
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    N.d_2.S(setPolicy, composer, boxPolicy)
                    N.d_2.S(setLocals, composer, boxLocalMap)
                    if (composer.O_3 || composer.G() != boxKeyHash) {
                        com.google.android.gms.internal.ads.d_2.t(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    N.d_2.S(setModifier, composer, boxModifier)
                    L2_2.b(r2.a_2.P(2131821098, composer), null, g0.t_2.c, 0L, null, bold, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 196992, 0, 131034)
                    composer.p(true)
                    val linkText = r2.a_2.P(2131820800, composer)
                    val linkModifier = androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, mediumGap, 0.0f, 0.0f, 13)
                    composer.Q(-668688663)
                    // The link takes the same nullable owner as the header. AboutAction is rebuilt
                    // when the check on that callback returns true and is built even when owner is
                    // null.
                    val linkChanged = composer.f(switchToLogin)
                    var onLinkClick = composer.G()
                    if (linkChanged || onLinkClick == empty) {
                        onLinkClick = AboutAction(switchToLogin, 0)
                        composer.a0(onLinkClick)
                    }
                    composer.p(false)
                    L2_2.b(linkText, androidx.compose.foundation.a_2.e(linkModifier, false, null, onLinkClick as () -> Unit, 7),
                            AppColors.link(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 0, 0, 131064)
                    u.e_2.b(composer, u.w_2.b(modifier, 1.0f))
                    // The version line is the resolved label, then ': ', then appInfo.versionName
                    // from the AboutUiState in state, so a label L and name V produce "L: V".
                    val versionText = r2.a_2.P(2131820759, composer) + ": " +
                            (state.value as AboutUiState).appInfo.versionName
                    val smallStyle = (composer.k(typographyLocal) as Q2_2).l
                    L2_2.b(versionText, androidx.compose.foundation.layout.a_2.k(modifier, 0.0f, 0.0f, 0.0f, sidePadding, 7),
                            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, smallStyle, composer, 48, 0,
                            65532)
                    // Closes the column opened at the start of this branch. Every node in between
                    // has already been balanced.
                    composer.p(true)
                }
            }
            // This branch draws nothing. It reads state.value on each call, so handleServerTap
            // gets the ServersUiState current at that tap, together with the tapped server and the
            // selected flag.
            2 -> {
                val server = first as VpnServer
                val selected = second as Boolean
                handleServerTap(
                    server,
                    state.value as ServersUiState,
                    selected,
                    owner as ServersViewModel,
                    query as () -> Unit,
                    action as (VpnServer, Boolean) -> Unit
                )
            }
            else -> {
                val composer = first as N.p_2
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = Z.l_2.a
                    val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
                    val columnPolicy = u.t_2.a(u.l_2.c, Z.b_2.o, composer, 0)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val columnModifier = Z.a_2.d(composer, fillMaxSize)
                    val factory = y0.i_2.b
                    composer.U()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    N.d_2.S(y0.i_2.e, composer, columnPolicy)
                    N.d_2.S(y0.i_2.d, composer, localMap)
                    val setKeyHash = y0.i_2.f
                    if (composer.O_3 || composer.G() != keyHash) {
                        com.google.android.gms.internal.ads.d_2.t(keyHash, composer, keyHash, setKeyHash)
                    }
                    N.d_2.S(y0.i_2.c, composer, columnModifier)
                    // The back callback for TopBar is owner, which this branch requires to be
                    // non-null.
                    TopBar(r2.a_2.P(2131821000, composer), null, owner as () -> Unit, null, composer, 0, 10)
                    val horizontalPadding = 16f
                    val verticalPadding = 8f
                    val onQuery = query as SplitTunnelViewModel
                    val ui: W0_2 = state
                    // The first card appears in every mode. Its content is a CardContent of kind
                    // 6, built from the same view model and state and passed through V.f_2.b with
                    // a fixed key.
                    SectionCard(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.h(modifier,
                            horizontalPadding, verticalPadding), 1.0f), null,
                            V.f_2.b(2070598947, CardContent(6, onQuery, ui), composer), composer, 390, 2)
                    // Any mode other than OFF shows the search field and the list, while OFF shows
                    // the off card followed by a spacer. Each side opens Q with its own constant
                    // and closes it with p(false) at its end.
                    if ((ui.value as SplitTunnelUiState).mode != SplitTunnelMode.OFF) {
                        composer.Q(563968359)
                        val queryText = (ui.value as SplitTunnelUiState).query
                        composer.Q(-674542428)
                        // onValueChange is a bound reference to setQuery on the view model, so
                        // each new string from the field goes straight to setQuery. It is rebuilt
                        // only when the check on onQuery returns true or the read-back value
                        // equals N.l_2.a.
                        val viewModelChanged = composer.h(onQuery)
                        var onValueChange = composer.G()
                        val empty = N.l_2.a
                        if (viewModelChanged || onValueChange == empty) {
                            onValueChange = onQuery::setQuery
                            composer.a0(onValueChange)
                        }
                        composer.p(false)
                        // The field shows the query held in SplitTunnelUiState, so what the user
                        // sees changes only after setQuery updates that state.
                        u1_2.a(queryText, onValueChange as (String) -> Unit,
                                androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.c_2.b(modifier,
                                1.0f), horizontalPadding, 4f), false, false, null, null, SplitTunnelParts.placeholder,
                                SplitTunnelParts.searchIcon, null, null, null, null, false, null, null, null, true, 0, 0,
                                null, null, null, composer, 113246592, 12582912, 0, 8257144)
                        val listModifier = androidx.compose.foundation.layout.a_2.i(u.w_2.b(modifier, 1.0f),
                                horizontalPadding, 0.0f, 2)
                        composer.Q(-674522416)
                        // The list content depends on both ui and onQuery. Both checks run,
                        // because or does not short-circuit, and a change in either one builds a
                        // fresh ListContent of kind 7.
                        val listChanged = composer.f(ui) or composer.h(onQuery)
                        var listContent = composer.G()
                        if (listChanged || listContent == empty) {
                            listContent = ListContent(7, ui, onQuery)
                            composer.a0(listContent)
                        }
                        composer.p(false)
                        m5.n_2.a(listModifier, null, null, false, null, null, null, false, listContent as (Any?) -> Unit,
                                composer, 0, 254)
                        composer.p(false)
                    } else {
                        composer.Q(565875727)
                        SectionCard(androidx.compose.foundation.layout.c_2.b(androidx.compose.foundation.layout.a_2.g(
                                modifier, horizontalPadding), 1.0f), null, SplitTunnelParts.offCard, composer, 390, 2)
                        u.e_2.b(composer, u.w_2.b(modifier, 1.0f))
                        composer.p(false)
                    }
                    val hostModifier = androidx.compose.foundation.layout.a_2.g(modifier, verticalPadding)
                    // This runs after both mode branches, so the h2_2 host is emitted in every
                    // mode, below either the list or the off card, with 8f passed as its padding.
                    E0_2.i(action as h2_2, hostModifier, null, composer, 54, 4)
                    // Closes the outer column of this screen, which ends the last U() still open
                    // in this branch.
                    composer.p(true)
                }
            }
        }
    }
}
