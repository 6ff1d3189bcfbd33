package com.utils;

/**
 * A promoted app: its name, the URL of its icon and its package on the store.
 */
public class AppInstance {

    final String name;
    final String iconUrl;
    final String packageName;

    public AppInstance(String name, String iconUrl, String packageName) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }
}
