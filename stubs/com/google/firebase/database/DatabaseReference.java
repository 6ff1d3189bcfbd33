/*
 * Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase): a path in the
 * in-memory tree, where each inner node is a map from key to child.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {

    private final Map<String, Object> root;
    private final String[] keys;

    DatabaseReference(Map<String, Object> root, String[] keys) {
        this.root = root;
        this.keys = keys;
    }

    /** The reference below this one at a relative path such as "a" or "a/b". */
    public DatabaseReference child(String pathString) {
        String[] childKeys = pathString.split("/");
        String[] all = Arrays.copyOf(keys, keys.length + childKeys.length);
        System.arraycopy(childKeys, 0, all, keys.length, childKeys.length);
        return new DatabaseReference(root, all);
    }

    /** Stores the value at this location, replacing what was there and creating missing parents. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (root) {
            Map<String, Object> node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(keys[keys.length - 1], value);
        }
        return Tasks.forResult(null);
    }

    /** The value stored at this location, or null (used by tests to read back what was stored). */
    public Object getValue() {
        synchronized (root) {
            Object node = root;
            for (String key : keys) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(key);
            }
            return node;
        }
    }
}
