// Stands in for App Check's SafetyNet provider factory.
package com.google.firebase.appcheck.safetynet

import com.google.firebase.appcheck.AppCheckProviderFactory

/**
 * Empty, unlike the library's SafetyNet provider factory.
 */
class SafetyNetAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        private val instance = SafetyNetAppCheckProviderFactory()

        @JvmStatic
        fun getInstance(): SafetyNetAppCheckProviderFactory = instance
    }
}
