/*
 * Gathers the app's Compose screens and small widgets with the helpers they use: packed layout
 * constraints, type-bound approximation, database index readers, view model lookup and a few
 * platform calls. Every composable follows one shape. It folds each argument's change state into a
 * dirty mask and calls composer.L() instead of its body when the mask test and composer.x() allow
 * it. Otherwise it emits its layout, then gives the scope from composer.r() a Restart object that
 * holds the original arguments. Constraints pass from createConstraints into packConstraints,
 * which sizes its fields with constraintBits. Vector icons are built on first use and kept in
 * static fields.
 */
package app.ui4

import B.G
import F4.k_2
import I1.I
import K.A0
import K.B1_2
import K.E0_2
import K.H2_2
import K.L2_2
import K.Q2_2
import K.R2_2
import K.c0_2
import K.y2_2
import K5.O_2
import K5.P_2
import K5.W_2
import K5.Y_2
import K5.v_2
import M4.J_2
import N.V0
import N.V_2
import N.b0_2
import N.p_2
import V4.S_2
import Z.n_2
import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import checks.CheckOptions
import com.google.android.gms.internal.ads.d_2
import components.AnimatedEntranceRestart
import components.ComposableSlots
import components.EntranceDelayEffect
import components.FieldRestart
import components.GradientBorderBoxRestart
import components.GradientButtonRestart
import components.IconTextButtonRestart
import components.LabelContent
import components.LabeledRestart
import components.LeadingIconContent
import components.MessageBannerContent
import components.PasswordFieldRestart
import components.PasswordToggleContent
import components.PromptActionRestart
import components.RewardedScreenRestart
import components.ScreenRestart
import components.StrengthIndicatorContent
import components.Strings
import components.StyledTextFieldRestart
import components.TextPairRestart
import components.TitledScreenContent
import components.TitledScreenDefaults
import components.TitledScreenRestart
import d2.D_2
import d2.c_2
import e2.s_2
import g0.C_2
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import leakcheck.LeakTestState
import leaktest.LeakTestContent
import leaktest.LeakTestResultRestart
import leaktest.LeakTestViewModel
import loading.LoadingRestart
import m0.f_2
import app.work.model.e_2
import m5.q_2
import motion.OffsetLambdas
import n.H
import n.M_2
import n.U_2
import n.Z_2
import o.A_2
import o.i_2
import rewarded.RewardedViewModel
import rewarded.RocketBannerRestart
import s4.l_2
import screens.RewardedContent
import splash.NavigateHomeEffect
import splash.OpenStoreAction
import splash.SplashSlots
import splash.SplashState
import app.splash.SplashViewModel
import splashui.SplashContent
import t4.o_2
import theme.AppColors
import theme.ThemeColors
import theme.ThemeLocals
import u.Q_2
import u.T_2
import y0.m0_2
import y0.m_2

@JvmField
var cachedIconVector: f_2? = null

/**
 * Filled by getHomeIcon on its first call and returned as is on every later call; while it is null
 * the next call builds the icon again.
 */
@JvmField
var homeIconCache: f_2? = null

/**
 * Filled by getSettingsIcon on its first call and returned on every later call; while it is null
 * the icon is rebuilt.
 */
@JvmField
var settingsIconCache: f_2? = null

@JvmField
var cachedFlag: Boolean = false

@JvmField
var cachedMethod: Method? = null

const val AnimatedFadeContentIndent: Int = 0

/**
 * Throws IllegalArgumentException naming the index and the character found when text[index] is not
 * '-'. An index outside the string fails earlier, in the text[index] read, with the standard
 * out-of-bounds exception.
 */
fun requireHyphen(index: Int, text: String) {
    if (text[index] != '-') {
        val message = d_2.o(index, "Expected '-' (hyphen) at index ", ", but was '").append(text[index]).append('\'')
            .toString()
        throw IllegalArgumentException(message)
    }
}

/**
 * Pool size is availableProcessors minus one, capped at 4 and raised to at least 2: 8 cores give
 * min(7, 4) = 4 threads, 2 cores give max(2, 1) = 2. The c_2 built from multi is passed as the
 * pool's ThreadFactory.
 */
fun newBoundedExecutor(multi: Boolean): ExecutorService {
    val factory = c_2(multi)
    return Executors.newFixedThreadPool(
        Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
        factory
    )
}

/**
 * Writes count entries from the V5.d_2.a table, one per low byte of value, as two bytes each into
 * bytes[high until high + 2 * count], filling from the right end leftwards. With high 0 and count
 * 2, the lowest byte of value picks the entry whose upper byte goes to bytes[2] and lower byte to
 * bytes[3]; the next byte fills bytes[0] and bytes[1]. Bytes of value beyond count are ignored.
 */
fun writeEncodedLong(high: Int, count: Int, value: Long, bytes: ByteArray) {
    var position = count * 2 + high
    var remaining = value
    for (i in 0 until count) {
        val encoded = V5.d_2.a[(0xffL and remaining).toInt()]
        bytes[position - 1] = encoded.toByte()
        position -= 2
        bytes[position] = (encoded shr 8).toByte()
        remaining = remaining shr 8
    }
}

/**
 * Returns the largest maximum the other dimension may have once size has taken its share of the 31
 * bits packConstraints allows for both. A size below 8191 costs 13 bits (see constraintBits),
 * which leaves 18, and 262142 is the largest value constraintBits still sizes at 18. In the same
 * way 15 bits leave 65534, 16 leave 32766 and 18 leave 8190. Sizes from 262143 up throw
 * IllegalArgumentException.
 */
fun maxSizeForConstraint(size: Int): Int {
    return when {
        size < 8191 -> 262142
        size < 32767 -> 65534
        size < 0xFFFF -> 32766
        size < 262143 -> 8190
        else -> throw IllegalArgumentException(G.g(size, "Can't represent a size of ", " in Constraints"))
    }
}

/**
 * Computes the lower and upper bounds of a type, approximating captured types
 * and type arguments.
 */
fun computeTypeBounds(type: v_2): P5.a_2 {
    // Three cases are tried in order. A type for which K5.c_2.k holds is split through K5.c_2.l
    // and K5.c_2.z, each part is bounded recursively, and the parts are recombined. A type whose
    // constructor is an x5.b_2 is resolved from its projection. A type with one argument per
    // constructor parameter has each argument bounded in turn. Anything else, including a type
    // with no arguments, is its own lower and upper bound.
    if (K5.c_2.k(type)) {
        val lowerBounds = computeTypeBounds(K5.c_2.l(type))
        val upperBounds = computeTypeBounds(K5.c_2.z(type))

        // The lower bound joins the first components of both recursive results and the upper bound
        // joins the second components. Each goes through K5.d_2.j and then K5.c_2.h against the
        // original type.
        val lowerBound = K5.c_2.h(K5.d_2.j(K5.c_2.l(lowerBounds.a as v_2), K5.c_2.z(upperBounds.a as v_2)), type)
        val upperBound = K5.c_2.h(K5.d_2.j(K5.c_2.l(lowerBounds.b as v_2), K5.c_2.z(upperBounds.b as v_2)), type)

        return P5.a_2(lowerBound, upperBound)
    }
    val constructor = type.v0()

    if (type.v0() is x5.b_2) {
        val projection = (constructor as x5.b_2).a()
        val projectionType = projection.b()
        val substituted = Y_2.h(projectionType, type.w0())

        // The projection kind is mapped by i_2.c. With result 1 the substituted type is the first
        // bound and e_2.E(type).o() the second. With result 2, e_2.E(type).n() substituted with
        // type.w0() is the first bound and the substituted type the second. Any other result
        // raises AssertionError quoting the projection.
        return when (i_2.c(projection.a())) {
            1 -> P5.a_2(substituted, e_2.E(type).o())
            2 -> P5.a_2(Y_2.h(e_2.E(type).n(), type.w0()), substituted)
            else -> throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
        }
    }
    // Reached only when the argument list is non-empty and exactly as long as the constructor's
    // parameter list. A count mismatch drops to the final return, which gives the type unchanged
    // for both bounds.
    if (!type.O().isEmpty() && type.O().size == constructor.getParameters().size) {
        val typeParameters = ArrayList<P5.d_2>()
        val substitutions = ArrayList<P5.d_2>()
        val parameters = constructor.getParameters()
        // Arguments and parameters are zipped pairwise by o_2.A0. For each pair, i_2.c is applied
        // to 3 when argument.c() holds and to W_2.b of the two variance values otherwise, and its
        // result picks a P5.d_2 triple. Code 0 uses the argument type twice, 1 pairs it with
        // A5.f_2.e(...).o(), and 2 puts A5.f_2.e(...).n() before it.
        for (entry in o_2.A0(type.O(), parameters)) {
            val pair = entry as l_2
            val argument = pair.b as O_2
            val typeParameter = pair.c as S_2
            val variance = typeParameter.D()
            val substitution = when (i_2.c(if (argument.c()) 3 else W_2.b(variance, argument.a()))) {
                0 -> P5.d_2(typeParameter, argument.b(), argument.b())
                1 -> P5.d_2(typeParameter, argument.b(), A5.f_2.e(typeParameter).o())
                2 -> P5.d_2(typeParameter, A5.f_2.e(typeParameter).n(), argument.b())
                else -> throw D0.e_2(0)
            }
            // Arguments flagged by argument.c() go into both lists unchanged and are not bounded
            // recursively.
            if (argument.c()) {
                typeParameters.add(substitution)
                substitutions.add(substitution)
                continue
            }
            // Both types of the triple are bounded recursively. The first list gets the second
            // bound of the first type with the first bound of the second type. The other list gets
            // the first bound of the first type with the second bound of the second type.
            val lowerBounds = computeTypeBounds(substitution.b)
            val upperBounds = computeTypeBounds(substitution.c)
            typeParameters.add(P5.d_2(substitution.a, lowerBounds.b as v_2, upperBounds.a as v_2))
            substitutions.add(P5.d_2(substitution.a, lowerBounds.a as v_2, upperBounds.b as v_2))
        }

        // If L5.d_2.a.b rejects any pair in the first list, the lower bound falls back to
        // e_2.E(type).n() instead of being rebuilt. The upper bound is always rebuilt from the
        // second list by approximateCapturedType.
        val allConsistent = typeParameters.all { parameter -> L5.d_2.a.b(parameter.b, parameter.c) }
        val lowerBound = if (!allConsistent) e_2.E(type).n() else approximateCapturedType(type, typeParameters)
        val upperBound = approximateCapturedType(type, substitutions)

        return P5.a_2(lowerBound, upperBound)
    }
    return P5.a_2(type, type)
}

/**
 * Reads ThemeLocals.colors through composer.k and passes its background to g0.K_2.x. The theme
 * counts as dark when the result is below 0.35, so 0.3 gives true and 0.35 gives false.
 */
fun isDarkTheme(composer: p_2): Boolean {
    composer.Q(1644760213)
    val dark = g0.K_2.x((composer.k(ThemeLocals.colors) as ThemeColors).background) < 0.35f
    composer.p(false)
    return dark
}

/**
 * Picks the bit count for a size in packConstraints: below 8191 gives 13, below 32767 gives 15,
 * below 65535 gives 16 and below 262143 gives 18. Anything larger yields 255, which pushes any sum
 * with the other dimension past 31, so packConstraints rejects it.
 */
fun constraintBits(size: Int): Int {
    return when {
        size < 8191 -> 13
        size < 32767 -> 15
        size < 65535 -> 16
        size < 262143 -> 18
        else -> 255
    }
}

/**
 * Returns null when there is no handler. Otherwise it builds a java.lang.reflect.Proxy that
 * implements only type, using the class loader of an anonymous object's class declared here, and
 * casts the proxy to type.
 */
fun newProxy(type: Class<*>, handler: InvocationHandler?): Any? {
    if (handler == null) {
        return null
    }
    val loader = object {}.javaClass.classLoader
    return type.cast(Proxy.newProxyInstance(loader, arrayOf(type), handler))
}

/**
 * Clamps a packed size into the range allowed by [constraints].
 */
fun sumConstraints(constraints: Long, size: Long): Long {
    // The upper 32 bits of size form the first coordinate and the lower 32 bits the second. Each
    // goes through J_2.A with the T0.a_2.j/h or T0.a_2.i/g values of constraints, and D_2.a joins
    // the two results back into one Long.
    return D_2.a(
        J_2.A(
            (size shr 32).toInt(),
            T0.a_2.j(constraints),
            T0.a_2.h(constraints)
        ),
        J_2.A(
            (size and 0xffffffffL).toInt(),
            T0.a_2.i(constraints),
            T0.a_2.g(constraints)
        )
    )
}

/**
 * Intersects two constraints by clamping every bound of [b] into the range of [a].
 */
