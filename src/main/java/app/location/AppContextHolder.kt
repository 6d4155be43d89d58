/*
 * Holds an Android Context in a read-only property for passing around.
 */
package app.location

import android.content.Context

class AppContextHolder(val context: Context)
