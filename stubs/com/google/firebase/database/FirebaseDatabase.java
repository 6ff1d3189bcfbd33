/*
 * Stand-in for Firebase Realtime Database, which no registry here serves. The server is not
 * rebuilt: the database is a tree of maps held in memory in this process.
 */
package com.google.firebase.database;

import java.util.HashMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final HashMap<String, Object> root = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The reference to the root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(root, new String[0]);
    }
}
