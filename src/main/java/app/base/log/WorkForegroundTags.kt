package app.base.log

import d2.w_2

/**
 * Log tag of the foreground work runner.
 */
internal object WorkForegroundTags {
    /**
     * Computed by w_2.d when the object is first accessed, so it cannot be a const.
     */
    val TAG: String = w_2.d("WorkForegroundRunnable")
    const val ZERO_VALUE: Int = 0
}
