/*
 * Keys stay in the order first put, and a repeated key replaces its value in place; build returns
 * this same object.
 */
package app.info

/** Device details as a map; null values are left out. */
class DeviceInfo private constructor(private val fields: LinkedHashMap<String, Any>) : Map<String, Any> by fields {
    constructor() : this(LinkedHashMap())

    fun put(key: String, value: Any?) {
        if (value != null) fields[key] = value
    }

    fun build(): DeviceInfo = this
}