fun intersectConstraints(a: Long, b: Long): Long {
    // Each of b's four values, read in the order j, h, i, g, goes through J_2.A: the first two
    // with a's j and h values, the last two with a's i and g values. createConstraints then
    // rebuilds a Long, so its checks and packConstraints run again on the result.
    return createConstraints(
        J_2.A(T0.a_2.j(b), T0.a_2.j(a), T0.a_2.h(a)),
        J_2.A(T0.a_2.h(b), T0.a_2.j(a), T0.a_2.h(a)),
        J_2.A(T0.a_2.i(b), T0.a_2.i(a), T0.a_2.g(a)),
        J_2.A(T0.a_2.g(b), T0.a_2.i(a), T0.a_2.g(a))
    )
}

/**
 * Passes width through J_2.A with the j and h values of constraints. constrainHeight does the same
 * with the i and g values.
 */
fun constrainWidth(width: Int, constraints: Long): Int {
    return J_2.A(
        width,
        T0.a_2.j(constraints),
        T0.a_2.h(constraints)
    )
}

fun constrainHeight(height: Int, constraints: Long): Int {
    return J_2.A(
        height,
        T0.a_2.i(constraints),
        T0.a_2.g(constraints)
    )
}

/**
 * From API 28 the handler comes from Z0.a_2.a. Older releases look up the three-argument
 * Handler(Looper, Callback, boolean) constructor by reflection and call it with a null callback
 * and true.
 */
fun createHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= 28) {
        return Z0.a_2.a(looper)
    }
    try {
        return Handler::class.java
            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
            .newInstance(looper, null, java.lang.Boolean.TRUE)
    } catch (e: IllegalAccessException) {
        // A failure to find, access or instantiate the constructor only logs under the
        // HandlerCompat tag. It then falls back to the public Handler(looper), so the caller still
        // gets a handler bound to that looper.
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InstantiationException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: NoSuchMethodException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InvocationTargetException) {
        // An exception thrown inside the constructor is not swallowed. A RuntimeException or Error
        // cause is rethrown as is, and any other cause is wrapped in a RuntimeException.
        when (val cause = e.cause) {
            is RuntimeException -> throw cause
            is Error -> throw cause
            else -> throw RuntimeException(cause)
        }
    }
}

/**
 * Packs the four bounds into a Long. Maximum values are stored plus one so that
 * an infinite maximum becomes zero; the bit widths depend on the size range.
 */
fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    // An unbounded maximum (Int.MAX_VALUE) lets the minimum choose the bit width instead, so an
    // unbounded axis with a small minimum can pair with a large bounded axis.
    val height = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBits = constraintBits(height)
    val width = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBits = constraintBits(width)

    // The two widths together may take at most 31 bits. Width 1000 (13 bits) with height 100000
    // (18 bits) sums to 31 and passes. Width 40000 (16 bits) with height 100000 (18 bits) sums to
    // 34 and throws.
    if (heightBits + widthBits > 31) {
        throw IllegalArgumentException(G.i("Can't represent a width of ", width, " and height of ", height, " in Constraints"))
    }

    // Adding one and masking with the inverted sign bit turns Int.MAX_VALUE, which overflows to
    // Int.MIN_VALUE, into 0. Any other non-negative value is kept plus one, so maxWidth 100 is
    // stored as 101 and an unbounded maxWidth as 0.
    val maxWidthValue = maxWidth + 1
    val encodedMaxWidth = maxWidthValue and (maxWidthValue shr 31).inv()
    val maxHeightValue = maxHeight + 1
    val encodedMaxHeight = maxHeightValue and (maxHeightValue shr 31).inv()

    // typeId stores the width's bit count in the two lowest bits: 13 gives 0, 15 gives 1, 16 gives
    // 2 and 18 gives 3. The else branch can only meet 255, which the 31-bit check has already
    // rejected.
    val typeId = when (widthBits) {
        13 -> 0
        18 -> 3
        15 -> 1
        16 -> 2
        else -> 0
    }
    // shift equals widthBits minus 13. typeId 1 gives 0 + 2 = 2, typeId 2 gives 3 + 0 = 3 and
    // typeId 3 gives 3 + 2 = 5.
    val shift = ((typeId and 2) shr 1) * 3 + ((typeId and 1) shl 1)

    // Bits 0-1 hold typeId and minWidth starts at bit 2. minHeight starts at bit 2 + widthBits,
    // the stored maxWidth at bit 33 and the stored maxHeight at bit 33 + widthBits. For min 0,
    // maxWidth 100, maxHeight 200 (both 13 bits) the result is 101 shl 33 or 201 shl 46.
    return (encodedMaxWidth.toLong() shl 33) or
        (typeId.toLong() or (minWidth.toLong() shl 2)) or
        (minHeight.toLong() shl (shift + 15)) or
        (encodedMaxHeight.toLong() shl (shift + 46))
}

/**
 * Creates a [ViewModel] through the zero argument constructor of [modelClass].
 */
