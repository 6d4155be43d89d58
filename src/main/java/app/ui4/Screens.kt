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
import app.theme.AppColors
import app.theme.ThemeColors
import app.theme.ThemeLocals
import u.Q_2
import u.T_2
import y0.m0_2
import y0.m_2

@JvmField
var cachedIconVector: f_2? = null

/**
 * Filled home icon, built on first use by getHomeIcon and returned from here afterwards.
 */
@JvmField
var homeIconCache: f_2? = null

/**
 * Filled settings icon, built on first use by getSettingsIcon and returned from here afterwards.
 */
@JvmField
var settingsIconCache: f_2? = null

@JvmField
var cachedFlag: Boolean = false

@JvmField
var cachedMethod: Method? = null

const val AnimatedFadeContentIndent: Int = 0

/**
 * Throws IllegalArgumentException quoting the character found. An index outside text fails inside
 * text[index] before the message is built.
 */
fun requireHyphen(index: Int, text: String) {
    if (text[index] != '-') {
        val message = d_2.o(index, "Expected '-' (hyphen) at index ", ", but was '").append(text[index]).append('\'')
            .toString()
        throw IllegalArgumentException(message)
    }
}

fun newBoundedExecutor(multi: Boolean): ExecutorService {
    val factory = c_2(multi)
    return Executors.newFixedThreadPool(
        Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)),
        factory
    )
}

