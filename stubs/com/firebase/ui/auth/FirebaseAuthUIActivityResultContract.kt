// Stands in for FirebaseUI Auth's activity result contract: launches the sign-in intent, turns its result into an answer.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult

class FirebaseAuthUIActivityResultContract : ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): FirebaseAuthUIAuthenticationResult =
        FirebaseAuthUIAuthenticationResult(resultCode, IdpResponse.fromResultIntent(intent))
}