fun createViewModel(modelClass: Class<*>): ViewModel {
    // Only the no-argument constructor is tried. A missing, inaccessible or abstract one becomes a
    // RuntimeException naming the class. An exception thrown inside the constructor is not caught
    // here, and an instance that is not a ViewModel fails the cast with ClassCastException.
    try {
        val instance = modelClass.getDeclaredConstructor().newInstance()
        return instance as ViewModel
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
}

/**
 * Does nothing and returns false from API 28 on. Below that, per-view state lives in an i1.t_2
 * object kept under a fixed view tag id, created with all three fields null on first use.
 */
fun handleKeyEventForTag(view: View, event: KeyEvent): Boolean {
    var handled = false
    if (Build.VERSION.SDK_INT < 28) {
        var tag = view.getTag(2131362001) as i1.t_2?
        var reference: WeakReference<*>? = null
        if (tag == null) {
            tag = i1.t_2()
            tag.a = null
            tag.b = null
            tag.c = null
            view.setTag(2131362001, tag)
        }
        val lastEvent = tag.c
        // Field c holds a weak reference to the last event seen, so the same KeyEvent object
        // arriving again is ignored and reported as not handled.
        if (lastEvent == null || lastEvent.get() !== event) {
            tag.c = WeakReference(event)
            if (tag.b == null) {
                tag.b = SparseArray()
            }
            val invokers = tag.b
            // For an event whose action is 1, the entry for its key code is removed from the
            // SparseArray in field b, so a later event with that code no longer finds it. For any
            // other action the entry is only read.
            if (event.action == 1) {
                val index = invokers.indexOfKey(event.keyCode)
                if (index >= 0) {
                    reference = invokers.valueAt(index) as WeakReference<*>
                    invokers.removeAt(index)
                }
            }
            if (reference == null) {
                reference = invokers.get(event.keyCode) as WeakReference<*>?
            }
            // A found reference marks the event as handled even when its view has been collected
            // or is detached.
            if (reference != null) {
                val target = reference.get() as View?
                if (target != null && target.isAttachedToWindow) {
                    val listeners = target.getTag(2131362002) as ArrayList<*>?
                    if (listeners != null) {
                        val last = listeners.size - 1
                        if (last >= 0) {
                            listeners[last]!!.javaClass
                            throw ClassCastException()
                        }
                    }
                }
                handled = true
            }
        }
    }
    return handled
}

fun intsEqual(a: Int, b: Int): Boolean {
    return a == b
}

fun codesEqual(a: Int, b: Int): Boolean {
    return a == b
}

/**
 * Approximates the cube root of value. The raw float bits are divided by three and moved by a
 * fixed integer offset to form a first estimate. Two Newton steps, x - (x - value / x²) / 3, then
 * refine it. For value 8 and an estimate of exactly 2, each step returns 2 because 8 / 4 = 2.
 */
fun cubeRoot(value: Float): Float {
    val guess = java.lang.Float.intBitsToFloat(
        ((java.lang.Float.floatToRawIntBits(value).toLong() and 0x1ffffffffL) / 3).toInt() + 709952852
    )
    val refined = guess - (guess - value / (guess * guess)) * 0.33333334f
    return refined - (refined - value / (refined * refined)) * 0.33333334f
}

/**
 * Returns a class (or an interface) with the given [classId] from the dependency.
 */
fun c2.j_2.findClassFor(classId: t5.b_2, jvmMetadataVersion: s5.f_2): a5.b_2? {
    // The lookup result's b field is cast to a5.b_2; a null result gives null.
    val result = I(classId, jvmMetadataVersion)
    return if (result != null) result.b as a5.b_2? else null
}

/**
 * Picks the provider in priority order. An explicit factory is used with the given extras. Next,
 * an owner that implements HasDefaultViewModelProviderFactory supplies its default factory, also
 * with the given extras. Otherwise E1.b_2.a is paired with C1.a_2.b and the extras argument is
 * ignored.
 */
fun ViewModelStoreOwner.obtainViewModel(
    modelClass: M4.d_2,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: C1.c_2,
): ViewModel {
    val provider: ViewModelProvider
    if (factory != null) {
        val store = viewModelStore
        provider = ViewModelProvider(store, factory, extras)
    } else {
        val hasDefaults = this is HasDefaultViewModelProviderFactory
        if (hasDefaults) {
            val store = viewModelStore
            val defaultFactory = (this as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
            provider = ViewModelProvider(store, defaultFactory, extras)
        } else {
            val defaultFactory = if (hasDefaults) {
                (this as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
            } else {
                E1.b_2.a
            }
            val defaultExtras = if (hasDefaults) {
                (this as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                C1.a_2.b
            }
            provider = ViewModelProvider(viewModelStore, defaultFactory, defaultExtras)
        }
    }
    // Without a key, the class name from modelClass.h() is appended to the fixed DefaultKey
    // prefix, so repeated calls for one class map to one key. A class with no such name, such as a
    // local or anonymous one, throws IllegalArgumentException.
    val impl = provider.a
    return if (key != null) {
        impl.q(modelClass, key)
    } else {
        val name = modelClass.h()
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        impl.q(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
    }
}

/**
 * Only left-to-right paragraphs (direction 1) that are ellipsized and whose line starts left of 0
 * get a non-zero result. Take width 100, lineLeft -20, ellipsis x 60 and ellipsis glyph width 10:
 * ellipsisStart is 80 and the end 90. A normal line returns 100 - 90 + 20 = 30 and a centred one
 * (100 - 90) / 2 + 20 = 25.
 */
fun ellipsisLeftOffset(
    layout: Layout,
    line: Int,
    paint: Paint,
): Float {
    val lineLeft = layout.getLineLeft(line)
    if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == 1 && lineLeft < 0f) {
        val lineStart = layout.getLineStart(line)
        val ellipsisStart = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart) - lineLeft
        val ellipsisEnd = paint.measureText("\u2026") + ellipsisStart
        val alignment = layout.getParagraphAlignment(line)
        val shift = Math.abs(lineLeft)
        val offset = if (alignment == Layout.Alignment.ALIGN_CENTER) {
            (layout.width - ellipsisEnd) / 2.0f
        } else {
            layout.width - ellipsisEnd
        }
        return offset + shift
    }
    return 0f
}

/**
 * Mirrors ellipsisLeftOffset for right-to-left paragraphs (direction -1) whose line ends past the
 * layout width, and the result is negative. Take width 100, lineRight 130, ellipsis x 90 and glyph
 * width 10: ellipsisWidth is 40, the end 50 and the overflow -30. A normal line returns -30 - 50 =
 * -80 and a centred one -30 - 25 = -55.
 */
fun ellipsisRightOffset(
    layout: Layout,
    line: Int,
    paint: Paint,
): Float {
    if (layout.getEllipsisCount(line) > 0) {
        val direction = layout.getParagraphDirection(line)
        if (direction == -1 && layout.width < layout.getLineRight(line)) {
            val lineStart = layout.getLineStart(line)
            val ellipsisStartPos = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart)
            val ellipsisWidth = layout.getLineRight(line) - ellipsisStartPos
            val ellipsisEndPos = paint.measureText("\u2026") + ellipsisWidth
            val alignment = layout.getParagraphAlignment(line)
            val overflow: Float
            val offset: Float
            // Both branches compute the same overflow; only the offset is halved for centred
            // alignment.
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                overflow = layout.width - layout.getLineRight(line)
                offset = (layout.width - ellipsisEndPos) / 2.0f
            } else {
                overflow = layout.width - layout.getLineRight(line)
                offset = layout.width - ellipsisEndPos
            }
            return overflow - offset
        }
    }
    return 0f
}

/**
 * Builds the 24 by 24 vector named Filled.Home on the first call and stores it in homeIconCache;
 * later calls return that same object. The V0 calls with fixed coordinates are handed with the
 * fill to m0.e_2.a before builder.b() produces the icon.
 */
fun getHomeIcon(): f_2 {
    val cached = homeIconCache
    if (cached != null) {
        return cached
    }
    val builder = m0.e_2("Filled.Home", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
    val fill = g0.S_2(g0.t_2.b)
    val path = V0(3, false)
    path.j(10.0f, 20.0f)
    path.n(-6.0f)
    path.g(4.0f)
    path.n(6.0f)
    path.g(5.0f)
    path.n(-8.0f)
    path.g(3.0f)
    path.h(12.0f, 3.0f)
    path.h(2.0f, 12.0f)
    path.g(3.0f)
    path.n(8.0f)
    path.c()
    m0.e_2.a(builder, path.b, fill)
    val icon = builder.b()
    homeIconCache = icon
    return icon
}

fun navigatorNameOf(type: Class<*>): String {
    val names = I1.K_2.b
    var name = names[type] as String?
    if (name == null) {
        val annotation = type.getAnnotation(I::class.java)
        name = annotation?.value
        if (name == null || name.length <= 0) {
            throw IllegalArgumentException("No @Navigator.Name annotation found for " + type.simpleName)
        }
        names[type] = name
    }
    return name
}

/**
 * Walks the modifier chain of [layoutNode] looking for the first semantics node
 * that merges its descendants.
 */
fun findMergingSemanticsNode(layoutNode: y0.D_2): m0_2? {
    // Starts from the head node layoutNode.x.f and follows each node's h link. The walk starts,
    // and moves past a node, only while that node's f field has bit 8 set.
    var node: n_2? = layoutNode.x.f as n_2
    var found: n_2? = null
    if ((node!!.f and 8) != 0) {
        outer@ while (node != null) {
            // For a node whose d field has bit 8, a depth-first search covers the node and its
            // children: the q link, then siblings through h. The first matching child continues
            // the search directly. From the second one on, the current node and the extra children
            // go onto a P.d_2 stack of 16 slots, and y0.f_2.f(stack) supplies the next candidate
            // until it yields null.
            if ((node.d and 8) != 0) {
                var current: n_2? = node
                var stack: P.d_2? = null
                while (current != null) {
                    if (current is m0_2) {
                        // An m0_2 node ends the whole search only when s0() is true. Otherwise
                        // that branch is dropped and the search goes on, so the result is null
                        // when no node passes.
                        if (current.s0()) {
                            found = current
                            break@outer
                        }
                    } else if ((current.d and 8) != 0 && current is m_2) {
                        var child = current.q
                        var count = 0
                        while (child != null) {
                            if ((child.d and 8) != 0) {
                                if (++count == 1) {
                                    current = child
                                } else {
                                    if (stack == null) {
                                        stack = P.d_2(arrayOfNulls<n_2>(16))
                                    }
                                    if (current != null) {
                                        stack.b(current)
                                        current = null
                                    }
                                    stack.b(child)
                                }
                            }
                            child = child.h
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    current = y0.f_2.f(stack)
                }
            }
            if ((node.f and 8) == 0) {
                break
            }
            node = node.h
        }
    }
    return found as m0_2?
}

/**
 * Holds a visibility state that starts false and hands it with index to EntranceDelayEffect. The
 * same state drives androidx.compose.animation.a_2.b, which shows content with a combined fade,
 * slide and scale entrance.
 */
fun AnimatedEntrance(index: Int, modifier: Z.o_2?, content: V.a_2, composer: p_2, changed: Int) {
    composer.S(1269252081)
    // The modifier slot is forced with 0x30, so skipping depends only on index and content. Mask
    // 0x93 keeps bits 0, 1, 4 and 7, and 146 requires index unchanged (2), the forced modifier bit
    // and content unchanged (128).
    var dirty = (if ((changed and 6) == 0) (if (composer.d(index)) 4 else 2) or changed else changed) or 0x30
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(content)) 256 else 128)
    }
    val resultModifier: Z.o_2?
    if ((dirty and 0x93) == 146 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        // When the body runs, the caller's modifier is not applied. Z.l_2.a is used instead and is
        // also the modifier passed to the restart object.
        resultModifier = Z.l_2.a
        composer.Q(972597770)
        var visibleSlot = composer.G()
        val empty = N.l_2.a
        if (visibleSlot === empty) {
            visibleSlot = N.d_2.L(java.lang.Boolean.FALSE, V_2.h)
            composer.a0(visibleSlot)
        }
        val visible = visibleSlot as b0_2
        composer.p(false)
        composer.Q(972599757)
        // Slot value 4 in bits 1-3 means index changed. Then, or on the sentinel from
        // composer.G(), a new EntranceDelayEffect replaces the remembered one, and N.d_2.e is
        // keyed on index too.
        val indexChanged = (dirty and 0xe) == 4
        var effectSlot = composer.G()
        if (indexChanged || effectSlot === empty) {
            effectSlot = EntranceDelayEffect(index, visible, null)
            composer.a0(effectSlot)
        }
        val effect = effectSlot as F4.n_2
        composer.p(false)
        N.d_2.e(effect, composer, index)
        val isVisible = visible.value as Boolean
        // The fade gets 340, the slide 380 and the scale-in another 340 with a start factor of
        // 0.94, all built through o.d_2.r. The slide offset comes from the remembered
        // OffsetLambdas(8) via J1.H.
        val fadeIn = H.a(o.d_2.r(340, 0, null, 6), 2)
        val slideSpec = o.d_2.r(380, 0, null, 6)
        composer.Q(972607026)
        var offsetSlot = composer.G()
        if (offsetSlot === empty) {
            offsetSlot = OffsetLambdas(8)
            composer.a0(offsetSlot)
        }
        val offset = offsetSlot as k_2
        composer.p(false)
        val slideOffset = J1.H(4, offset)
        androidx.compose.animation.a_2.b(
            isVisible, resultModifier,
            fadeIn.a(M_2(Z_2(null, n.W_2(slideOffset, slideSpec), null, null, false, null, 61)))
                .a(H.c(o.d_2.r(340, 0, null, 6), 0.94f)),
            null, null, V.f_2.b(39303881, ComposableSlots(content, 0), composer), composer,
            (dirty and 0x70) or 0x30000, 24
        )
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = AnimatedEntranceRestart(index, changed, content, resultModifier)
    }
}

/**
 * Follows the same lazy pattern as getHomeIcon for the Filled.Settings vector, kept in
 * settingsIconCache. Its path holds two groups of calls, each ended by c(), and both are attached
 * with one fill.
 */
fun getSettingsIcon(): f_2 {
    val cached = settingsIconCache
    if (cached != null) {
        return cached
    }
    val builder = m0.e_2("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
    val fill = g0.S_2(g0.t_2.b)
    val path = V0(3, false)
    path.j(19.14f, 12.94f)
    path.e(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f)
    path.e(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f)
    path.i(2.03f, -1.58f)
    path.e(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
    path.i(-1.92f, -3.32f)
    path.e(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
    path.i(-2.39f, 0.96f)
    path.e(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
    path.h(14.4f, 2.81f)
    path.e(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
    path.g(-3.84f)
    path.e(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f)
    path.h(9.25f, 5.35f)
    path.d(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
    path.h(5.24f, 5.33f)
    path.e(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f)
    path.h(2.74f, 8.87f)
    path.d(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
    path.i(2.03f, 1.58f)
    path.d(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f)
    path.l(0.02f, 0.64f, 0.07f, 0.94f)
    path.i(-2.03f, 1.58f)
    path.e(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
    path.i(1.92f, 3.32f)
    path.e(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
    path.i(2.39f, -0.96f)
    path.e(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
    path.i(0.36f, 2.54f)
    path.e(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
    path.g(3.84f)
    path.e(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f)
    path.i(0.36f, -2.54f)
    path.e(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
    path.i(2.39f, 0.96f)
    path.e(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f)
    path.i(1.92f, -3.32f)
    path.e(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
    path.h(19.14f, 12.94f)
    path.c()
    path.j(12.0f, 15.6f)
    path.e(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f)
    path.l(1.62f, -3.6f, 3.6f, -3.6f)
    path.l(3.6f, 1.62f, 3.6f, 3.6f)
    path.k(13.98f, 15.6f, 12.0f, 15.6f)
    path.c()
    m0.e_2.a(builder, path.b, fill)
    val icon = builder.b()
    settingsIconCache = icon
    return icon
}

/**
 * Builds a StyledTextField with the Filled.Email icon and keyboard type 6; the icon is built once
 * into the static s_2.c. When the body runs, Z.l_2.a replaces the caller's modifier, as in the
 * other field wrappers.
 */
fun emailField(
    value: String,
    onValueChange: k_2,
    label: String,
    modifier: Z.o_2?,
    composer: p_2,
    changed: Int,
) {
    composer.S(-1850025740)
    var dirty = if ((changed and 6) == 0) (if (composer.f(value)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onValueChange)) 32 else 16)
    }
    val flags = (if ((changed and 0x180) == 0) dirty or (if (composer.f(label)) 256 else 128) else dirty) or 0xc00
    val resultModifier: Z.o_2?
    if ((flags and 0x493) == 1170 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        var icon = s_2.c
        if (icon == null) {
            val builder = m0.e_2("Filled.Email", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = g0.S_2(g0.t_2.b)
            val path = V0(3, false)
            path.j(20.0f, 4.0f)
            path.h(4.0f, 4.0f)
            path.e(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
            path.h(2.0f, 18.0f)
            path.e(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.g(16.0f)
            path.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.h(22.0f, 6.0f)
            path.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.c()
            path.j(20.0f, 8.0f)
            path.i(-8.0f, 5.0f)
            path.i(-8.0f, -5.0f)
            path.h(4.0f, 6.0f)
            path.i(8.0f, 5.0f)
            path.i(8.0f, -5.0f)
            path.n(2.0f)
            path.c()
            m0.e_2.a(builder, path.b, fill)
            icon = builder.b()
            s_2.c = icon
        }
        // The value, callback, label and forced modifier slots (0x1c00) pass through unchanged,
        // and 0x30000 marks the keyboard-type slot. The defaults mask 448 (0x40, 0x80 and 0x100)
        // makes StyledTextField take its own values for isPassword, passwordVisible and
        // onTogglePassword: false, false and null.
        StyledTextField(
            value, onValueChange, label, base, icon, 6, false, false, null, composer,
            (flags and 0xe) or 0x30000 or (flags and 0x70) or (flags and 0x380) or (flags and 0x1c00),
            448
        )
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = FieldRestart(value, onValueChange, label, resultModifier, changed, 0)
    }
}

/**
 * Linear interpolation: fraction 0 returns start and 1 returns stop, so 0.25 between 0 and 10
 * gives 2.5. Fractions outside 0 to 1 extrapolate.
 */
fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
    return fraction * stop + (1 - fraction) * start
}

/**
 * Draws content in a full-width column with shape A.e_2.a(24), a background and a 1-wide border
 * brush. When highlighted, the background is AppColors.highlightColor and the three border colours
 * start from the accent. Otherwise the background is the card colour at 0.96 alpha and the border
 * colours start from the border colour.
 */
fun GradientBorderBox(highlighted: Boolean, content: V.a_2, composer: p_2, changed: Int) {
    composer.S(302992230)
    var dirty = if ((changed and 6) == 0) (if (composer.g(highlighted)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(content)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        val padding = 24f
        val shape = A.e_2.a(padding)
        val background: Long
        if (highlighted) {
            composer.Q(147252625)
            background = AppColors.highlightColor(composer)
            composer.p(false)
        } else {
            composer.Q(147295746)
            background = g0.t_2.b(AppColors.cardColor(composer), 0.96f)
            composer.p(false)
        }
        val border: C_2
        if (highlighted) {
            composer.Q(147388343)
            val colors = t4.p_2.s(
                g0.t_2(AppColors.accentColor(composer)),
                g0.t_2(g0.t_2.b(AppColors.borderColor(composer), 0.4f)),
                g0.t_2(g0.t_2.b(AppColors.accentColor(composer), 0.5f))
            )
            border = C_2(colors, 0L, 9187343241974906880L, 0)
            composer.p(false)
        } else {
            composer.Q(147647782)
            val colors = t4.p_2.s(
                g0.t_2(g0.t_2.b(AppColors.borderColor(composer), 0.9f)),
                g0.t_2(g0.t_2.b(AppColors.accentColor(composer), 0.45f)),
                g0.t_2(g0.t_2.b(AppColors.borderColor(composer), 0.75f))
            )
            border = C_2(colors, 0L, 9187343241974906880L, 0)
            composer.p(false)
        }
        val boxModifier = androidx.compose.foundation.layout.a_2.h(
            androidx.compose.foundation.a_2.b(
                U5.n_2.k(androidx.compose.foundation.layout.c_2.b(Z.l_2.a, 1.0f), shape),
                background, g0.K_2.a
            ).i(BorderModifierNodeElement(1f, border, shape)),
            20f, padding
        )
        val arrangement = u.l_2.g(14f)
        // The content's change slot (bits 4-6 of dirty) is shifted up 6 and back down before the
        // call, so it arrives in bits 4-6 again beside the fixed 6. Unchanged content (16) is
        // passed as 16 or 6 = 22.
        val contentFlags = ((dirty shl 6) and 0x1c00) or 0x30
        val measurePolicy = u.t_2.a(arrangement, Z.b_2.o, composer, 6)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, boxModifier)
        val factory = y0.i_2.b
        // After composer.U(), composer.O_3 decides between giving the factory y0.i_2.b to
        // composer.l and calling composer.d0(). The measure policy, local map and materialised
        // modifier then go to N.d_2.S under y0.i_2.e, d and c. d_2.t writes the composite key only
        // when O_3 is set or composer.G() differs from it. Every layout here repeats this sequence
        // and closes it with composer.p(true).
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        content.invoke(u.w_2.a, composer, Integer.valueOf(((contentFlags shr 6) and 0x70) or 6))
        composer.p(true)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = GradientBorderBoxRestart(highlighted, content, changed)
    }
}

/**
 * Rounds the scaled difference with Math.round. Start 10, stop 20 and fraction 0.25 give 10 +
 * round(2.5) = 13, and a negative difference of -2.5 rounds to -2.
 */
fun lerpInt(fraction: Float, start: Int, stop: Int): Int {
    return start + Math.round((stop - start).toDouble() * fraction).toInt()
}

/**
 * Lays out a full-width, 52-high row with shape A.e_2.a(16), a 1-wide border and horizontal
 * padding 16. The row holds a 22-size image from a fixed drawable, a 12-wide spacer and the text.
 * enabled and onClick go to androidx.compose.foundation.a_2.e.
 */
fun IconTextButton(
    text: String,
    onClick: F4.a_2,
    enabled: Boolean,
    modifier: Z.o_2?,
    composer: p_2,
    changed: Int,
) {
    composer.S(-1700806049)
    var dirty = if ((changed and 6) == 0) (if (composer.f(text)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onClick)) 32 else 16)
    }
    val flags = (if ((changed and 0x180) == 0) dirty or (if (composer.g(enabled)) 256 else 128) else dirty) or 0xc00
    val resultModifier: Z.o_2?
    if ((flags and 0x493) == 1170 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        val dark = isDarkTheme(composer)
        val padding = 16f
        val shape = A.e_2.a(padding)
        composer.Q(471882604)
        // In a dark theme the background is the content colour at 0.45 alpha and the border alpha
        // is 0.8. Otherwise the background is g0.t_2.c and the border alpha 0.95.
        val background = if (dark) g0.t_2.b(AppColors.contentColor(composer), 0.45f) else g0.t_2.c
        composer.p(false)
        val borderAlpha = if (dark) 0.8f else 0.95f
        val buttonModifier = androidx.compose.foundation.layout.a_2.i(
            androidx.compose.foundation.a_2.e(
                q_2.b(
                    androidx.compose.foundation.a_2.b(
                        U5.n_2.k(
                            androidx.compose.foundation.layout.c_2.c(
                                androidx.compose.foundation.layout.c_2.b(base, 1.0f), 52f
                            ),
                            shape
                        ),
                        background, g0.K_2.a
                    ),
                    1f, g0.t_2.b(AppColors.borderColor(composer), borderAlpha), shape
                ),
                enabled, null, onClick, 6
            ),
            padding, 0.0f, 2
        )
        val measurePolicy = Q_2.a(u.l_2.d, Z.b_2.m, composer, 54)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, buttonModifier)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        A0.a(U5.n_2.J(2131230893, composer), null, androidx.compose.foundation.layout.c_2.i(base, 22f), g0.t_2.g, composer, 3504)
        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.l(base, 12f))
        val style = (composer.k(R2_2.a) as Q2_2).h
        val weight = M0.z_2.h
        L2_2.b(
            text, null, AppColors.textColor(composer), 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, style, composer, (flags and 0xe) or 0x30000, 0, 65498
        )
        composer.p(true)
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = IconTextButtonRestart(text, onClick, enabled, resultModifier, changed, 0)
    }
}

/**
 * Shifts all four values by the offsets and clamps negatives to 0; an unbounded maximum stays
 * unbounded. With min width 10, max width 50 and horizontal -20 the result is 0 and 30, while an
 * Int.MAX_VALUE maximum stays Int.MAX_VALUE.
 */
fun offsetConstraints(horizontal: Int, constraints: Long, vertical: Int): Long {
    var minWidth = T0.a_2.j(constraints) + horizontal
    if (minWidth < 0) {
        minWidth = 0
    }
    var maxWidth = T0.a_2.h(constraints)
    if (maxWidth != Int.MAX_VALUE) {
        maxWidth += horizontal
        if (maxWidth < 0) {
            maxWidth = 0
        }
    }
    var minHeight = T0.a_2.i(constraints) + vertical
    if (minHeight < 0) {
        minHeight = 0
    }
    var maxHeight = T0.a_2.g(constraints)
    if (maxHeight != Int.MAX_VALUE) {
        val shifted = maxHeight + vertical
        maxHeight = if (shifted >= 0) shifted else 0
    }
    return createConstraints(minWidth, maxWidth, minHeight, maxHeight)
}

/**
 * Builds a full-width, 54-high button. Its scale target drops to 0.97 while m5.t_2.f on the
 * remembered interaction source yields true and enabled holds. o.g_2.b animates the scale under
 * the label btnScale.
 */
fun GradientButton(
    text: String,
    onClick: F4.a_2,
    enabled: Boolean,
    loading: Boolean,
    modifier: Z.o_2?,
    composer: p_2,
    changed: Int,
) {
    composer.S(569406970)
    var dirty = if ((changed and 6) == 0) (if (composer.f(text)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onClick)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(enabled)) 256 else 128)
    }
    val flags = (if ((changed and 0xc00) == 0) dirty or (if (composer.g(loading)) 2048 else 1024) else dirty) or 0x6000
    val resultModifier: Z.o_2?
    if ((flags and 0x2493) == 9362 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        composer.Q(-1508899743)
        var sourceSlot = composer.G()
        if (sourceSlot === N.l_2.a) {
            sourceSlot = t.k_2()
            composer.a0(sourceSlot)
        }
        val interactionSource = sourceSlot as t.k_2
        composer.p(false)
        val scale = o.g_2.b(
            if ((m5.t_2.f(interactionSource, composer).value as Boolean) && enabled) 0.97f else 1.0f,
            o.d_2.q(0.0f, 500.0f, null, 5), "btnScale", composer, 3120, 20
        )
        val dark = isDarkTheme(composer)
        val shape = A.e_2.a(16f)
        // The gradient starts at AppColors.accentStart in both themes. A dark theme ends it on
        // accentEnd, a light one on accentEndLight.
        val gradient = if (dark) {
            t4.p_2.s(g0.t_2(AppColors.accentStart), g0.t_2(AppColors.accentEnd))
        } else {
            t4.p_2.s(g0.t_2(AppColors.accentStart), g0.t_2(AppColors.accentEndLight))
        }
        val scaled = U5.n_2.k(
            r2.a_2.O(
                androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(base, 1.0f), 54f),
                (scale.value as Number).toFloat()
            ),
            shape
        )
        composer.Q(-1508876323)
        val brush: C_2
        // An enabled button gets the accent gradient, ending at b3.a_2.h(800, 0). A disabled one
        // gets the border colour at full and at 0.7 alpha, with the same end value
        // GradientBorderBox uses.
        if (enabled) {
            val end = b3.a_2.h(800.0f, 0.0f)
            brush = C_2(gradient, 0L, end, 0)
        } else {
            val disabled = t4.p_2.s(
                g0.t_2(AppColors.borderColor(composer)),
                g0.t_2(g0.t_2.b(AppColors.borderColor(composer), 0.7f))
            )
            brush = C_2(disabled, 0L, 9187343241974906880L, 0)
        }
        composer.p(false)
        // The click modifier receives enabled && !loading. While loading, that flag is false even
        // though an enabled button keeps its accent gradient.
        val buttonModifier = androidx.compose.foundation.a_2.d(
            androidx.compose.foundation.a_2.a(scaled, brush), interactionSource, null,
            enabled && !loading, null, onClick, 24
        )
        val measurePolicy = u.p_2.e(Z.b_2.g, false)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, buttonModifier)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        // While loading, B1_2.a at size 24 with g0.t_2.c and 2.5 takes the label's place.
        // Otherwise the text is drawn in g0.t_2.c with weight M0.z_2.i.
        if (loading) {
            composer.Q(-990042418)
            B1_2.a(androidx.compose.foundation.layout.c_2.i(base, 24f), g0.t_2.c, 2.5f, 0L, 0, composer, 438, 24)
            composer.p(false)
        } else {
            composer.Q(-989849939)
            val style = (composer.k(R2_2.a) as Q2_2).h
            val weight = M0.z_2.i
            L2_2.b(
                text, null, g0.t_2.c, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                composer, (flags and 0xe) or 0x30180, 0, 65498
            )
            composer.p(false)
        }
        composer.p(true)
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = GradientButtonRestart(text, onClick, enabled, loading, resultModifier, changed)
    }
}

/**
 * Mask value 1 zeroes the horizontal offset and value 2 the vertical one. Mask 3 gives offsets of
 * zero, so the constraints come back with the same values, checked and packed again by
 * createConstraints.
 */
fun offsetConstraintsDefault(horizontal: Int, constraints: Long, vertical: Int, mask: Int): Long {
    return offsetConstraints(
        if ((mask and 1) != 0) 0 else horizontal,
        constraints,
        if ((mask and 2) != 0) 0 else vertical
    )
}

/**
 * Lays out a centred full-width column: an 80-size image from a fixed drawable, a 20-high spacer,
 * then the title with weight M0.z_2.j. After an 8-high spacer comes the subtitle, in the muted
 * colour with horizontal padding 12. Both texts use S0.i_2(3) for alignment.
 */
fun LogoHeader(title: String, subtitle: String, composer: p_2, changed: Int) {
    composer.S(-16298347)
    val dirty = if ((changed and 6) == 0) (if (composer.f(title)) 4 else 2) or changed else changed
    val flags = if ((changed and 0x30) == 0) dirty or (if (composer.f(subtitle)) 32 else 16) else dirty
    if ((flags and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        val base = Z.l_2.a
        val columnModifier = androidx.compose.foundation.layout.c_2.b(base, 1.0f)
        val alignment = Z.b_2.p
        val measurePolicy = u.t_2.a(u.l_2.c, alignment, composer, 48)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, columnModifier)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        n.B_2.c(
            U5.n_2.J(2131230884, composer), androidx.compose.foundation.layout.c_2.i(base, 80f), null, w0.i_2.a,
            0.0f, null, composer, 25008, 104
        )
        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, 20f))
        val typography = R2_2.a
        val titleStyle = (composer.k(typography) as Q2_2).e
        val weight = M0.z_2.j
        L2_2.b(
            title, null, AppColors.textColor(composer), 0L, null, weight, null, 0L, null, S0.i_2(3), 0L, 0, false,
            0, 0, null, titleStyle, composer, (flags and 0xe) or 0x30000, 0, 64986
        )
        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, 8f))
        val subtitleStyle = (composer.k(typography) as Q2_2).k
        val subtitleColor = AppColors.mutedTextColor(composer)
        // The subtitle's change slot sits in bits 4-6 and is shifted down 3 into the first slot
        // for L2_2.b, so a changed subtitle (32) becomes 4.
        L2_2.b(
            subtitle, androidx.compose.foundation.layout.a_2.i(base, 12f, 0.0f, 2), subtitleColor, 0L, null, null,
            null, 0L, null, S0.i_2(3), 0L, 0, false, 0, 0, null, subtitleStyle, composer,
            ((flags shr 3) and 0xe) or 0x30, 0, 65016
        )
        composer.p(true)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = TextPairRestart(changed, 0, title, subtitle)
    }
}

/**
 * Reads every remaining cursor row into T1.c_2 records of id, seq, from and to, in cursor order;
 * the cursor is neither rewound nor closed here. A missing column yields index -1 from
 * getColumnIndex, and that index then goes to the getInt and getString calls.
 */
fun readForeignKeyDetails(cursor: Cursor): List<*> {
    val idIndex = cursor.getColumnIndex("id")
    val seqIndex = cursor.getColumnIndex("seq")
    val fromIndex = cursor.getColumnIndex("from")
    val toIndex = cursor.getColumnIndex("to")
    val builder = u4.b_2<T1.c_2>(10)
    while (cursor.moveToNext()) {
        val id = cursor.getInt(idIndex)
        val sequence = cursor.getInt(seqIndex)
        val from = cursor.getString(fromIndex)
        val to = cursor.getString(toIndex)
        builder.add(T1.c_2(id, sequence, from, to))
    }
    return o_2.m0(n.k_2.c(builder))
}

/**
 * An error message takes precedence: info is shown only when error is null, and each is translated
 * through localizedMessage. With both null, visible is false. isError depends on error alone, and
 * the content fades in with an H.e expansion built from the remembered OffsetLambdas(7).
 */
fun MessageBanner(error: String?, info: String?, composer: p_2, changed: Int) {
    composer.S(-582017379)
    val dirty = if ((changed and 6) == 0) (if (composer.f(error)) 4 else 2) or changed else changed
    val flags = if ((changed and 0x30) == 0) dirty or (if (composer.f(info)) 32 else 16) else dirty
    if ((flags and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        val message: String?
        if (error != null) {
            composer.Q(-457414985)
            message = localizedMessage(error, composer)
            composer.p(false)
        } else if (info != null) {
            composer.Q(-457413095)
            message = localizedMessage(info, composer)
            composer.p(false)
        } else {
            composer.Q(-1294858238)
            composer.p(false)
            message = null
        }
        val isError = error != null
        val visible = message != null
        val fadeIn = H.a(null, 3)
        composer.Q(-457406779)
        var expandSlot = composer.G()
        if (expandSlot === N.l_2.a) {
            expandSlot = OffsetLambdas(7)
            composer.a0(expandSlot)
        }
        val expandFrom = expandSlot as k_2
        composer.p(false)
        androidx.compose.animation.a_2.b(
            visible, null, fadeIn.a(H.e(expandFrom)), null, null,
            V.f_2.b(-1267239563, MessageBannerContent(message, isError), composer), composer, 196992, 26
        )
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = TextPairRestart(changed, 1, error, info)
    }
}

fun readIndex(db: W1.b_2, name: String, unique: Boolean): T1.d_2? {
    val cursor = db.H("PRAGMA index_xinfo(`" + name + "`)")
    var failure: Throwable? = null
    try {
        val seqnoIndex = cursor.getColumnIndex("seqno")
        val cidIndex = cursor.getColumnIndex("cid")
        val nameIndex = cursor.getColumnIndex("name")
        val descIndex = cursor.getColumnIndex("desc")
        if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
            return null
        }
        val columnsMap = TreeMap<Int, String>()
        val ordersMap = TreeMap<Int, String>()
        while (cursor.moveToNext()) {
            // Rows with a negative cid are skipped; in SQLite these stand for the rowid or an
            // expression rather than a table column.
            if (cursor.getInt(cidIndex) < 0) {
                continue
            }
            val seqno = cursor.getInt(seqnoIndex)
            val columnName = cursor.getString(nameIndex)
            val order = if (cursor.getInt(descIndex) > 0) "DESC" else "ASC"
            // Both TreeMaps are keyed by seqno, so columns and orders come out in index position
            // order whatever the row order. A desc value above 0 becomes DESC and anything else
            // ASC.
            columnsMap[seqno] = columnName
            ordersMap[seqno] = order
        }
        val columns = o_2.t0(columnsMap.values)
        val orders = o_2.t0(ordersMap.values)
        return T1.d_2(name, unique, columns, orders)
    } catch (e: Throwable) {
        failure = e
        throw e
    } finally {
        J_2.t(cursor, failure)
    }
}

fun LabeledField(
    value: String,
    onValueChange: k_2,
    label: String,
    modifier: Z.o_2?,
    composer: p_2,
    changed: Int,
) {
    composer.S(-1218128177)
    var dirty = if ((changed and 6) == 0) (if (composer.f(value)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onValueChange)) 32 else 16)
    }
    val flags = (if ((changed and 0x180) == 0) dirty or (if (composer.f(label)) 256 else 128) else dirty) or 0xc00
    val resultModifier: Z.o_2?
    if ((flags and 0x493) == 1170 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        // Passes icon s_2.z() to a plain StyledTextField. The defaults mask 480 (0x20 through
        // 0x100) gives keyboard type 1, no password handling and no toggle. flags and 0x1ffe
        // forwards the value, callback, label and modifier slots as they are.
        StyledTextField(value, onValueChange, label, base, s_2.z(), 0, false, false, null, composer, flags and 0x1ffe, 480)
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = FieldRestart(value, onValueChange, label, resultModifier, changed, 1)
    }
}

