// Stands in for com.google.firebase:firebase-config, which no registry serves here. Only the instance is provided.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    companion object {
        private val instance = FirebaseRemoteConfig()

        /**
         * Never throws here, unlike Firebase, whose getInstance throws IllegalStateException when
         * no default FirebaseApp is initialized.
         */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
