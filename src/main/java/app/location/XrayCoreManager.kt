package app.location

import android.content.Context
import go.Seq
import libv2ray.CoreController
import libv2ray.Libv2ray
import java.io.File

class XrayCoreManager(private val context: Context) {
    /**
     * Replaced and cleared by VpnSessionCleaner under lock.
     */
    var coreController: CoreController? = null
    // Set to true once System.loadLibrary() succeeds.
    // Checked by callers before touching Libv2ray.* so they safely no-op when the
    // native .so is absent.
    var libraryLoaded = false
        /**
         * Written only by loadCoreLibrary.
         */
        private set
    // Tracks whether Libv2ray.touch() + initCoreEnv() have run successfully.
    val envInitialized = java.util.concurrent.atomic.AtomicBoolean(false)
    // Synchronizes library loading and CoreController lifecycle mutations.
    val lock = Any()
    // Dedicated pool of 6 threads for ping probes.
    private val pingExecutor = java.util.concurrent.Executors.newFixedThreadPool(
        6,
        PingThreadFactory(0)
    )
    // Tracks Future objects from in-flight ping probes so they can be cancelled.
    // Using ConcurrentHashMap.newKeySet() for thread-safe concurrent access from ping coroutines.
    val pendingPings = java.util.concurrent.ConcurrentHashMap.newKeySet<java.util.concurrent.Future<*>>()

    /**
     * Measures the outbound delay of the given config against [url] via libv2ray,
     * running the probe on the ping executor with the given timeout.
     * @return delay in ms, -1 on failure, timeout or if libv2ray is not loaded.
     */
    fun measureServerPing(
        config: String,
        url: String = "https://www.google.com/generate_204",
        timeoutMs: Long = 8000L,
    ): Long {
        // The library is loaded lazily; if it cannot be loaded, nothing is submitted and -1 is
        // returned.
        if (!libraryLoaded && !loadCoreLibrary()) return -1L

        // The future is registered so cancelPendingPings can interrupt it.
        val future = pingExecutor.submit<Long>(PingTask(this) {
            // Make sure the core environment is ready when no core is running
            val ctrl = coreController
            // Core environment setup runs only when no controller is running, and under the
            // manager's lock; initCoreEnv itself returns early once initialized.
            if (ctrl == null || !ctrl.isRunning) {
                synchronized(lock) {
                    if (loadCoreLibrary()) initCoreEnv()
                }
            }
            // Returns the delay reported by Libv2ray.measureOutboundDelay for config against url.
            Libv2ray.measureOutboundDelay(config, url)
        })
        pendingPings.add(future)
        return try {
            future.get(timeoutMs, java.util.concurrent.TimeUnit.MILLISECONDS)
        } catch (e: java.util.concurrent.TimeoutException) {
            android.util.Log.w("XrayCoreManager", "Ping measurement timed out after ${timeoutMs}ms")
            // cancel(true) interrupts the worker thread if the probe is still running.
            future.cancel(true)
            -1L
        } catch (e: java.util.concurrent.CancellationException) {
            -1L
        } catch (e: Exception) {
            android.util.Log.e("XrayCoreManager", "Ping executor failed", e)
            -1L
        } finally {
            // Runs on every path, so the set holds only futures still awaited.
            pendingPings.remove(future)
        }
    }

    /**
     * Cancels all in-flight ping probe futures and clears the pending set.
     */
    fun cancelPendingPings() {
        // Cancels the in-flight futures but leaves the executor running, so later probes still
        // work.
        pendingPings.forEach { it.cancel(true) }
        pendingPings.clear()
    }

    /**
     * Copies geoip.dat / geosite.dat from assets to internal storage and loads the native library.
     * Returns true on success, false (logs a warning) if the native library is missing.
     */
    fun loadCoreLibrary(): Boolean {
        // Copy geo files from assets

            for (asset in listOf("geoip.dat", "geosite.dat")) {
                // Existing files are never overwritten; only missing ones are copied.
                val dest = File(context.filesDir, asset)
                if (!dest.exists()) {
                    runCatching {
                        context.assets.open(asset).use { input ->
                            dest.outputStream().use { out -> input.copyTo(out) }
                        }
                    }
                    // Missing assets are ignored
                }
            }

        // Placed after the copy loop so the geo files are checked on every call, even when the
        // library is already loaded.
        if (libraryLoaded) return true

        return try {
            System.loadLibrary("gojni")
            libraryLoaded = true
            true
        } catch (e: UnsatisfiedLinkError) {
            android.util.Log.w(
                "XrayCoreManager",
                "libv2ray native lib not found - VPN core unavailable"
            )
            libraryLoaded = false
            false
        }
    }

    /**
     * Initialises the Xray core environment once it has succeeded.
     * Must be called after loadCoreLibrary() succeeds.
     */
    fun initCoreEnv() {
        // No-op until the library is loaded and after a successful init; a failed init leaves the
        // flag false so the next call retries.
        if (!libraryLoaded) return
        if (envInitialized.get()) return
        runCatching {
            Seq.setContext(context.applicationContext)
            Libv2ray.touch()
            Libv2ray.initCoreEnv(context.filesDir.absolutePath, "")
            envInitialized.set(true)
        }.onFailure { e ->
            android.util.Log.e("XrayCoreManager", "Failed to init Xray core env", e)
            envInitialized.set(false)
        }
    }
}