/**
 * Writes count two-byte entries backwards, ending at offset high + 2 * count. The lowest byte of
 * value goes through the table into the last pair: the table entry's low byte lands at position-1
 * and its next byte at position-2. Example: high 0, count 2 fills bytes 3 and 2 first, then 1 and
 * 0. bytes must hold high + 2 * count entries.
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
 * Returns the largest finite maximum the other dimension can still hold once this size has taken
 * its bits: 13 leaves 18, 15 leaves 16, 16 leaves 15 and 18 leaves 13. Each result is 2^bits - 2,
 * because the stored value is the maximum plus one. For example, size 1000 gives 262142.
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
    // This branch returns the lower and upper bound pair computed recursively for both sides,
    // mapped back through K5.c_2.h onto the original type.
    if (K5.c_2.k(type)) {
        val lowerBounds = computeTypeBounds(K5.c_2.l(type))
        val upperBounds = computeTypeBounds(K5.c_2.z(type))

        val lowerBound = K5.c_2.h(K5.d_2.j(K5.c_2.l(lowerBounds.a as v_2), K5.c_2.z(upperBounds.a as v_2)), type)
        val upperBound = K5.c_2.h(K5.d_2.j(K5.c_2.l(lowerBounds.b as v_2), K5.c_2.z(upperBounds.b as v_2)), type)

        return P5.a_2(lowerBound, upperBound)
    }
    val constructor = type.v0()

    // When the constructor is x5.b_2, its projection decides which side receives the substituted
    // projection type. The other side gets e_2.E(type).o() or .n(). Any other projection kind is
    // rejected by the AssertionError.
    if (type.v0() is x5.b_2) {
        val projection = (constructor as x5.b_2).a()
        val projectionType = projection.b()
        val substituted = Y_2.h(projectionType, type.w0())

        return when (i_2.c(projection.a())) {
            1 -> P5.a_2(substituted, e_2.E(type).o())
            2 -> P5.a_2(Y_2.h(e_2.E(type).n(), type.w0()), substituted)
            else -> throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
        }
    }
    // The argument-by-argument approximation runs only when every constructor parameter has an
    // argument. With no arguments or a count mismatch, the type is its own lower and upper bound.
    if (!type.O().isEmpty() && type.O().size == constructor.getParameters().size) {
        val typeParameters = ArrayList<P5.d_2>()
        val substitutions = ArrayList<P5.d_2>()
        val parameters = constructor.getParameters()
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
            // An argument whose c() is true is stored unchanged in both lists and is not
            // approximated recursively.
            if (argument.c()) {
                typeParameters.add(substitution)
                substitutions.add(substitution)
                continue
            }
            val lowerBounds = computeTypeBounds(substitution.b)
            val upperBounds = computeTypeBounds(substitution.c)
            // The first list pairs lowerBounds.b with upperBounds.a and feeds the lower result.
            // The second pairs lowerBounds.a with upperBounds.b and feeds the upper result.
            typeParameters.add(P5.d_2(substitution.a, lowerBounds.b as v_2, upperBounds.a as v_2))
            substitutions.add(P5.d_2(substitution.a, lowerBounds.a as v_2, upperBounds.b as v_2))
        }

        val allConsistent = typeParameters.all { parameter -> L5.d_2.a.b(parameter.b, parameter.c) }
        // If any pair in the first list fails the L5.d_2 check, the lower bound falls back to
        // e_2.E(type).n() instead of being rebuilt.
        val lowerBound = if (!allConsistent) e_2.E(type).n() else approximateCapturedType(type, typeParameters)
        val upperBound = approximateCapturedType(type, substitutions)

        return P5.a_2(lowerBound, upperBound)
    }
    return P5.a_2(type, type)
}

/**
 * Bits needed for a size stored plus one: 1000 needs 13, 20000 needs 15, 50000 needs 16 and 100000
 * needs 18. The 255 result marks a size too large for any field, and packConstraints rejects it.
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
 * A null handler yields null rather than a proxy. type must be an interface, as
 * Proxy.newProxyInstance requires, and this file's class loader defines the proxy.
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
    // size carries two 32-bit values. The high half is matched with the j and h bounds, the low
    // half with the i and g bounds.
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
    // The result is built through createConstraints, so its order and sign checks also apply to
    // the combined bounds.
    return createConstraints(
        J_2.A(T0.a_2.j(b), T0.a_2.j(a), T0.a_2.h(a)),
        J_2.A(T0.a_2.h(b), T0.a_2.j(a), T0.a_2.h(a)),
        J_2.A(T0.a_2.i(b), T0.a_2.i(a), T0.a_2.g(a)),
        J_2.A(T0.a_2.g(b), T0.a_2.i(a), T0.a_2.g(a))
    )
}

fun constrainWidth(width: Int, constraints: Long): Int {
    return J_2.A(
        width,
        T0.a_2.i(constraints),
        T0.a_2.g(constraints)
    )
}

fun constrainHeight(height: Int, constraints: Long): Int {
    return J_2.A(
        height,
        T0.a_2.j(constraints),
        T0.a_2.h(constraints)
    )
}

fun createHandler(looper: Looper): Handler {
    // From API level 28 the handler comes from Z0.a_2.a. Older releases reach the three-argument
    // Handler constructor through reflection and pass true as its boolean.
    if (Build.VERSION.SDK_INT >= 28) {
        return Z0.a_2.a(looper)
    }
    try {
        return Handler::class.java
            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
            .newInstance(looper, null, java.lang.Boolean.TRUE)
    } catch (e: IllegalAccessException) {
        // If reflection fails, the fallback is a plain Handler(looper), which does not receive
        // that boolean.
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InstantiationException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: NoSuchMethodException) {
        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
        return Handler(looper)
    } catch (e: InvocationTargetException) {
        // An exception thrown inside the constructor is unwrapped: unchecked causes are rethrown
        // as they are, and any other cause is wrapped in RuntimeException.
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
    // An infinite maximum cannot decide the field width, so the minimum does. For example,
    // maxHeight Int.MAX_VALUE with minHeight 300 sizes the height fields from 300.
    val height = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBits = constraintBits(height)
    val width = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBits = constraintBits(width)

    // Width and height share 31 bits of field width. The 255 that constraintBits returns for sizes
    // of 262143 and above always fails this test. For example, a width of 1000 needs 13 bits,
    // which leaves at most 18 for the height.
    if (heightBits + widthBits > 31) {
        throw IllegalArgumentException(G.i("Can't represent a width of ", width, " and height of ", height, " in Constraints"))
    }

    // Maximums are stored plus one. Int.MAX_VALUE + 1 overflows to Int.MIN_VALUE, and its sign bit
    // makes (x shr 31).inv() zero, so an infinite maximum encodes as 0. For any other non-negative
    // maximum the mask is all ones and the value passes through unchanged.
    val maxWidthValue = maxWidth + 1
    val encodedMaxWidth = maxWidthValue and (maxWidthValue shr 31).inv()
    val maxHeightValue = maxHeight + 1
    val encodedMaxHeight = maxHeightValue and (maxHeightValue shr 31).inv()

    // Only the width field size is recorded, in the two low bits; the height fields take whatever
    // is left of the 31 bits. Widths other than 13, 15, 16 and 18 never get here, because the
    // check above has already thrown.
    val typeId = when (widthBits) {
        13 -> 0
        18 -> 3
        15 -> 1
        16 -> 2
        else -> 0
    }
    // shift is 0, 2, 3 or 5 for typeId 0 to 3, which is the number of width bits beyond 13.
    // Layout: typeId in bits 0-1, minWidth from bit 2, minHeight from bit 15+shift, maxWidth from
    // bit 33, maxHeight from bit 46+shift. In every case maxHeight ends exactly at bit 63.
    val shift = ((typeId and 2) shr 1) * 3 + ((typeId and 1) shl 1)

    // Example: packConstraints(0, 100, 0, 200) gives both sizes 13 bits and typeId 0, with 101 at
    // bit 33 and 201 at bit 46. A negative minimum would smear sign bits over the higher fields,
    // which is why createConstraints checks signs first.
    return (encodedMaxWidth.toLong() shl 33) or
        (typeId.toLong() or (minWidth.toLong() shl 2)) or
        (minHeight.toLong() shl (shift + 15)) or
        (encodedMaxHeight.toLong() shl (shift + 46))
}

/**
 * Creates a [ViewModel] through the zero argument constructor of [modelClass].
 */
