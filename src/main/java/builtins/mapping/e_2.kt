/*
 * Resolves the mutable counterpart of a read-only class through the d_2.k lookup, throwing
 * IllegalArgumentException when no entry exists. It also resolves a descriptor for an fqName via
 * d_2.h and builtIns, returning null when d_2.h has no entry.
 */
package builtins.mapping

internal object e_2 : T5.a_2<V4.c_2> {
    fun a(classDescriptor: V4.e_2): V4.e_2 {
        val readOnlyClassDescriptorName = w5.d_2.g(classDescriptor)
        val mutableClassDescriptorName =
            d_2.k[readOnlyClassDescriptorName] as t5.c_2?
                ?: throw IllegalArgumentException(
                    "Given class $classDescriptor is not a read-only collection"
                )

        return A5.f_2.e(classDescriptor).i(mutableClassDescriptorName)
    }

    fun c(fqName: t5.c_2, builtIns: S4.i_2): V4.e_2? {
        return (d_2.h[fqName.i()] as t5.b_2?)?.let { javaClassId -> builtIns.i(javaClassId.b()) }
    }

    override fun b(callableDescriptor: V4.c_2): Iterable<V4.c_2> {
        return callableDescriptor.a().j() as Iterable<V4.c_2>
    }
}
