/*
 * A PopupWindow built from an activity, the only constructor argument passed on to PopupWindow,
 * that also serves as a view click listener.
 */
package com.abc.applocker.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class UnLockMenuPopWindow extends PopupWindow implements View.OnClickListener {

    public UnLockMenuPopWindow(Activity activity, String pkgName, boolean isReLock) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
    }
}
