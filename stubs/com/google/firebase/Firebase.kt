// Stand-in for Firebase's Kotlin entry point: the Firebase object and its default app.
package com.google.firebase

object Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
