/*
 * Gives every Context one shared Preferences DataStore, stored under the name fast_vpn_prefs,
 * through a property delegate.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "fast_vpn_prefs")
