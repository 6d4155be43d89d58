/*
 * Returns the stream's internal array itself; only the first size() bytes hold written data.
 */
package io

import java.io.ByteArrayOutputStream

class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray = buf
}
