/*
 * Iterates over a source chosen by an integer type: 0 walks a SerialDescriptor's element
 * descriptors, 1 an object array, 3 to 6 primitive arrays yielding unsigned values, 2 an I, and
 * any other type a List. hasNext and next branch on the same type and share the mutable index, so
 * the source must be of the type it is cast to.
 */
package app.serialization

import l.I

open class ValueIterator(
    private val source: Any,
    iteratorType: Int,
) : Iterator<Any?> {
    constructor(array: Array<*>) : this(source = array, iteratorType = 1)

    constructor(descriptor: SerialDescriptor) : this(
        source = descriptor,
        iteratorType = 0,
    ) {
        // Type 0 counts down from the element count instead of up from zero, and next turns the
        // remaining count back into a forward index.
        index = descriptor.elementsCount
    }

    private val iteratorType: Int = iteratorType
    private var index: Int = 0

    final override fun hasNext(): Boolean = when (iteratorType) {
        0 -> index > 0
        1 -> index < (source as Array<*>).size
        2 -> index < (source as I).g()
        3 -> index < (source as ByteArray).size
        4 -> index < (source as IntArray).size
        5 -> index < (source as LongArray).size
        6 -> index < (source as ShortArray).size
        else -> index < (source as List<*>).size
    }

    final override fun next(): Any? = when (iteratorType) {
        0 -> {
            val descriptor = source as SerialDescriptor
            // Element count minus index, then decrement: with 3 elements, index 3, 2 and 1 yields
            // elements 0, 1 and 2, and index 0 ends the walk.
            descriptor.getElementDescriptor(descriptor.elementsCount - index--)
        }

        1 -> try {
            (source as Array<*>)[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so a failed call leaves the position unchanged, then rethrows
            // as the NoSuchElementException that Iterator.next is expected to throw.
            index--
            throw NoSuchElementException(e.message)
        }

        2 -> (source as I).h(index++)
        3 -> {
            val currentIndex = index
            val bytes = source as ByteArray
            if (currentIndex < bytes.size) {
                index = currentIndex + 1
                // The signed byte is reinterpreted, so -1 comes back as UByte 255; the int, long
                // and short branches below do the same for their own types.
                bytes[currentIndex].toUByte()
            } else {
                throw NoSuchElementException(index.toString())
            }
        }

        4 -> {
            val currentIndex = index
            val ints = source as IntArray
            if (currentIndex < ints.size) {
                index = currentIndex + 1
                ints[currentIndex].toUInt()
            } else {
                throw NoSuchElementException(index.toString())
            }
        }

        5 -> {
            val currentIndex = index
            val longs = source as LongArray
            if (currentIndex < longs.size) {
                index = currentIndex + 1
                longs[currentIndex].toULong()
            } else {
                throw NoSuchElementException(index.toString())
            }
        }

        6 -> {
            val currentIndex = index
            val shorts = source as ShortArray
            if (currentIndex < shorts.size) {
                index = currentIndex + 1
                shorts[currentIndex].toUShort()
            } else {
                throw NoSuchElementException(index.toString())
            }
        }

        else -> {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            (source as List<*>)[index++]
        }
    }
}
