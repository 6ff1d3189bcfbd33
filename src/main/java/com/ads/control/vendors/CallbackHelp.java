package com.ads.control.vendors;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;

/**
 * Queue of the callbacks waiting for an interstitial to end. Each queued callback runs once.
 */
public class CallbackHelp {
    private static CallbackHelp instance;
    private final Queue<Callable> callbacks = new LinkedList<>();

    public static CallbackHelp getInstance() {
        if (instance == null) {
            instance = new CallbackHelp();
        }
        return instance;
    }

    public void addNewCallback(Callable callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Runs every queued callback and empties the queue; with none queued it does nothing.
     */
    public void runCallback() {
        Callable callback;
        while ((callback = callbacks.poll()) != null) {
            try {
                callback.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