fun approximateCapturedType(type: v_2, arguments: ArrayList<P5.d_2>): v_2 {
    type.O().size
    arguments.size
    // Builds one P_2 projection per argument triple and applies the projections to type through
    // K5.c_2.p.
    val projections = ArrayList<P_2>(t4.q_2.y(arguments, 10))
    for (argument in arguments) {
        val checker = L5.d_2.a
        val lower = argument.b
        val upper = argument.c
        checker.b(lower, upper)
        val projection: P_2
        val parameter = argument.a
        // Equal bounds, or a parameter whose D() is 2, give the single-type P_2(lower). If
        // S4.i_2.E accepts lower, the upper type gets kind 3, or 1 when D() is 3. If instead
        // S4.i_2.x accepts upper and upper.w0() holds, the lower type gets kind 2. All other cases
        // take the upper-type form.
        if (lower != upper && parameter.D() != 2) {
            if (S4.i_2.E(lower) && parameter.D() != 2) {
                projection = P_2(if (3 != parameter.D()) 3 else 1, upper)
            } else if (S4.i_2.x(upper) && upper.w0()) {
                projection = P_2(if (2 == parameter.D()) 1 else 2, lower)
            } else {
                projection = P_2(if (3 != parameter.D()) 3 else 1, upper)
            }
        } else {
            projection = P_2(lower)
        }
        projections.add(projection)
    }
    return K5.c_2.p(type, projections, null, 6)
}

