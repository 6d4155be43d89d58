package builtins.mapping

import kotlin.jvm.internal.Lambda
import t4.P

/** Picks the H5.d_2 entry from the contents of the package the module returns for g_2.f. */
class f_2(
    arity: Int
) : Lambda<H5.d_2>(arity), (V4.z_2) -> H5.d_2 {

    /**
     * One shared instance with arity 1.
     */
    companion object {
        @JvmField
        val b: f_2 = f_2(1)
    }

    /**
     * Entries that are not H5.d_2 are dropped before P() is applied.
     */
    override fun invoke(module: V4.z_2): H5.d_2
        = (r2.a_2.C((module.a0(g_2.f) as Y4.x_2).g, Y4.x_2.j[0]) as List<*>)
            .mapNotNull { it as? H5.d_2 }.P()
}
