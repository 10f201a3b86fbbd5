/*
 * Wraps the private zenmetixPrefs store with typed getters and setters for app flags: permission
 * prompting, manual location, decision tree parsing, last database update time, a permanent
 * location permission denial and a location warning value. Each setter writes one key and saves
 * with apply, so the write to disk is asynchronous. Each getter falls back to its own default when
 * its key has never been written.
 */
package org.zenmetix.kutils

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

class SharedPreferencesProvider(context : Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences("zenmetixPrefs", Context.MODE_PRIVATE)

    val editor: SharedPreferences.Editor = preferences.edit()

    // Whether or not we should initiate a permission request
    fun shouldRequestPermissions(): Boolean {
        // Defaults to true, so a fresh install asks for permissions until
        // setRequestPermission(false) is stored.
        return preferences.getBoolean(APP_STARTED, true)
    }

    fun setRequestPermission(request: Boolean) {
        preferences.edit {
            putBoolean(APP_STARTED, request)
        }
    }

    // Whether the location is set manually
    fun isManualLocation(): Boolean {
        // Also defaults to true, so with no stored value the location counts as manual.
        return preferences.getBoolean(MANUAL_LOCATION, true)
    }

    fun setManualLocation(manual: Boolean) {
        preferences.edit {
            putBoolean(MANUAL_LOCATION, manual)
        }
    }

    // Has the decision tree already been parsed
    fun setDecisionTreeParsed(parsed: Boolean) {
        preferences.edit {
            putBoolean(DECISION_TREE_UPDATED, parsed)
        }
    }

    fun isDecisionTreeParsed(): Boolean {
        return preferences.getBoolean(DECISION_TREE_UPDATED,false)
    }

    // Timestamp of the last db update
    fun setLastDbUpdatedTime(timestamp: Long){
        preferences.edit {
            putLong(LAST_DB_UPDATED_TIME, timestamp)
        }
    }

    fun getLastDbUpdatedTime() : Long{
        // Zero means no update has been recorded yet.
        return preferences.getLong(LAST_DB_UPDATED_TIME, 0)
    }

    // Location permission is denied and not set to ask again
    fun setLocationPermissionDeniedForever() {
        // Only ever stores true, and no method in this class clears the flag.
        preferences.edit().putBoolean(PERMISSION_DENIED_FOREVER, true).apply()
    }

    fun isLocationPermissionDeniedForever(): Boolean {
        return preferences.getBoolean(PERMISSION_DENIED_FOREVER, false)
    }

    // Location warning
    fun hasSeenLocationWarning(): Long {
        return preferences.getLong(SEEN_LOCATION_WARNING, 0)
    }

    // Shared Prefs Constants
    companion object {
        private const val APP_STARTED = "zenmetix-app-started"
        private const val MANUAL_LOCATION = "zenmetix-manual-location"
        private const val DECISION_TREE_UPDATED = "zenmetix-decision-tree-updated"
        private const val LAST_DB_UPDATED_TIME = "zenmetix-last-update"
        private const val PERMISSION_DENIED_FOREVER = "PERMISSION_DENIED_FOREVER"
        private const val SEEN_LOCATION_WARNING = "locationWarning"
    }
}