/**
 * Lays out a full-width row of divider, label and divider. Both dividers come from E0_2.e on
 * T_2.a(base) with the border colour at 0.6 alpha, and the label is padded 16 horizontally in
 * AppColors.labelColor.
 */
fun LabeledDivider(label: String, modifier: Z.o_2?, composer: p_2, changed: Int) {
    composer.S(921497862)
    val flags = (if ((changed and 6) == 0) (if (composer.f(label)) 4 else 2) or changed else changed) or 0x30
    val resultModifier: Z.o_2?
    if ((flags and 0x13) == 18 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        val rowModifier = androidx.compose.foundation.layout.c_2.b(base, 1.0f)
        val alignment = Z.b_2.m
        val measurePolicy = Q_2.a(u.l_2.a, alignment, composer, 48)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, rowModifier)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        E0_2.e(T_2.a(base), 0.0f, g0.t_2.b(AppColors.borderColor(composer), 0.6f), composer, 0, 2)
        val labelModifier = androidx.compose.foundation.layout.a_2.i(base, 16f, 0.0f, 2)
        val style = (composer.k(R2_2.a) as Q2_2).l
        L2_2.b(
            label, labelModifier, AppColors.labelColor(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false,
            0, 0, null, style, composer, (flags and 0xe) or 0x30, 0, 65528
        )
        E0_2.e(T_2.a(base), 0.0f, g0.t_2.b(AppColors.borderColor(composer), 0.6f), composer, 0, 2)
        composer.p(true)
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = LabeledRestart(changed, 1, resultModifier, label)
    }
}

/**
 * Maps a message key to its string resource, or returns the key itself when unknown.
 */
fun localizedMessage(key: String, composer: p_2): String {
    // A key with no entry comes back unchanged as the text to show. The keys
    // auth_error_google_failed and google_sign_in_failed share one resource. Known keys are
    // resolved by r2.a_2.P without format arguments.
    composer.Q(-817776089)
    val resource: Int? = when (key) {
        "auth_error_password_mismatch" -> 2131820654
        "vip_purchase_success" -> 2131821079
        "server_misconfigured" -> 2131821061
        "auth_error_fields_required" -> 2131820647
        "invalid_firebase_token" -> 2131820657
        "auth_error_network" -> 2131820653
        "auth_error_invalid_credentials" -> 2131820652
        "auth_error_google_config" -> 2131820649
        "auth_error_google_failed" -> 2131820650
        "auth_error_email_in_use" -> 2131820645
        "vip_restore_empty" -> 2131821080
        "auth_verification_resent" -> 2131820684
        "auth_error_not_signed_in" -> 2131820648
        "auth_sign_in_success" -> 2131820678
        "auth_error_email_not_verified" -> 2131820646
        "google_sign_in_failed" -> 2131820650
        "vip_billing_product_missing" -> 2131821060
        "auth_error_play_services_missing" -> 2131820655
        "auth_error_google_no_token" -> 2131820651
        "purchase_already_linked" -> 2131821075
        "vip_billing_failed" -> 2131821058
        "purchase_not_active" -> 2131821077
        "auth_reset_email_sent" -> 2131820675
        "vip_restore_success" -> 2131821082
        "vip_billing_cancelled" -> 2131821057
        "auth_error_user_not_found" -> 2131820658
        "auth_verification_email_sent" -> 2131820682
        "purchase_invalid" -> 2131821076
        "vip_catalog_load_failed" -> 2131821062
        "auth_error_weak_password" -> 2131820659
        "vip_billing_not_ready" -> 2131821059
        "auth_sign_up_success" -> 2131820680
        else -> null
    }
    val text = if (resource != null) r2.a_2.P(resource, composer) else key
    composer.p(false)
    return text
}

/**
 * Builds a StyledTextField with the Filled.Lock icon, keyboard type 7 and isPassword true, and
 * passes passwordVisible and onTogglePassword on. The icon is built once into the static
 * b3.a_2.d_4, and the defaults mask is 0.
 */
