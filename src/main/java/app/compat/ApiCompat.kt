/*
 * Each function forwards to a single framework member with no SDK-level check of its own, so it
 * may only run where that member exists.
 */
package app.compat

import android.app.Application
import android.app.job.JobParameters
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.drawable.Icon
import android.net.Network
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.DisplayCutout
import java.util.concurrent.Executor

/**
 * Thin wrappers around framework calls that need a newer API level.
 */
object ApiCompat {

    // ── Handler.createAsync ────────────────────────────────────────────────

    fun createAsyncHandler(looper: Looper): Handler {
        return Handler.createAsync(looper)
    }

    /**
     * Same call as createAsyncHandler; messages posted to either handler are asynchronous and are
     * not held back by synchronization barriers.
     */
    fun createAsyncHandlerCompat(looper: Looper): Handler {
        return Handler.createAsync(looper)
    }

    // ── PackageInfo.longVersionCode ────────────────────────────────────────

    fun getVersionCode(info: PackageInfo): Long {
        // Combines versionCode and versionCodeMajor into one 64-bit value, with the major part in
        // the upper 32 bits.
        return info.longVersionCode
    }

    // ── DisplayCutout safe insets ──────────────────────────────────────────

    fun getTopInset(cutout: DisplayCutout): Int {
        return cutout.safeInsetTop
    }

    fun getBottomInset(cutout: DisplayCutout): Int {
        return cutout.safeInsetBottom
    }

    fun getLeftInset(cutout: DisplayCutout): Int {
        return cutout.safeInsetLeft
    }

    fun getRightInset(cutout: DisplayCutout): Int {
        return cutout.safeInsetRight
    }

    // ── Application.getProcessName ─────────────────────────────────────────

    fun getProcessName(): String {
        return Application.getProcessName()
    }

    // ── JobParameters.getNetwork ───────────────────────────────────────────

    fun getNetwork(parameters: JobParameters): Network? {
        // Null when the job has no network to use.
        return parameters.network
    }

    // ── Context.getMainExecutor ────────────────────────────────────────────

    fun getMainExecutor(context: Context): Executor {
        return context.mainExecutor
    }

    // ── Icon accessors ─────────────────────────────────────────────────────

    fun getIconType(icon: Any): Int {
        return (icon as Icon).type
    }

    fun getIconResId(icon: Any): Int {
        return (icon as Icon).resId
    }

    fun getIconResPackage(icon: Any): String? {
        return (icon as Icon).resPackage
    }

    fun getIconUri(icon: Any): Uri? {
        return (icon as Icon).uri
    }
}
