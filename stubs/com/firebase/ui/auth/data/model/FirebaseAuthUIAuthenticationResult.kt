// Stands in for FirebaseUI Auth's sign-in result: the result code and the IdpResponse.
package com.firebase.ui.auth.data.model

import com.firebase.ui.auth.IdpResponse

class FirebaseAuthUIAuthenticationResult(private val code: Int, private val response: IdpResponse?) {
    fun getResultCode(): Int = code
    fun getIdpResponse(): IdpResponse? = response
}
