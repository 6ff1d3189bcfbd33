/*
 * Checks MsgHandler.showMessage against the views of layout_msg. An error message gets the red
 * background and a hidden action. A success message gets the green background and a visible action
 * button that runs the given callback. The message is gone after three seconds of main-looper
 * time.
 */
package com.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ads.control.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MsgHandlerTest {

    /**
     * Minimal host that only inflates layout_msg, so MsgHandler can find the msg, msg_title and
     * msg_action views.
     */
    public static class MsgActivity extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.layout_msg);
        }
    }

    @Test
    public void showsMessageAndAutoHides() {
        Activity a = Robolectric.buildActivity(MsgActivity.class).setup().get();
        View msg = a.findViewById(R.id.msg);
        TextView title = a.findViewById(R.id.msg_title), action = a.findViewById(R.id.msg_action);
        // A one-element array, because the lambda may capture only effectively final locals but
        // must still record that it ran.
        boolean[] ran = {false};

        // The action text "Go" is given, yet with a null callback and false the action button must
        // stay hidden.
        MsgHandler.showMessage("Fail", MsgHandler.TYPE_ERROR, a, "Go", null, false);
        assertEquals("Fail", title.getText().toString());
        assertEquals(a.getColor(R.color.red), ((ColorDrawable) msg.getBackground()).getColor());
        assertEquals(View.GONE, action.getVisibility());

        MsgHandler.showMessage("Done", MsgHandler.TYPE_SUCCESS, a, "Undo", () -> ran[0] = true, true);
        assertEquals(a.getColor(R.color.green), ((ColorDrawable) msg.getBackground()).getColor());
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("Undo", action.getText().toString());
        action.performClick();
        assertTrue(ran[0]);
        // Advances the main looper's clock by three seconds, so work MsgHandler scheduled within
        // that time runs before the visibility check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, msg.getVisibility());
    }
}
