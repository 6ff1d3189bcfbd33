/*
 * Shows a banner message inside the calling activity's layout, which must contain a view with id
 * msg holding a title text and an action button. showMessage colours the banner by type, sets the
 * title, and either shows the button wired to the given callable or hides it. It then makes the
 * banner visible and, if asked, schedules it to hide after three seconds. Any exception during
 * setup is logged rather than thrown, so a missing banner view just means nothing appears.
 */
package com.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.control.R;

import java.util.concurrent.Callable;

public class MsgHandler {

    public static final String TYPE_ERROR = "error";
    public static final String TYPE_SUCCESS = "success";

    private static String TAG = MsgHandler.class.getSimpleName();

    /**
     * label is used only when callable is non-null. A null type throws inside the switch and is
     * caught below, so nothing is shown.
     */
    public static void showMessage(String title, String type, Activity activity, final String label, final Callable callable, boolean autoHide) {

        try {
            final RelativeLayout messageView = activity.findViewById(R.id.msg);
            TextView textViewTitle = messageView.findViewById(R.id.msg_title);
            Button button = messageView.findViewById(R.id.msg_action);

            // A type other than the two constants keeps whatever background the view already had,
            // for example the colour set by an earlier call.
            switch (type) {

                case TYPE_ERROR:
                    messageView.setBackgroundColor(activity.getResources().getColor(R.color.red));
                    break;

                case TYPE_SUCCESS:
                    messageView.setBackgroundColor(activity.getResources().getColor(R.color.green));
                    break;

            }


            textViewTitle.setText(title);


            if (callable != null) {

                button.setText(label);
                button.setVisibility(View.VISIBLE);
                // A new listener replaces any listener set by an earlier call, so a click runs
                // only the latest callable. Exceptions from that callable are printed and not
                // passed on.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                button.setVisibility(View.GONE);
            }

            messageView.setVisibility(View.VISIBLE);
            if(autoHide) {
                // The hide is posted to the main looper, so it runs on the UI thread 3000 ms
                // later. Without autoHide, the banner stays visible until something else hides it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            messageView.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }

        } catch (Exception e) {
            Log.e(TAG, "e = " + e.getMessage());
        }
    }
}
