// Stands in for FirebaseUI Auth's AuthUI: builds the sign-in intent with its providers and logo.
package com.firebase.ui.auth

import android.content.Intent

class AuthUI private constructor() {
    class IdpConfig private constructor(val providerId: String) {
        class EmailBuilder {
            fun build(): IdpConfig = IdpConfig("password")
        }
    }

    inner class SignInIntentBuilder {
        private var providers: List<IdpConfig> = emptyList()
        private var logo = 0

        fun setAvailableProviders(idpConfigs: List<IdpConfig>) = apply { providers = idpConfigs }
        fun setLogo(logo: Int) = apply { this.logo = logo }

        /**
         * Builds a bare action intent, while FirebaseUI's builder targets its own sign-in
         * activity.
         */
        fun build(): Intent = Intent(ACTION_SIGN_IN)
            .putStringArrayListExtra(EXTRA_PROVIDERS, ArrayList(providers.map { it.providerId }))
            .putExtra(EXTRA_LOGO, logo)
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    companion object {
        const val ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN"
        const val EXTRA_PROVIDERS = "providers"
        const val EXTRA_LOGO = "logo"
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance(): AuthUI = instance
    }
}
