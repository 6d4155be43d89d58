/*
 * Sets a true flag back to false after two seconds; a false flag returns at once.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ResetFlagAfterDelay(flag: MutableState<Boolean>) {
    if (flag.value) {
        delay(2000L)
        flag.value = false
    }
}