fun createViewModel(modelClass: Class<*>): ViewModel {
    // getDeclaredConstructor also finds non-public constructors, but an inaccessible one fails in
    // newInstance and is reported as RuntimeException. An InvocationTargetException is not caught
    // here, and a class that is not a ViewModel fails the cast.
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

fun handleKeyEventForTag(view: View, event: KeyEvent): Boolean {
    var handled = false
    // This tracking runs only below API level 28. On newer releases the function always returns
    // false.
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
        // The last event is held weakly in the view's tag, so the same KeyEvent object dispatched
        // again is processed only once.
        if (lastEvent == null || lastEvent.get() !== event) {
            tag.c = WeakReference(event)
            if (tag.b == null) {
                tag.b = SparseArray()
            }
            val invokers = tag.b
            // On action 1 the entry for this key code is removed, so it is consumed at most once.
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
                // A reference found for the key code makes the result true, even if the target
                // view has been cleared or detached.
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

fun cubeRoot(value: Float): Float {
    // This builds a first estimate by dividing the float's bit pattern by three and adding a fixed
    // offset. Its accuracy comes only from the two refinement steps below.
    val guess = java.lang.Float.intBitsToFloat(
        ((java.lang.Float.floatToRawIntBits(value).toLong() and 0x1ffffffffL) / 3).toInt() + 709952852
    )
    // Each of these two lines is one Newton step for x^3 = value: x - (x - value / x^2) / 3.
    // Removing either step leaves a much coarser result. A value of zero divides by a zero guess.
    val refined = guess - (guess - value / (guess * guess)) * 0.33333334f
    return refined - (refined - value / (refined * refined)) * 0.33333334f
}

/**
 * Returns a class (or an interface) with the given [classId] from the dependency.
 */
fun c2.j_2.findClassFor(classId: t5.b_2, jvmMetadataVersion: s5.f_2): a5.b_2? {
    val result = I(classId, jvmMetadataVersion)
    return if (result != null) result.b as a5.b_2? else null
}

fun ViewModelStoreOwner.obtainViewModel(
    modelClass: M4.d_2,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: C1.c_2,
): ViewModel {
    // An explicit factory is always used with the caller's extras. Otherwise an owner that
    // provides a default factory supplies it, still with the caller's extras.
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
    val impl = provider.a
    return if (key != null) {
        impl.q(modelClass, key)
    } else {
        // The default key must stay exactly this prefix plus the class name so that callers
        // without a key share one instance in the store. Local and anonymous classes have no name
        // and are rejected.
        val name = modelClass.h()
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        impl.q(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + name)
    }
}

fun ellipsisLeftOffset(
    layout: Layout,
    line: Int,
    paint: Paint,
): Float {
    val lineLeft = layout.getLineLeft(line)
    // Applies only to left-to-right lines that are ellipsized and start left of zero. Example:
    // width 100, lineLeft -20, ellipsis at x 50 and 10 wide give 70..80, which yields 40, or 30
    // when centered.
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

fun ellipsisRightOffset(
    layout: Layout,
    line: Int,
    paint: Paint,
): Float {
    if (layout.getEllipsisCount(line) > 0) {
        val direction = layout.getParagraphDirection(line)
        // Applies only to right-to-left lines that are ellipsized and extend past the layout
        // width. Example: width 100, lineRight 120, ellipsis at 60 and 10 wide give -20 - 30 =
        // -50, or -35 when centered.
        if (direction == -1 && layout.width < layout.getLineRight(line)) {
            val lineStart = layout.getLineStart(line)
            val ellipsisStartPos = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart)
            val ellipsisWidth = layout.getLineRight(line) - ellipsisStartPos
            val ellipsisEndPos = paint.measureText("\u2026") + ellipsisWidth
            val alignment = layout.getParagraphAlignment(line)
            val overflow: Float
            val offset: Float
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

/**
 * Names are cached per class in I1.K_2.b, so the annotation is read once per class. A missing or
 * empty annotation value throws instead of being cached.
 */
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
    var node: n_2? = layoutNode.x.f as n_2
    var found: n_2? = null
    // The walk runs only if bit 8 is set in the head's aggregate flags f. It follows h while that
    // bit stays set, so it stops early once no later node carries the flag.
    if ((node!!.f and 8) != 0) {
        outer@ while (node != null) {
            if ((node.d and 8) != 0) {
                var current: n_2? = node
                var stack: P.d_2? = null
                while (current != null) {
                    // The first m0_2 whose s0() is true ends the whole walk. Without one, the
                    // result is null.
                    if (current is m0_2) {
                        if (current.s0()) {
                            found = current
                            break@outer
                        }
                    } else if ((current.d and 8) != 0 && current is m_2) {
                        var child = current.q
                        var count = 0
                        while (child != null) {
                            // The first matching delegate continues in place. Further matches are
                            // pushed on a stack created with room for 16, so nested delegates are
                            // searched depth-first without recursion.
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
                    // Pops the next pending delegate. Null ends the inner loop.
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
 * When fraction is 0 this returns start and when it is 1 it returns stop.
 */
fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
    return fraction * stop + (1 - fraction) * start
}

/**
 * Rounds the scaled difference, so 0 to 10 at fraction 0.5 gives 5. A fraction outside 0..1
 * extrapolates.
 */
fun lerpInt(fraction: Float, start: Int, stop: Int): Int {
    return start + Math.round((stop - start).toDouble() * fraction).toInt()
}

/**
 * The offsets may be negative. Results are clamped at 0, so a minimum of 10 shifted by -20 becomes
 * 0 and a maximum of 50 becomes 30.
 */
fun offsetConstraints(horizontal: Int, constraints: Long, vertical: Int): Long {
    var minWidth = T0.a_2.j(constraints) + horizontal
    if (minWidth < 0) {
        minWidth = 0
    }
    var maxWidth = T0.a_2.h(constraints)
    // An infinite maximum is left infinite rather than shifted. Adding to Int.MAX_VALUE would
    // overflow or turn it into a finite size.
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
 * Mask bit 1 replaces horizontal with 0 and bit 2 replaces vertical with 0, whatever values were
 * passed.
 */
fun offsetConstraintsDefault(horizontal: Int, constraints: Long, vertical: Int, mask: Int): Long {
    return offsetConstraints(
        if ((mask and 1) != 0) 0 else horizontal,
        constraints,
        if ((mask and 2) != 0) 0 else vertical
    )
}

/**
 * Reads from the cursor's current position to its end. The cursor is not closed here, so the
 * caller remains its owner.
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

fun readIndex(db: W1.b_2, name: String, unique: Boolean): T1.d_2? {
    // index_xinfo lists key columns and auxiliary columns. Columns with a negative cid (rowid or
    // expressions) are skipped below.
    val cursor = db.H("PRAGMA index_xinfo(`" + name + "`)")
    var failure: Throwable? = null
    try {
        val seqnoIndex = cursor.getColumnIndex("seqno")
        val cidIndex = cursor.getColumnIndex("cid")
        val nameIndex = cursor.getColumnIndex("name")
        val descIndex = cursor.getColumnIndex("desc")
        // A result missing any of the four columns yields null rather than an index. The cursor is
        // still released in finally.
        if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
            return null
        }
        // The TreeMaps keep columns and sort orders in seqno order whatever order the rows arrive
        // in. Both lists always have the same length.
        val columnsMap = TreeMap<Int, String>()
        val ordersMap = TreeMap<Int, String>()
        while (cursor.moveToNext()) {
            if (cursor.getInt(cidIndex) < 0) {
                continue
            }
            val seqno = cursor.getInt(seqnoIndex)
            val columnName = cursor.getString(nameIndex)
            // Any positive desc value counts as DESC. Zero means ASC.
            val order = if (cursor.getInt(descIndex) > 0) "DESC" else "ASC"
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
        // J_2.t receives the cursor together with any failure on every exit, including the early
        // null return.
        J_2.t(cursor, failure)
    }
}

fun approximateCapturedType(type: v_2, arguments: ArrayList<P5.d_2>): v_2 {
    type.O().size
    arguments.size
    val projections = ArrayList<P_2>(t4.q_2.y(arguments, 10))
    for (argument in arguments) {
        val checker = L5.d_2.a
        val lower = argument.b
        val upper = argument.c
        checker.b(lower, upper)
        val projection: P_2
        val parameter = argument.a
        // Equal bounds, or a parameter whose D() is 2, give a plain P_2(lower) projection.
        // Otherwise the bound and projection kind are chosen from the parameter's D().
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

fun V4.g0_2.toDescriptorVisibility(): V4.n_2 {
    val visibility = e5.o_2.d.get(this) as V4.n_2?
    return visibility ?: V4.o_2.f(this)
}

/**
 * false means static initializers do not run while loading. Only ClassNotFoundException becomes
 * null; other errors still propagate.
 */
fun tryLoadClass(loader: ClassLoader?, fqName: String): Class<*>? {
    var type: Class<*>? = null
    try {
        type = Class.forName(fqName, false, loader)
    } catch (e: ClassNotFoundException) {
    }
    return type
}

fun updateRangeAfterDelete(range: Long, deleted: Long): Long {
    var start = H0.J_2.e(range)
    var end = H0.J_2.d(range)
    // The range and the deleted span overlap only when each starts before the other ends. Spans
    // that merely touch fall to the else-if below.
    if (H0.J_2.e(deleted) < H0.J_2.d(range) && H0.J_2.e(range) < H0.J_2.d(deleted)) {
        // Here the deletion covers the whole range, so the range collapses to an empty range at
        // the deletion start. Example: range 10..20 with deleted 5..25 gives 5..5.
        if (H0.J_2.e(deleted) <= H0.J_2.e(range) && H0.J_2.d(range) <= H0.J_2.d(deleted)) {
            start = H0.J_2.e(deleted)
            end = start
        } else if (H0.J_2.e(range) <= H0.J_2.e(deleted) && H0.J_2.d(deleted) <= H0.J_2.d(range)) {
            end -= H0.J_2.c(deleted)
        } else {
            val deletedStart = H0.J_2.e(deleted)
            // This handles partial overlap. If the deletion starts after the range start, the
            // range is cut at the deletion start: 10..20 with 15..25 gives 10..15. Otherwise the
            // start moves to the deletion start and the end moves back: 10..20 with 5..12, where c
            // is 7, gives 5..13.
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

fun obtainComposeViewModel(
    modelClass: Class<*>,
    owner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory?,
    extras: C1.c_2,
    composer: p_2,
): ViewModel {
    composer.R(-1566358618)
    val viewModel = owner.obtainViewModel(H4.a_2.C(modelClass), null, factory, extras)
    composer.p(false)
    return viewModel
}

/**
 * packConstraints checks neither order nor sign, so these checks must stay in front of it. Every
 * other constructor in this file goes through here.
 */
fun createConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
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

/**
 * Both minimums are always 0. Mask bit 2 makes maxWidth infinite and bit 8 makes maxHeight
 * infinite. Bits 1 and 4 are never read, because the minimums cannot vary.
 */
fun createMaxConstraints(maxWidth: Int, maxHeight: Int, mask: Int): Long {
    return createConstraints(
        0,
        if ((mask and 2) != 0) Int.MAX_VALUE else maxWidth,
        0,
        if ((mask and 8) != 0) Int.MAX_VALUE else maxHeight
    )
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
    // Mask bit 0x20 replaces spanStyles with the empty list. The other list argument is always
    // empty.
    val spans = if ((mask and 0x20) != 0) empty else spanStyles
    return H0.a_2(P0.d_2(text, style, spans, empty, fontFamilyResolver, density), maxLines, false, constraints)
}

fun semanticsNodeOf(layoutNode: y0.D_2, mergingEnabled: Boolean): F0.o_2 {
    var node: n_2? = layoutNode.x.f as n_2
    var found: n_2? = null
    if ((node!!.f and 8) != 0) {
        outer@ while (node != null) {
            if ((node.d and 8) != 0) {
                var current: n_2? = node
                var stack: P.d_2? = null
                while (current != null) {
                    // Unlike findMergingSemanticsNode, this takes the first m0_2 regardless of
                    // s0().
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
    // Throws NullPointerException when no m0_2 was found or layoutNode.o() is null.
    val outerNode = found!!.b
    val configuration = layoutNode.o()!!
    return F0.o_2(outerNode, mergingEnabled, layoutNode, configuration)
}