fun passwordField(
    value: String,
    onValueChange: k_2,
    label: String,
    passwordVisible: Boolean,
    onTogglePassword: F4.a_2,
    modifier: Z.o_2?,
    composer: p_2,
    changed: Int,
) {
    composer.S(-1153882889)
    var dirty = if ((changed and 6) == 0) (if (composer.f(value)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onValueChange)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(label)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(passwordVisible)) 2048 else 1024)
    }
    val flags = (if ((changed and 0x6000) == 0) dirty or (if (composer.h(onTogglePassword)) 16384 else 8192) else dirty) or 0x30000
    val resultModifier: Z.o_2?
    if ((0x12493 and flags) == 74898 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        var icon = b3.a_2.d_4
        if (icon == null) {
            val builder = m0.e_2("Filled.Lock", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = g0.S_2(g0.t_2.b)
            val path = V0(3, false)
            path.j(18.0f, 8.0f)
            path.g(-1.0f)
            path.h(17.0f, 6.0f)
            path.e(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
            path.k(7.0f, 3.24f, 7.0f, 6.0f)
            path.n(2.0f)
            path.h(6.0f, 8.0f)
            path.e(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.n(10.0f)
            path.e(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.g(12.0f)
            path.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.h(20.0f, 10.0f)
            path.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.c()
            path.j(12.0f, 17.0f)
            path.e(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
            path.l(0.9f, -2.0f, 2.0f, -2.0f)
            path.l(2.0f, 0.9f, 2.0f, 2.0f)
            path.l(-0.9f, 2.0f, -2.0f, 2.0f)
            path.c()
            path.j(15.1f, 8.0f)
            path.h(8.9f, 8.0f)
            path.h(8.9f, 6.0f)
            path.e(0.0f, -1.71f, 1.39f, -3.1f, 3.1f, -3.1f)
            path.e(1.71f, 0.0f, 3.1f, 1.39f, 3.1f, 3.1f)
            path.n(2.0f)
            path.c()
            m0.e_2.a(builder, path.b, fill)
            icon = builder.b()
            b3.a_2.d_4 = icon
        }
        // The value, callback and label slots stay in bits 1-9. The forced modifier slot (bits
        // 16-18) moves down 6 into bits 10-12. passwordVisible (bits 10-12) and onTogglePassword
        // (bits 13-15) move up 12 into bits 22-24 and 25-27. 0x1b0000 fills the keyboard-type and
        // isPassword slots.
        val shifted = flags shl 12
        StyledTextField(
            value, onValueChange, label, base, icon, 7, true, passwordVisible, onTogglePassword, composer,
            (flags and 0xe) or 0x1b0000 or (flags and 0x70) or (flags and 0x380) or ((flags shr 6) and 0x1c00) or
                (0x1c00000 and shifted) or (shifted and 0xe000000),
            0
        )
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = PasswordFieldRestart(value, onValueChange, label, passwordVisible, onTogglePassword, resultModifier, changed)
    }
}

/**
 * Looks the receiver up in the map e5.o_2.d and falls back to V4.o_2.f(this) when there is no
 * entry.
 */
fun V4.g0_2.toDescriptorVisibility(): V4.n_2 {
    val visibility = e5.o_2.d.get(this) as V4.n_2?
    return visibility ?: V4.o_2.f(this)
}

fun PasswordStrengthIndicator(password: String, modifier: Z.o_2?, composer: p_2, changed: Int) {
    composer.S(-632317576)
    // Strength runs from 1 to 4: under 6 characters gives 1, 6 or 7 gives 2, and 8 or more gives
    // 3, raised to 4 when there is a digit and a letter. So abc12 gives 1, abcdef1 gives 2,
    // abcdefgh gives 3 and abcdefg1 gives 4.
    var strength = 4
    val flags = (if ((changed and 6) == 0) (if (composer.f(password)) 4 else 2) or changed else changed) or 0x30
    val resultModifier: Z.o_2?
    if ((flags and 0x13) == 18 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        resultModifier = Z.l_2.a
        if (password.length < 6) {
            strength = 1
        } else if (password.length >= 8) {
            // Strongest only when the password mixes digits and letters.
            var mixed = false
            // The outer loop only looks for the first digit. Once it finds one, the inner loop
            // scans the whole password for any letter and both loops stop, so letters before the
            // digit count too.
            for (i in 0 until password.length) {
                if (Character.isDigit(password[i])) {
                    for (j in 0 until password.length) {
                        if (Character.isLetter(password[j])) {
                            mixed = true
                            break
                        }
                    }
                    break
                }
            }
            if (!mixed) {
                strength = 3
            }
        } else {
            strength = 2
        }
        // Colours follow strength: 1 is AppColors.error, 2 warning, 3 moderate and 4 success.
        val color = if (strength != 1) {
            if (strength != 2) {
                if (strength != 3) AppColors.success else AppColors.moderate
            } else {
                AppColors.warning
            }
        } else {
            AppColors.error
        }
        // The indicator appears only for a non-empty password, with a fade of 250 and a slide of
        // 280 driven by the remembered OffsetLambdas(9).
        val visible = password.length > 0
        val fadeIn = H.a(o.d_2.r(250, 0, null, 6), 2)
        val slideSpec = o.d_2.r(280, 0, null, 6)
        composer.Q(751196702)
        var offsetSlot = composer.G()
        if (offsetSlot === N.l_2.a) {
            offsetSlot = OffsetLambdas(9)
            composer.a0(offsetSlot)
        }
        val offset = offsetSlot as k_2
        composer.p(false)
        val slideOffset = J1.H(4, offset)
        androidx.compose.animation.a_2.b(
            visible, resultModifier,
            fadeIn.a(M_2(Z_2(null, n.W_2(slideOffset, slideSpec), null, null, false, null, 61))), null, null,
            V.f_2.b(1837353376, StrengthIndicatorContent(strength, color), composer), composer,
            (flags and 0x70) or 0x30180, 24
        )
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = LabeledRestart(changed, 0, resultModifier, password)
    }
}

/**
 * Loads the class through loader, or the bootstrap loader when loader is null, without running
 * static initialisers. ClassNotFoundException becomes null, while other linkage errors still
 * propagate.
 */
fun tryLoadClass(loader: ClassLoader?, fqName: String): Class<*>? {
    var type: Class<*>? = null
    try {
        type = Class.forName(fqName, false, loader)
    } catch (e: ClassNotFoundException) {
    }
    return type
}

fun TitledScreen(
    title: String,
    subtitle: String,
    onBack: F4.a_2,
    modifier: Z.o_2?,
    actions: F4.n_2?,
    content: V.a_2,
    composer: p_2,
    changed: Int,
    defaults: Int,
) {
    // Wraps TitledScreenContent in D_2.d together with the theme's dark flag. When defaults has
    // bit 0x10, the body replaces actions with TitledScreenDefaults.emptyActions, and that
    // resolved value is what the restart object stores.
    composer.S(-2032316510)
    var dirty = if ((changed and 6) == 0) (if (composer.f(title)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(subtitle)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onBack)) 256 else 128)
    }
    var flags = dirty or 0xc00
    val actionsDefault = defaults and 0x10
    var resolvedActions: F4.n_2?
    if (actionsDefault != 0) {
        flags = dirty or 0x6c00
        resolvedActions = actions
    } else if ((changed and 0x6000) == 0) {
        resolvedActions = actions
        flags = flags or (if (composer.h(actions)) 16384 else 8192)
    } else {
        resolvedActions = actions
    }
    val resultModifier: Z.o_2?
    val finalFlags = if ((0x30000 and changed) == 0) flags or (if (composer.h(content)) 131072 else 65536) else flags
    if ((finalFlags and 0x12493) == 74898 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        resolvedActions = if (actionsDefault != 0) TitledScreenDefaults.emptyActions else resolvedActions
        val dark = isDarkTheme(composer)
        D_2.d(
            null, dark,
            V.f_2.b(-73551143, TitledScreenContent(base, onBack, title, subtitle, dark, content, resolvedActions), composer),
            composer, 384, 1
        )
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = TitledScreenRestart(title, subtitle, onBack, resultModifier, resolvedActions, content, changed, defaults)
    }
}

/**
 * Moves the range's start and end (read with H0.J_2.e and d) to where they fall once the deleted
 * span is removed. H0.J_2.c(deleted) is the amount later positions move back. A range wholly
 * before the deletion stays put, and one wholly after shifts: with deletion 2..5 and c 3, range
 * 8..10 becomes 5..7.
 */
fun updateRangeAfterDelete(range: Long, deleted: Long): Long {
    var start = H0.J_2.e(range)
    var end = H0.J_2.d(range)
    if (H0.J_2.e(deleted) < H0.J_2.d(range) && H0.J_2.e(range) < H0.J_2.d(deleted)) {
        // A range inside the deletion collapses to the deletion start, and a deletion inside the
        // range shortens only the end. A range that begins first is cut at the deletion start. One
        // that begins inside the deletion moves its start there and pulls its end back. With
        // deletion 2..5 and c 3: 3..4 becomes 2..2, 1..8 becomes 1..5, 1..4 becomes 1..2, and 4..9
        // becomes 2..6.
        if (H0.J_2.e(deleted) <= H0.J_2.e(range) && H0.J_2.d(range) <= H0.J_2.d(deleted)) {
            start = H0.J_2.e(deleted)
            end = start
        } else if (H0.J_2.e(range) <= H0.J_2.e(deleted) && H0.J_2.d(deleted) <= H0.J_2.d(range)) {
            end -= H0.J_2.c(deleted)
        } else {
            val deletedStart = H0.J_2.e(deleted)
            if (start >= H0.J_2.d(deleted) || deletedStart > start) {
                end = H0.J_2.e(deleted)
            } else {
                start = H0.J_2.e(deleted)
                end -= H0.J_2.c(deleted)
            }
        }
    } else if (end > H0.J_2.e(deleted)) {
        start -= H0.J_2.c(deleted)
        end -= H0.J_2.c(deleted)
    }
    return H4.a_2.d(start, end)
}

fun PromptAction(
    prompt: String,
    actionLabel: String,
    onAction: F4.a_2,
    modifier: Z.o_2?,
    composer: p_2,
    changed: Int,
) {
    // Lays out a full-width row with the prompt in the muted colour and an E0_2.j button labelled
    // through ComposableSlots(actionLabel, 2). onAction's slot (bits 7-9) is shifted down 6 into
    // the first slot of that call.
    composer.S(-904162433)
    var dirty = if ((changed and 6) == 0) (if (composer.f(prompt)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(actionLabel)) 32 else 16)
    }
    val flags = (if ((changed and 0x180) == 0) dirty or (if (composer.h(onAction)) 256 else 128) else dirty) or 0xc00
    val resultModifier: Z.o_2?
    if ((flags and 0x493) == 1170 && composer.x()) {
        composer.L()
        resultModifier = modifier
    } else {
        val base = Z.l_2.a
        val rowModifier = androidx.compose.foundation.layout.c_2.b(base, 1.0f)
        val measurePolicy = Q_2.a(u.l_2.d, Z.b_2.m, composer, 54)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, rowModifier)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        val style = (composer.k(R2_2.a) as Q2_2).k
        L2_2.b(
            prompt, null, AppColors.mutedTextColor(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, style, composer, flags and 0xe, 0, 65530
        )
        E0_2.j(
            onAction, null, false, null, null, null, null, null, null,
            V.f_2.b(-963135682, ComposableSlots(actionLabel, 2), composer), composer,
            ((flags shr 6) and 0xe) or 0x30000000, 510
        )
        composer.p(true)
        resultModifier = base
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = PromptActionRestart(prompt, actionLabel, onAction, resultModifier, changed)
    }
}

fun obtainComposeViewModel(
    modelClass: Class<*>,
    owner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory?,
    extras: C1.c_2,
    composer: p_2,
): ViewModel {
    // Converts the Java class with H4.a_2.C and calls obtainViewModel with no key, so the default
    // class-name key applies.
    composer.R(-1566358618)
    val viewModel = owner.obtainViewModel(H4.a_2.C(modelClass), null, factory, extras)
    composer.p(false)
    return viewModel
}

fun StyledTextField(
    value: String,
    onValueChange: k_2,
    label: String,
    modifier: Z.o_2,
    icon: f_2?,
    keyboardType: Int,
    isPassword: Boolean,
    passwordVisible: Boolean,
    onTogglePassword: F4.a_2?,
    composer: p_2,
    changed: Int,
    defaults: Int,
) {
    // Wraps H2_2.a with theme-aware colours, a focus-driven border, an optional leading icon and,
    // for password fields, a visibility toggle. Defaults bits 0x20, 0x40, 0x80 and 0x100 stand for
    // keyboardType, isPassword, passwordVisible and onTogglePassword. A defaulted argument's slot
    // is marked instead of compared. Its value is replaced only when the body runs: keyboard 1,
    // false, false and null.
    composer.S(-1382635706)
    var keyboard = keyboardType
    var password = isPassword
    var visible = passwordVisible
    var dirty = if ((changed and 6) == 0) (if (composer.f(value)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onValueChange)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(label)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.f(icon)) 16384 else 8192)
    }
    val keyboardDefault = 0x20 and defaults
    if (keyboardDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.d(keyboard)) 131072 else 65536)
    }
    val passwordDefault = defaults and 0x40
    if (passwordDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.g(password)) 1048576 else 524288)
    }
    val visibleDefault = 0x80 and defaults
    if (visibleDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.g(visible)) 8388608 else 4194304)
    }
    val toggleDefault = 0x100 and defaults
    var toggle: F4.a_2?
    if (toggleDefault != 0) {
        dirty = dirty or 0x6000000
        toggle = onTogglePassword
    } else {
        toggle = onTogglePassword
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or (if (composer.h(onTogglePassword)) 67108864 else 33554432)
        }
    }
    // Mask 0x2492493 holds bit 0 and the value-2 bit of all nine slots. The value 38347922 needs
    // every slot set to that bit, with bit 0 clear.
    if ((dirty and 0x2492493) == 38347922 && composer.x()) {
        composer.L()
    } else {
        if (keyboardDefault != 0) {
            keyboard = 1
        }
        if (passwordDefault != 0) {
            password = false
        }
        if (visibleDefault != 0) {
            visible = false
        }
        if (toggleDefault != 0) {
            toggle = null
        }
        val dark = isDarkTheme(composer)
        composer.Q(-1637711012)
        var sourceSlot = composer.G()
        if (sourceSlot === N.l_2.a) {
            sourceSlot = t.k_2()
            composer.a0(sourceSlot)
        }
        val interactionSource = sourceSlot as t.k_2
        composer.p(false)
        // Focus comes from q_2.d on the remembered interaction source, which is also passed to
        // H2_2.a. The border target is the focus colour when focused, otherwise the border colour
        // at 0.7 alpha in a dark theme and 0.85 in a light one. U_2.a animates towards that target
        // under the label fieldBorder.
        val focused = q_2.d(interactionSource, composer, 6)
        val focusColor = if (dark) AppColors.accentEnd else AppColors.accentStart
        val borderTarget: Long
        if (focused.value as Boolean) {
            composer.Q(-1637702208)
            composer.p(false)
            borderTarget = focusColor
        } else if (dark) {
            composer.Q(-1637700377)
            borderTarget = g0.t_2.b(AppColors.borderColor(composer), 0.7f)
            composer.p(false)
        } else {
            composer.Q(-1637698392)
            borderTarget = g0.t_2.b(AppColors.borderColor(composer), 0.85f)
            composer.p(false)
        }
        val borderColor = U_2.a(borderTarget, null, "fieldBorder", composer, 384, 10)
        // The focused container alpha is 0.55 dark or 0.98 light, and the unfocused one 0.35 or
        // 0.72. The disabled container uses 0.7 of the unfocused value, which is 0.245 dark or
        // 0.504 light.
        val focusedContainerAlpha = if (dark) 0.55f else 0.98f
        val unfocusedContainerAlpha: Float
        if (dark) {
            unfocusedContainerAlpha = 0.35f
        } else {
            unfocusedContainerAlpha = 0.72f
        }
        val shape = A.e_2.a(14f)
        val fieldModifier = q_2.b(
            U5.n_2.k(androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), shape), 1f,
            (borderColor.value as g0.t_2).a, shape
        )
        val keyboardOptions = B.k0_2(keyboard, 123)
        // The text goes through N0.t_2() only for a password that is not currently visible; every
        // other case uses N0.H.b.
        val transformation: N0.I = if (password && !visible) N0.t_2() else N0.H.b
        composer.Q(-1637673931)
        val cursorColor: Long
        val leadingIcon: V.a_2?
        if (icon != null) {
            cursorColor = focusColor
            leadingIcon = V.f_2.b(-147856574, LeadingIconContent(cursorColor, icon, focused), composer)
        } else {
            cursorColor = focusColor
            leadingIcon = null
        }
        composer.p(false)
        composer.Q(-1637661774)
        // The trailing toggle is composed only when the field is a password field and a toggle
        // callback exists; without a callback there is no trailing slot.
        val trailingIcon = if (password && toggle != null) {
            V.f_2.b(885714143, PasswordToggleContent(toggle, visible), composer)
        } else {
            null
        }
        composer.p(false)
        val focusedContainer = g0.t_2.b(AppColors.contentColor(composer), focusedContainerAlpha)
        val unfocusedContainer = g0.t_2.b(AppColors.contentColor(composer), unfocusedContainerAlpha)
        val disabledContainer = g0.t_2.b(AppColors.contentColor(composer), unfocusedContainerAlpha * 0.7f)
        val transparent = g0.t_2.f
        val labelColor = AppColors.labelColor(composer)
        val focusedText = AppColors.textColor(composer)
        val unfocusedText = AppColors.textColor(composer)
        val unspecified = g0.t_2.g
        // The full default colour set is built once per colour scheme from its c0_2.c entries and
        // kept in the scheme's U field. Later calls read it back and pass this field's overrides
        // through a(), with g0.t_2.g in the positions not overridden.
        val colorScheme = composer.k(c0_2.a) as K.a0_2
        var defaultColors = colorScheme.U
        composer.Q(27085453)
        if (defaultColors == null) {
            defaultColors = y2_2(
                c0_2.c(colorScheme, 18), c0_2.c(colorScheme, 18), g0.t_2.b(c0_2.c(colorScheme, 18), 0.38f), c0_2.c(colorScheme, 18),
                c0_2.c(colorScheme, 39), c0_2.c(colorScheme, 39), c0_2.c(colorScheme, 39), c0_2.c(colorScheme, 39), c0_2.c(colorScheme, 26),
                c0_2.c(colorScheme, 2), composer.k(F.a0_2.a) as F.Z_2, c0_2.c(colorScheme, 26), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 18), 0.38f), c0_2.c(colorScheme, 2), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 18), 0.38f), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 18), 0.38f), c0_2.c(colorScheme, 2), c0_2.c(colorScheme, 26), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 18), 0.38f), c0_2.c(colorScheme, 2), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 18), 0.38f), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 18), 0.38f), c0_2.c(colorScheme, 2), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 19), 0.38f), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19), c0_2.c(colorScheme, 19),
                g0.t_2.b(c0_2.c(colorScheme, 19), 0.38f), c0_2.c(colorScheme, 19)
            )
            colorScheme.U = defaultColors
        }
        composer.p(false)
        val colors = defaultColors.a(
            focusedText, unfocusedText, unspecified, unspecified, focusedContainer, unfocusedContainer,
            disabledContainer, unspecified, cursorColor, unspecified, null, transparent, transparent, transparent,
            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
            unspecified, cursorColor, labelColor, unspecified, unspecified, unspecified, unspecified, unspecified,
            unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
            unspecified, unspecified, unspecified, unspecified, unspecified
        )
        // Only the value and callback slots of dirty are forwarded, plus fixed flags. The label is
        // wrapped in LabelContent.
        H2_2.a(
            value, onValueChange, fieldModifier, false, false, null,
            V.f_2.b(1243499810, LabelContent(label, 0), composer), null, leadingIcon, trailingIcon, null, null,
            null, false, transformation, keyboardOptions, null, true, 0, 0, interactionSource, shape, colors,
            composer, (0xe and dirty) or 0x180000 or (dirty and 0x70), 12582912, 6
        )
    }
    val scope = composer.r()
    if (scope != null) {
        // The restart object receives the resolved keyboard, password, visible and toggle values,
        // together with the original changed and defaults.
        scope.d = StyledTextFieldRestart(
            value, onValueChange, label, modifier, icon, keyboard, password, visible, toggle, changed, defaults
        )
    }
}

fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    // Each rule is reported through a.a_2.D with a message naming the values: neither maximum
    // below its minimum, and no negative minimum. packConstraints then encodes the four values.
    if (maxWidth < minWidth) {
        a.a_2.D("maxWidth(" + maxWidth + ") must be >= than minWidth(" + minWidth + ")")
    }
    if (maxHeight < minHeight) {
        a.a_2.D("maxHeight(" + maxHeight + ") must be >= than minHeight(" + minHeight + ")")
    }
    if (!(minWidth >= 0 && minHeight >= 0)) {
        a.a_2.D("minWidth(" + minWidth + ") and minHeight(" + minHeight + ") must be >= 0")
    }
    return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
}

fun createMaxConstraints(maxWidth: Int, maxHeight: Int, mask: Int): Long {
    // Both minimums are 0. Mask value 2 makes the width unbounded (Int.MAX_VALUE) and 8 the
    // height, so mask 10 ignores both given maxima.
    return createConstraints(
        0,
        if ((mask and 2) != 0) Int.MAX_VALUE else maxWidth,
        0,
        if ((mask and 8) != 0) Int.MAX_VALUE else maxHeight
    )
}

fun LeakTestResultSection(state: LeakTestState, onRun: F4.a_2, composer: p_2, changed: Int) {
    composer.S(-1188978025)
    // state is compared with composer.f while bit 8 of changed is clear and with composer.h when
    // that bit is set.
    var dirty = if ((changed and 6) == 0) {
        (if (if ((changed and 8) == 0) composer.f(state) else composer.h(state)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onRun)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        composer.Q(1727704896)
        val running = state.running
        val base = Z.l_2.a
        // While a run is in progress, only a status text and a button wired to onRun appear. The
        // function then closes its group with p(false), registers LeakTestResultRestart variant 0
        // and returns early. The result branch registers variant 1.
        if (running) {
            L2_2.b(
                r2.a_2.P(2131820802, composer), null, AppColors.mutedTextColor(composer), 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, (composer.k(R2_2.a) as Q2_2).k, composer, 0, 0, 65530
            )
            u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, 8f))
            D_2.k(r2.a_2.P(2131820809, composer), onRun, null, false, false, false, composer, dirty and 0x70, 60)
            composer.p(false)
            val scope = composer.r()
            if (scope != null) {
                scope.d = LeakTestResultRestart(state, onRun, changed, 0)
            }
            return
        }
        composer.p(false)
        // Status keys for a DNS failure, an IP failure and both failing each map to their own
        // message. Every other key, null included, uses the fallback resource. The colour is
        // success only when neither ipLeak nor dnsLeak is set.
        val messageRes = when (state.statusKey) {
            "leak_test_dns_failed" -> 2131820805
            "leak_test_ip_failed" -> 2131820806
            "leak_test_both_failed" -> 2131820801
            else -> 2131820807
        }
        val statusColor = if (!state.ipLeak && !state.dnsLeak) AppColors.success else AppColors.error
        val message = r2.a_2.P(messageRes, composer)
        val weight = M0.z_2.i
        val typography = R2_2.a
        L2_2.b(
            message, null, statusColor, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            (composer.k(typography) as Q2_2).j, composer, 196608, 0, 65498
        )
        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, 8f))
        val ipText = r2.a_2.Q(2131820808, arrayOf<Any?>(state.ipAddress), composer)
        val ipStyle = (composer.k(typography) as Q2_2).l
        L2_2.b(
            ipText, null, AppColors.mutedTextColor(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, ipStyle, composer, 0, 0, 65530
        )
        val dnsText = r2.a_2.Q(2131820813, arrayOf<Any?>(state.dnsAddress), composer)
        val dnsStyle = (composer.k(typography) as Q2_2).l
        L2_2.b(
            dnsText, null, AppColors.mutedTextColor(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, dnsStyle, composer, 0, 0, 65530
        )
        composer.Q(1727753319)
        val servers = state.dnsServers
        // The server line is shown only for a non-empty list, joined with a comma and space,
        // inside its own Q/p group.
        if (!(servers as Collection<*>).isEmpty()) {
            val serversText = r2.a_2.Q(2131820804, arrayOf<Any?>(o_2.W(servers, ", ", null, null, null, 62)), composer)
            val serversStyle = (composer.k(typography) as Q2_2).l
            L2_2.b(
                serversText, null, AppColors.mutedTextColor(composer), 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, serversStyle, composer, 0, 0, 65530
            )
        }
        composer.p(false)
        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, 12f))
        D_2.k(r2.a_2.P(2131820810, composer), onRun, null, false, false, false, composer, dirty and 0x70, 60)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = LeakTestResultRestart(state, onRun, changed, 1)
    }
}

fun createParagraph(
    text: String,
    style: H0.K_2,
    constraints: Long,
    density: T0.b_2,
    fontFamilyResolver: M0.n_2,
    spanStyles: t4.w_2,
    maxLines: Int,
    mask: Int,
): H0.a_2 {
    val empty = t4.w_2.b
    // Mask value 0x20 swaps spanStyles for the empty t4.w_2.b. That empty value always fills the
    // fourth argument of P0.d_2, and H0.a_2 wraps the result with maxLines, false and constraints.
    val spans = if ((mask and 0x20) != 0) empty else spanStyles
    return H0.a_2(P0.d_2(text, style, spans, empty, fontFamilyResolver, density), maxLines, false, constraints)
}

fun LeakTestScreen(onBack: F4.a_2, viewModel: LeakTestViewModel?, composer: p_2, changed: Int) {
    composer.S(851774163)
    val dirty = if ((changed and 6) == 0) (if (composer.h(onBack)) 4 else 2) or changed else changed
    var model = viewModel
    if (((if ((changed and 0x30) == 0) dirty or 0x10 else dirty) and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        composer.N()
        var enabledCount = 0
        // The passed view model is kept only when bit 1 of changed is set and composer.w() is
        // false. Otherwise it is replaced by one obtained from the LocalViewModelStoreOwner. A
        // missing owner throws IllegalStateException, and an owner without
        // HasDefaultViewModelProviderFactory falls back to the C1.a_2.b extras.
        if ((changed and 1) != 0 && !composer.w()) {
            composer.L()
        } else {
            composer.R(1890788296)
            val owner = D1.b_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = q_2.g(owner, composer)
            composer.R(1729797275)
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                C1.a_2.b
            }
            val created = obtainComposeViewModel(LeakTestViewModel::class.java, owner, factory, extras, composer)
            composer.p(false)
            composer.p(false)
            model = created as LeakTestViewModel
        }
        composer.q()
        val options = a.a_2.n(model!!.options, composer)
        val status = a.a_2.n(model.status, composer)
        composer.Q(435200128)
        var expandedSlot = composer.G()
        if (expandedSlot === N.l_2.a) {
            // The expanded state is remembered and starts as true.
            expandedSlot = N.d_2.L(java.lang.Boolean.TRUE, V_2.h)
            composer.a0(expandedSlot)
        }
        val expanded = expandedSlot as b0_2
        composer.p(false)
        // The number of true values among ipCheck, dnsCheck, killSwitchCheck and expanded sets the
        // size for LeakTestContent as count * 23 + 8. Two enabled checks while expanded give 3 *
        // 23 + 8 = 77; all off and collapsed give 8.
        val flags = t4.p_2.s(
            (options.value as CheckOptions).ipCheck,
            (options.value as CheckOptions).dnsCheck,
            (options.value as CheckOptions).killSwitchCheck,
            expanded.value as Boolean
        ) as Iterable<*>
        if (flags !is Collection<*> || !flags.isEmpty()) {
            for (flag in flags) {
                if ((flag as Boolean) && ++enabledCount < 0) {
                    t4.p_2.w()
                }
            }
        }
        D_2.d(
            null, false,
            V.f_2.b(-499081668, LeakTestContent(onBack, enabledCount * 23 + 8, model, options, expanded, status), composer),
            composer, 384, 3
        )
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = ScreenRestart(changed, onBack, model, 1)
    }
}

fun RewardedScreen(onClose: F4.a_2?, onShowRewardedAd: F4.n_2, viewModel: RewardedViewModel?, composer: p_2, changed: Int) {
    composer.S(230086093)
    var dirty = if ((changed and 6) == 0) (if (composer.h(onClose)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onShowRewardedAd)) 32 else 16)
    }
    var model = viewModel
    // The view-model slot is forced with 0x80, so 0x93 against 146 needs onClose and
    // onShowRewardedAd unchanged.
    if (((if ((changed and 0x180) == 0) dirty or 0x80 else dirty) and 0x93) == 146 && composer.x()) {
        composer.L()
    } else {
        composer.N()
        if ((changed and 1) != 0 && !composer.w()) {
            composer.L()
        } else {
            // Resolves the view model the same way as LeakTestScreen, for RewardedViewModel. Its
            // uiState is read through a.a_2.n and passed with both callbacks to RewardedContent
            // inside D_2.d with true.
            composer.R(1890788296)
            val owner = D1.b_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = q_2.g(owner, composer)
            composer.R(1729797275)
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                C1.a_2.b
            }
            val created = obtainComposeViewModel(RewardedViewModel::class.java, owner, factory, extras, composer)
            composer.p(false)
            composer.p(false)
            model = created as RewardedViewModel
        }
        composer.q()
        val state = a.a_2.n(model!!.uiState, composer)
        D_2.d(
            null, true,
            V.f_2.b(1139014134, RewardedContent(onClose, model, onShowRewardedAd, state, 1), composer),
            composer, 432, 1
        )
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = RewardedScreenRestart(onClose, onShowRewardedAd, model, changed, 3)
    }
}

