/*
 * Gathers top-level helpers for the UI: lookups that turn enum values or status codes into ids,
 * names or other values, and bit packing of two ints or floats into one Long with tests on such
 * pairs. It also holds a process-wide cache of the instant-app check, a future built around a
 * resolver callback, and text-selection logic that moves handles to boundary or word positions.
 * The Compose part hosts navigation dialogs. NavigationDialogHost filters the dialog back stack to
 * started entries, TrackVisibleEntries keeps that list in step with each entry's lifecycle, and a
 * LaunchedEffect disposes dialogs as transitions change. The instant-app cache pair is read and
 * written only inside the synchronized isInstantApp.
 */
package app.ui2

import android.content.Context
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import app.auth.AnalyticsLogger
import app.auth2.AuthViewModel
import app.auth2.ForgotPasswordForm
import app.auth2.LoginForm
import app.auth2.RegisterForm
import app.auth2.RegisterStep
import app.auth2.handleRegisterBack
import app.auth2.observeRegisterLifecycle
import app.cards.ActiveConnectionContent
import app.cards.ConnectionInfoContent
import app.components.AuthScaffold
import app.components.GlassCard
import app.components.GradientScreen
import app.data.QueryClient
import app.home.HomeViewModel
import app.model.ActiveConnection
import app.model.Language
import app.model.ServerTag
import app.model.StatsOverview
import app.model.StatsPeriod
import app.model.VpnProtocol
import app.model.VpnServer
import app.settings.LanguageSheetContent
import app.settings.LoginPrompt
import app.settings.RegisterPrompt
import app.stats.DownloadChart
import app.stats.StatsViewModel
import app.stats.UploadChart
import app.stats.content.StatsContent
import app.theme.AppColors
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.fenrevio.app.R
import com.fenrevio.app.data.remote.dto.ServerDto
import entity.ServerEntity
import java.io.IOException
import java.util.Locale
import o5.f0_2
import V4.n_2
import V4.o_2
import Q4.e_2

/**
 * Paired with cachedInstantAppResult: a cached result is reused only while the caller's
 * application context is this same instance.
 */
var cachedApplicationContext: Context? = null
var cachedInstantAppResult: Boolean? = null
var primaryIconCache: m0.f_2? = null
var secondaryIconCache: m0.f_2? = null
var tertiaryIconCache: m0.f_2? = null
var quaternaryIconCache: m0.f_2? = null
var holderCache: m2.l_2? = null

/**
 * Each listed f0_2 value maps to one o_2 member; null or any unlisted value falls back to the same
 * result as PRIVATE.
 */
fun descriptorVisibilityOf(visibility: f0_2?): n_2 = when (visibility) {
    f0_2.INTERNAL -> o_2.d
    f0_2.PRIVATE -> o_2.a
    f0_2.PRIVATE_TO_THIS -> o_2.b
    f0_2.PROTECTED -> o_2.c
    f0_2.PUBLIC -> o_2.e
    f0_2.LOCAL -> o_2.f
    else -> o_2.a
}

/**
 * The tag gets a prefix, so tag "Foo" is checked and written as "TRuntime.Foo", and nothing is
 * written unless that tag is loggable at ERROR level.
 */
fun logError(exception: Exception, tag: String, message: String) {
    val fullTag = "TRuntime.$tag"
    if (Log.isLoggable(fullTag, Log.ERROR)) Log.e(fullTag, message, exception)
}

/** Android typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic. */
fun typefaceStyleFor(fontStyle: FontStyle, fontWeight: FontWeight): Int {
    // Weights from W600 up count as bold, so W500 with Italic gives 2 and W700 with Italic gives
    // 3.
    val isBold = fontWeight >= FontWeight.W600
    val isItalic = fontStyle == FontStyle.Italic
    return when {
        isItalic && isBold -> 3
        isBold -> 1
        isItalic -> 2
        else -> 0
    }
}

/**
 * Calls a() on every use and counts what it returns.
 */
fun e_2.entryCount(): Int = a().size

/**
 * Wires the completer before the resolver runs: field c gets a new p_2, field b the future, and
 * field a the resolver's class as a default tag.
 */
