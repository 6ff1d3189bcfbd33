package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UtilsApp {
    public static final String INSTALLER_GOOGLE_PLAYSTORE = "com.android.vending";
    public static final String INSTALLER_HUAWEI_APPSTORE = "com.huawei.appmarket";

    /**
     * The package that installed this app; null when none is known.
     */
    public static String getInstallerID(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /**
     * Opens an e-mail to the given address with the subject and body filled in.
     */
    public static void ContactUs(Activity activity, String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, "Contact us"));
    }
}
