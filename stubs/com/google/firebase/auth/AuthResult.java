/*
 * Stand-in for Firebase Auth's sign-in result (see FirebaseAuth). The project reads nothing from
 * it: the signed-in user comes from FirebaseAuth.getCurrentUser().
 */
package com.google.firebase.auth;

public class AuthResult {
}