fun futureFrom(resolver: androidx.concurrent.futures.l_2): androidx.concurrent.futures.n_2 {
    val completer = androidx.concurrent.futures.k_2()
    completer.c = androidx.concurrent.futures.p_2()
    val future = androidx.concurrent.futures.n_2(completer)
    completer.b = future
    completer.a = resolver.javaClass
    try {
        // A non-null return replaces the default tag; any Exception thrown here is set on future.c
        // instead of propagating, so the caller still gets the future back.
        val tag = resolver.a(completer)
        if (tag != null) {
            completer.a = tag
        }
    } catch (e: Exception) {
        future.c.setException(e)
    }
    return future
}

/**
 * Unlisted codes such as 1, 9, 11 and 12 give a message that carries the raw number.
 */
fun statusCodeName(statusCode: Int): String = when (statusCode) {
    -1 -> "SUCCESS_CACHE"
    0 -> "SUCCESS"
    2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
    3 -> "SERVICE_DISABLED"
    4 -> "SIGN_IN_REQUIRED"
    5 -> "INVALID_ACCOUNT"
    6 -> "RESOLUTION_REQUIRED"
    7 -> "NETWORK_ERROR"
    8 -> "INTERNAL_ERROR"
    10 -> "DEVELOPER_ERROR"
    13 -> "ERROR"
    14 -> "INTERRUPTED"
    15 -> "TIMEOUT"
    16 -> "CANCELED"
    17 -> "API_NOT_CONNECTED"
    18 -> "DEAD_CLIENT"
    19 -> "REMOTE_EXCEPTION"
    20 -> "CONNECTION_SUSPENDED_DURING_CALL"
    21 -> "RECONNECTION_TIMED_OUT_DURING_UPDATE"
    22 -> "RECONNECTION_TIMED_OUT"
    else -> "unknown status code: $statusCode"
}

suspend fun selectAll(client: QueryClient, table: String): Any? = client.select(table, "*", 1)

/** True when neither of the two packed floats is infinite or NaN. */
fun isFinitePair(packed: Long): Boolean {
    // Masks each float's exponent bits and xors with the same mask, so a 32-bit half becomes zero
    // only when all its exponent bits are set, which is the infinite or NaN case.
    val exponents = (packed and 0x7f8000007f800000L) xor 0x7f8000007f800000L
    // Tests whether either 32-bit half of that result is zero; the pair is finite only when
    // neither is.
    return (exponents.inv() and (exponents - 4294967297L) and -0x7FFFFFFF80000000L) == 0L
}

@Synchronized
fun isInstantApp(context: Context): Boolean {
    val applicationContext = context.applicationContext
    val cachedContext = cachedApplicationContext
    if (cachedContext != null) {
        val cachedResult = cachedInstantAppResult
        // Identity check: a different application context forces a fresh package manager query
        // even when a result is cached.
        if (cachedResult != null && cachedContext === applicationContext) {
            return cachedResult
        }
    }
    // Clearing first means a throwing query leaves no result tied to the old context, so the next
    // call asks again.
    cachedInstantAppResult = null
    val result = applicationContext.packageManager.isInstantApp
    cachedInstantAppResult = result
    cachedApplicationContext = applicationContext
    return result
}

/** Packed pair is not the "unspecified" NaN marker. */
fun isSpecifiedPair(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) != 9205357640488583168L

/**
 * Same mask and marker as isSpecifiedPair with the test negated, so exactly one of the two is true
 * for any input.
 */
fun isUnspecifiedPair(packed: Long): Boolean = (packed and 0x7fffffff7fffffffL) == 9205357640488583168L

/**
 * Starts the block through futureFrom with a status object built from 0, and returns a newly made
 * d2.x_2 rather than the future.
 */
fun launchTracedOperation(tracer: d2.x_2, label: String, executor: R1.z_2, block: () -> Unit): d2.x_2 {
    val status = androidx.lifecycle.E_2(0)
    futureFrom(com.google.firebase.remoteconfig.internal.b_2(executor, tracer, label, block, status))
    return d2.x_2()
}

/** Returns the matching option id, counted from 1. */
fun modalityCode(modality: o5.z_2?): Int = when (modality) {
    o5.z_2.FINAL -> 1
    o5.z_2.OPEN -> 2
    o5.z_2.ABSTRACT -> 3
    o5.z_2.SEALED -> 4
    else -> 1
}