fun RocketBanner(text: String, composer: p_2, changed: Int) {
    composer.S(144737450)
    val dirty = if ((changed and 6) == 0) (if (composer.f(text)) 4 else 2) or changed else changed
    // Lays out a full-width row: the Filled.RocketLaunch icon at size 24, tinted
    // AppColors.accentEnd with end padding 8, then the text with weight M0.z_2.h. The icon is
    // built once into the static U5.n_2.c. text is the only tracked argument, so the skip test is
    // mask 3 against 2.
    if ((dirty and 3) == 2 && composer.x()) {
        composer.L()
    } else {
        val base = Z.l_2.a
        val rowModifier = androidx.compose.foundation.layout.c_2.b(base, 1.0f)
        val measurePolicy = Q_2.a(u.l_2.d, Z.b_2.m, composer, 54)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, rowModifier)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        var icon = U5.n_2.c
        if (icon == null) {
            val builder = m0.e_2("Filled.RocketLaunch", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = g0.S_2(g0.t_2.b)
            val path = V0(3, false)
            path.j(9.19f, 6.35f)
            path.e(-2.04f, 2.29f, -3.44f, 5.58f, -3.57f, 5.89f)
            path.h(2.0f, 10.69f)
            path.i(4.05f, -4.05f)
            path.e(0.47f, -0.47f, 1.15f, -0.68f, 1.81f, -0.55f)
            path.h(9.19f, 6.35f)
            path.h(9.19f, 6.35f)
            path.c()
            path.j(11.17f, 17.0f)
            path.e(0.0f, 0.0f, 3.74f, -1.55f, 5.89f, -3.7f)
            path.e(5.4f, -5.4f, 4.5f, -9.62f, 4.21f, -10.57f)
            path.e(-0.95f, -0.3f, -5.17f, -1.19f, -10.57f, 4.21f)
            path.d(8.55f, 9.09f, 7.0f, 12.83f, 7.0f, 12.83f)
            path.h(11.17f, 17.0f)
            path.c()
            path.j(17.65f, 14.81f)
            path.e(-2.29f, 2.04f, -5.58f, 3.44f, -5.89f, 3.57f)
            path.h(13.31f, 22.0f)
            path.i(4.05f, -4.05f)
            path.e(0.47f, -0.47f, 0.68f, -1.15f, 0.55f, -1.81f)
            path.h(17.65f, 14.81f)
            path.h(17.65f, 14.81f)
            path.c()
            path.j(9.0f, 18.0f)
            path.e(0.0f, 0.83f, -0.34f, 1.58f, -0.88f, 2.12f)
            path.d(6.94f, 21.3f, 2.0f, 22.0f, 2.0f, 22.0f)
            path.l(0.7f, -4.94f, 1.88f, -6.12f)
            path.d(4.42f, 15.34f, 5.17f, 15.0f, 6.0f, 15.0f)
            path.d(7.66f, 15.0f, 9.0f, 16.34f, 9.0f, 18.0f)
            path.c()
            path.j(13.0f, 9.0f)
            path.e(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
            path.l(2.0f, 0.9f, 2.0f, 2.0f)
            path.l(-0.9f, 2.0f, -2.0f, 2.0f)
            path.k(13.0f, 10.1f, 13.0f, 9.0f)
            path.c()
            m0.e_2.a(builder, path.b, fill)
            icon = builder.b()
            U5.n_2.c = icon
        }
        val tint = AppColors.accentEnd
        A0.b(
            icon, null,
            androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.c_2.i(base, 24f), 0.0f, 0.0f, 8f, 0.0f, 11
            ),
            tint, composer, 432, 0
        )
        L2_2.b(
            text, null, 0L, 0L, null, M0.z_2.h, null, 0L, null, S0.i_2(3), 0L, 0, false, 0, 0, null, null, composer,
            (dirty and 0xe) or 0x30000, 0, 130526
        )
        composer.p(true)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = RocketBannerRestart(text, changed, 0)
    }
}

fun semanticsNodeOf(layoutNode: y0.D_2, mergingEnabled: Boolean): F0.o_2 {
    // Runs the same walk as findMergingSemanticsNode but accepts the first m0_2 it reaches without
    // checking s0().
    var node: n_2? = layoutNode.x.f as n_2
    var found: n_2? = null
    if ((node!!.f and 8) != 0) {
        outer@ while (node != null) {
            if ((node.d and 8) != 0) {
                var current: n_2? = node
                var stack: P.d_2? = null
                while (current != null) {
                    if (current is m0_2) {
                        found = current
                        break@outer
                    }
                    if ((current.d and 8) != 0 && current is m_2) {
                        var child = current.q
                        var count = 0
                        while (child != null) {
                            if ((child.d and 8) != 0) {
                                if (++count == 1) {
                                    current = child
                                } else {
                                    if (stack == null) {
                                        stack = P.d_2(arrayOfNulls<n_2>(16))
                                    }
                                    if (current != null) {
                                        stack.b(current)
                                        current = null
                                    }
                                    stack.b(child)
                                }
                            }
                            child = child.h
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    current = y0.f_2.f(stack)
                }
            }
            if ((node.f and 8) == 0) {
                break
            }
            node = node.h
        }
    }
    // If the walk finds nothing, or layoutNode.o() is null, the !! operators throw
    // NullPointerException. Otherwise F0.o_2 is built from the found node's b, mergingEnabled,
    // layoutNode and that configuration.
    val outerNode = found!!.b
    val configuration = layoutNode.o()!!
    return F0.o_2(outerNode, mergingEnabled, layoutNode, configuration)
}

fun SplashError(errorKey: String?, onRetry: F4.a_2, composer: p_2, changed: Int) {
    composer.S(-56223328)
    var dirty = if ((changed and 6) == 0) (if (composer.f(errorKey)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(onRetry)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        // The key no_internet has its own resource. splash_load_failed and every other key, null
        // included, share one resource but sit in separate groups.
        val message = if (errorKey == "no_internet") {
            G.h(composer, -466077086, 2131820897, composer, false)
        } else if (errorKey == "splash_load_failed") {
            G.h(composer, -466074871, 2131820985, composer, false)
        } else {
            G.h(composer, -466072951, 2131820985, composer, false)
        }
        val alignment = Z.b_2.p
        val base = Z.l_2.a
        val measurePolicy = u.t_2.a(u.l_2.c, alignment, composer, 48)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, base)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        val textColor = AppColors.mutedTextColor(composer)
        L2_2.b(
            message, androidx.compose.foundation.layout.a_2.i(base, 16f, 0.0f, 2), textColor, 0L, null, null, null,
            0L, null, S0.i_2(3), 0L, 0, false, 0, 0, null, null, composer, 48, 0, 130552
        )
        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, 12f))
        // onRetry's slot (bits 4-6) is shifted down 3 into the first slot of E0_2.b, whose label
        // comes from SplashSlots.retryLabel.
        E0_2.b(
            onRetry, null, false, null, null, null, null, null, null, SplashSlots.retryLabel, composer,
            ((dirty shr 3) and 0xe) or 0x30000000, 510
        )
        composer.p(true)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = ScreenRestart(changed, errorKey, onRetry, 4)
    }
}

fun SplashScreen(onNavigateHome: F4.a_2, viewModel: SplashViewModel?, composer: p_2, changed: Int) {
    composer.S(800391569)
    var dirty = if ((changed and 6) == 0) (if (composer.h(onNavigateHome)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or 0x10
    }
    var model = viewModel
    if ((dirty and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        composer.N()
        // Resolves the view model the same way as LeakTestScreen, for SplashViewModel; a model
        // passed in is kept only when bit 1 of changed is set and composer.w() is false.
        if ((changed and 1) != 0 && !composer.w()) {
            composer.L()
        } else {
            composer.R(1890788296)
            val owner = D1.b_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = q_2.g(owner, composer)
            composer.R(1729797275)
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                C1.a_2.b
            }
            val created = obtainComposeViewModel(SplashViewModel::class.java, owner, factory, extras, composer)
            composer.p(false)
            composer.p(false)
            model = created as SplashViewModel
        }
        // masked clears the view-model slot, so only two things rebuild NavigateHomeEffect:
        // onNavigateHome's slot reading 4, or composer.f(state) reporting a different state
        // object. N.d_2.e is keyed on the ready flag of the current SplashState.
        val masked = dirty and 0x70.inv()
        composer.q()
        val state = a.a_2.n(model!!.uiState, composer)
        val ready = (state.value as SplashState).ready
        composer.Q(1205432419)
        val invalid = ((masked and 0xe) == 4) or composer.f(state)
        var effectSlot = composer.G()
        if (invalid || effectSlot === N.l_2.a) {
            effectSlot = NavigateHomeEffect(onNavigateHome, state, null)
            composer.a0(effectSlot)
        }
        val effect = effectSlot as F4.n_2
        composer.p(false)
        N.d_2.e(effect, composer, ready)
        D_2.d(null, true, V.f_2.b(332181882, SplashContent(5, model, state), composer), composer, 432, 1)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = ScreenRestart(changed, onNavigateHome, model, 3)
    }
}

fun UpdateRequired(message: String, storeUrl: String?, composer: p_2, changed: Int) {
    composer.S(1862405285)
    var dirty = if ((changed and 6) == 0) (if (composer.f(message)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(storeUrl)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && composer.x()) {
        composer.L()
    } else {
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        val alignment = Z.b_2.p
        val base = Z.l_2.a
        val measurePolicy = u.t_2.a(u.l_2.c, alignment, composer, 48)
        val compositeKey = composer.P
        val localMap = composer.m()
        val materialized = Z.a_2.d(composer, base)
        val factory = y0.i_2.b
        composer.U()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.d0()
        }
        N.d_2.S(y0.i_2.e, composer, measurePolicy)
        N.d_2.S(y0.i_2.d, composer, localMap)
        val setKey = y0.i_2.f
        if (composer.O_3 || composer.G() != compositeKey) {
            d_2.t(compositeKey, composer, compositeKey, setKey)
        }
        N.d_2.S(y0.i_2.c, composer, materialized)
        val textColor = AppColors.warning
        L2_2.b(
            message, androidx.compose.foundation.layout.a_2.i(base, 16f, 0.0f, 2), textColor, 0L, null, null, null,
            0L, null, S0.i_2(3), 0L, 0, false, 0, 0, null, null, composer, (dirty and 0xe) or 0x30, 0, 130552
        )
        // Falls back to the store page of this app when no usable link was given.
        var link = storeUrl
        // A null storeUrl, or one that V5.m_2.q0 accepts, is replaced by the store details page
        // for this app's package name, taken from the local Context.
        if (storeUrl != null) {
            if (V5.m_2.q0(storeUrl)) {
                link = null
            }
            if (link == null) {
                link = Strings.concat("https://play.google.com/store/apps/details?id=", context.packageName)
            }
        } else {
            link = Strings.concat("https://play.google.com/store/apps/details?id=", context.packageName)
        }
        u.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(base, 12f))
        composer.Q(-910998058)
        // OpenStoreAction is rebuilt whenever the context or the link differs, so the button's
        // callback carries the current pair.
        val invalid = composer.h(context) or composer.f(link)
        var actionSlot = composer.G()
        if (invalid || actionSlot === N.l_2.a) {
            actionSlot = OpenStoreAction(context, link, 0)
            composer.a0(actionSlot)
        }
        val openStore = actionSlot as F4.a_2
        composer.p(false)
        E0_2.b(openStore, null, false, null, null, null, null, null, null, SplashSlots.updateLabel, composer, 805306368, 510)
        composer.p(true)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = TextPairRestart(changed, 2, message, storeUrl)
    }
}

fun LoadingSpinner(changed: Int, composer: p_2) {
    composer.S(1856579251)
    // changed == 0 is the only skip case, tested together with composer.x(). The rotation runs
    // from 0 to 360 using o.d_2.r(1200, ...) under o.d_2.o with the label rot. The draw lambda
    // U5.o_2(rotation, 7) is rebuilt only when the rotation object differs.
    if (changed == 0 && composer.x()) {
        composer.L()
    } else {
        val rotation = o.d_2.g(
            o.d_2.p("splash", composer, 0), 0.0f, 360.0f,
            o.d_2.o(o.d_2.r(1200, 0, A_2.b, 2), 0, 6), "rot", composer, 29112, 0
        )
        val spinnerModifier = androidx.compose.foundation.layout.c_2.i(Z.l_2.a, 48f)
        composer.Q(-1381194399)
        val invalid = composer.f(rotation)
        var drawSlot = composer.G()
        if (invalid || drawSlot === N.l_2.a) {
            drawSlot = U5.o_2(rotation, 7)
            composer.a0(drawSlot)
        }
        val onDraw = drawSlot as k_2
        composer.p(false)
        n.g_2.c(spinnerModifier, onDraw, composer, 6)
    }
    val scope = composer.r()
    if (scope != null) {
        scope.d = LoadingRestart(changed, 2)
    }
}
