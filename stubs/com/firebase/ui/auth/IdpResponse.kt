// Stands in for FirebaseUI Auth's IdpResponse and FirebaseUiException: the sign-in screen's answer and its error.
package com.firebase.ui.auth

import android.content.Intent

class FirebaseUiException(val errorCode: Int, message: String?) : Exception(message)

class IdpResponse private constructor(val error: FirebaseUiException?) {
    companion object {
        const val EXTRA_ERROR_CODE = "error_code"
        const val EXTRA_ERROR_MESSAGE = "error_message"

        /** Null when nothing came back (the user backed out); an error when the intent carries an error code. */
        @JvmStatic
        fun fromResultIntent(resultIntent: Intent?): IdpResponse? = resultIntent?.let {
            // Any intent yields a response, while FirebaseUI gives null without its packed
            // response extra.
            IdpResponse(if (it.hasExtra(EXTRA_ERROR_CODE)) FirebaseUiException(it.getIntExtra(EXTRA_ERROR_CODE, 0), it.getStringExtra(EXTRA_ERROR_MESSAGE)) else null)
        }
    }
}