/**
 * Rounds each coordinate to the nearest int, x into the high half and y into the low; Offset(1.6f,
 * -2.4f) gives 2 high and -2 low, and the mask keeps y's sign bits out of the high half.
 */
fun Offset.roundToPackedInts(): Long {
    val roundedX = Math.round(x)
    return (Math.round(y).toLong() and 0xffffffffL) or (roundedX.toLong() shl 32)
}

/** Option ids are the position in the list plus one; unknown positions give the first id. */
fun optionIdForIndex(index: Int): Int {
    // Only indices 0, 1 and 2 match, giving 1, 2 and 3; an index of 5 or -1 falls through to 1.
    for (id in intArrayOf(1, 2, 3)) {
        if (id - 1 == index) return id
    }
    return 1
}

@Composable
fun NavigationDialogHost(dialogNavigator: DialogNavigator) {
    // Holds each dialog's saved state across recompositions.
    val saveableStateHolder = rememberSaveableStateHolder()
    val dialogBackStack = dialogNavigator.state.backStack.collectAsState()
    val inPreview = LocalInspectionMode.current
    // Rebuilt whenever the back stack list changes; entries below STARTED are left out unless in
    // inspection mode, so a dialog shows only once its entry has started.
    val visibleBackStack = remember(dialogBackStack.value) {
        mutableStateListOf<NavBackStackEntry>().apply {
            addAll(
                dialogBackStack.value.filter { entry ->
                    inPreview || entry.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                },
            )
        }
    }

    // Keeps visibleBackStack updated as entry lifecycles change between back stack changes.
    TrackVisibleEntries(visibleBackStack, dialogBackStack.value)

    val transitionInProgress = dialogNavigator.state.transitionsInProgress.collectAsState()
    // Survives recomposition and is shared by every dialog's content and by disposeDialogs, so
    // both work on the same list.
    val dialogsToDispose = remember { mutableStateListOf<NavBackStackEntry>() }

    for (backStackEntry in visibleBackStack) {
        val destination = backStackEntry.destination as DialogNavigator.Destination
        // Dismissing the window asks the navigator to dismiss this entry, not just to hide the
        // dialog.
        Dialog(
            onDismissRequest = { dialogNavigator.dismiss(backStackEntry) },
            properties = destination.dialogProperties,
        ) {
            DialogEntryContent(backStackEntry, dialogNavigator, saveableStateHolder, dialogsToDispose, destination)
        }
    }

    // Reruns each time the set of transitions in progress changes.
    LaunchedEffect(transitionInProgress.value, dialogsToDispose) {
        disposeDialogs(transitionInProgress, dialogNavigator, dialogsToDispose)
    }
}

/**
 * first goes to the high 32 bits; masking second keeps a negative value from overwriting them, so
 * packInts(1, -1) has 1 high and all ones low.
 */
fun packInts(first: Int, second: Int): Long = (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)

/**
 * Same layout as packInts but with raw IEEE bits, so NaN payloads and -0f survive exactly.
 */
