// Stands in for Firebase Authentication: nobody is signed in unless a test calls signIn.
package com.google.firebase.auth

class FirebaseUser(val uid: String)

class FirebaseAuth private constructor() {
    /**
     * Starts null, while Firebase Auth restores a signed-in user across launches.
     */
    var currentUser: FirebaseUser? = null
        private set

    /** For tests: signs in the user with [uid]. */
    fun signIn(uid: String) {
        currentUser = FirebaseUser(uid)
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
