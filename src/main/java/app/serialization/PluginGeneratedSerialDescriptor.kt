/*
 * Freezes a ClassSerialDescriptorBuilder into a descriptor that no longer changes: the constructor
 * copies the builder's parallel lists into arrays and builds a name-to-index map, and every later
 * element lookup reads those arrays by position. Equality is structural, built from the serial
 * name, the type parameters and each element's descriptor, and the hash is computed once, on first
 * use.
 */
package app.serialization

import app.util.SharedHelpers

@PublishedApi
internal class PluginGeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: SharedHelpers,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder
) : SerialDescriptor {

    override val isNullable: Boolean get() = false
    private val elementNameSet: Set<String> = builder.elementNames.toHashSet()
    private val elementNames: Array<String> = builder.elementNames.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toTypedArray()
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptionals: BooleanArray = builder.elementOptionals.toBooleanArray()
    /**
     * Builder names are unique, so the map holds one entry per element; for names a and b it holds
     * a to 0 and b to 1.
     */
    private val elementIndices: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()

    private val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.toTypedArray()

    /**
     * The index getters read the arrays directly, so an index outside 0 until the builder's
     * element count throws ArrayIndexOutOfBoundsException.
     */
    override fun getElementName(index: Int): String = elementNames[index]
    // -3 marks a name that is not an element of this descriptor
    override fun getElementIndex(name: String): Int =
        elementIndices[name] ?: -3
    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptionals[index]

    override val annotations: List<Annotation>
        get() = emptyList<Annotation>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PluginGeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        // Elements are compared only by their descriptors' serial name and kind, so descriptors
        // whose element names or annotations differ can still be equal.
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override val isInline: Boolean get() = false

    override fun hashCode(): Int = hashCodeLazy.value

    /**
     * This lazy is set up during construction, so it is in place before hashCode can run; its
     * value is computed on the first call and then reused.
     */
    private val hashCodeLazy: Lazy<Int> = lazy { hashCodeImpl(typeParameterDescriptors) }

    override fun toString(): String = (0 until elementsCount)
        .joinToString(", ", "$serialName(", ")") { i -> describeElement(i) }
}