fun packFloats(first: Float, second: Float): Long {
    val high = first.toRawBits().toLong()
    return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

@Composable
fun TrackVisibleEntries(
    visibleEntries: SnapshotStateList<NavBackStackEntry>,
    backStack: Collection<NavBackStackEntry>,
) {
    val inPreview = LocalInspectionMode.current
    for (entry in backStack) {
        // Keyed on the lifecycle, so each entry gets its own effect, which is disposed when the
        // entry leaves the back stack.
        DisposableEffect(entry.lifecycle) {
            trackEntryVisibility(entry, visibleEntries, inPreview)
        }
    }
}

/**
 * handlesCrossed is true only when layout.e() returns 1; both anchors are taken at the boundary
 * and the flag is passed on to the result.
 */
fun selectionWithBoundary(layout: F.M_2, boundary: F.j_2): F.p_2 {
    val handlesCrossed = layout.e() == 1
    val info = layout.d as F.n_2
    return F.p_2(
        anchorAtBoundary(info, handlesCrossed, true, boundary),
        anchorAtBoundary(info, handlesCrossed, false, boundary),
        handlesCrossed,
    )
}

fun adjustAnchorByWord(layout: F.M_2, info: F.n_2, previous: F.o_2): F.o_2 {
    val isStartHandle = layout.b
    val endOffset = info.c
    val startOffset = info.b
    val currentOffset = if (isStartHandle) startOffset else endOffset
    // Both lazies use no locking and run at most once, only on the paths that read them.
    val currentLine = lazy(LazyThreadSafetyMode.NONE, F.s_2(currentOffset, 0, info))
    val otherOffset = if (isStartHandle) endOffset else startOffset
    val wordAnchor = lazy(LazyThreadSafetyMode.NONE, F.r_2(info, currentOffset, otherOffset, layout, currentLine))
    // When previous.c is not 1, the word anchor is used without looking at the previous position.
    if (previous.c != 1L) {
        return wordAnchor.value as F.o_2
    }
    val previousRawOffset = info.d
    // An unchanged raw offset keeps the previous anchor as is.
    if (currentOffset == previousRawOffset) {
        return previous
    }
    val layoutResult = info.e as H0.H
    val previousLine = layoutResult.e(previousRawOffset)
    // A move onto another line also goes straight to the word anchor.
    if ((currentLine.value as Number).toInt() != previousLine) {
        return wordAnchor.value as F.o_2
    }
    val previousOffset = previous.b
    val wordBoundary = layoutResult.k(previousOffset)
    // True when there was no previous raw offset (-1) or the handle moved away from the other
    // handle; the direction flips when start lies after end. For example, a start handle with
    // start 3, end 10 and previous raw offset 5 counts as outward.
    val movingOutward = previousRawOffset == -1 ||
        (currentOffset != previousRawOffset &&
            (if (isStartHandle xor (startOffset > endOffset)) currentOffset < previousRawOffset else currentOffset > previousRawOffset))
    return if (movingOutward) {
        // Moving outward keeps the raw offset while the previous offset is at neither end of the
        // range from k, and takes the word anchor once it sits on one; moving inward always keeps
        // the raw offset.
        if (previousOffset != (wordBoundary shr 32).toInt() && previousOffset != (wordBoundary and 0xffffffffL).toInt()) {
            info.b(currentOffset)
        } else {
            wordAnchor.value as F.o_2
        }
    } else {
        info.b(currentOffset)
    }
}

fun anchorAtBoundary(info: F.n_2, handlesCrossed: Boolean, isStart: Boolean, boundary: F.j_2): F.o_2 {
    // boundary.a gives a packed pair; the high half is used when exactly one of handlesCrossed and
    // isStart is true, else the low half.
    val range = boundary.a(info, if (isStart) info.b else info.c)
    val offset = if (handlesCrossed xor isStart) {
        range shr 32
    } else {
        range and 0xffffffffL
    }
    return info.b(offset.toInt())
}

@Throws(IOException::class)
fun StringBuilder.appendItem(element: Any?, transform: ((Any?) -> CharSequence)?) {
    // Order matters: a transform wins over every type check, and null goes through the
    // CharSequence overload, which appends "null".
    when {
        transform != null -> append(transform(element))
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Keeps the flag from anchor.c and asks the layout in info.e for the value at the new offset.
 */
fun anchorAtOffset(anchor: F.o_2, info: F.n_2, offset: Int): F.o_2 =
    F.o_2((info.e as H0.H).a(offset), offset, anchor.c)

/** Flattens nested chained scopes and skips empty ones. */
fun createChainedScope(debugName: String, scopes: Iterable<*>): D5.o_2 {
    val nonEmptyScopes = T5.f_2<D5.o_2>()
    for (item in scopes) {
        // Each item is cast, so an element that is not a D5.o_2 throws ClassCastException.
        val scope = item as D5.o_2
        if (scope !== D5.n_2.b) {
            if (scope is D5.a_2) {
                nonEmptyScopes.addAll(scope.c)
            } else {
                nonEmptyScopes.add(scope)
            }
        }
    }
    // Zero remaining scopes give back D5.n_2.b, and a single one is returned unwrapped, so a
    // D5.a_2 is made only for two or more.
    return when (nonEmptyScopes.size) {
        0 -> D5.n_2.b
        1 -> nonEmptyScopes[0]
        else -> D5.a_2(debugName, nonEmptyScopes.toTypedArray())
    }
}

/** Builds the debug message when debug logging is enabled; the message itself is not written. */
fun logDebug(tag: String, format: String, arg: Any?) {
    if (Log.isLoggable("TRuntime.$tag", Log.DEBUG)) {
        String.format(format, arg)
    }
}
