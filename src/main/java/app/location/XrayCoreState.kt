/*
 * Pairs a core manager with a volatile running flag that other threads can read.
 */
package app.location

class XrayCoreState(val coreManager: XrayCoreManager) {
    @Volatile
    var running: Boolean = false
}
