/*
 * Drives ExampleActivity through consent, the interstitial and the debug screen under Robolectric,
 * where started activities are only recorded as intents. The test therefore pops each intent and
 * builds that activity itself. Each idle call advances the main looper so that posted work runs
 * before the next step reads its result. The steps must run in this order, because each intent
 * exists only after the previous user action.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ads.DebugAdActivity;
import com.ads.FakeInterActivity;
import com.ads.control.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start: Robolectric plays Android and the user. It opens ExampleActivity, gives consent on
 * the consent dialog, closes the interstitial and prints the debug screen it leads to.
 * Run with: mvn -q test -Dtest=ExampleStart
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() {
        // setup() takes the activity through create, start and resume, so the consent flow in the
        // superclass begins here.
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // Runs the main-looper tasks that are already due, which lets the consent dialog appear
        // before it is looked up.
        idle(Duration.ZERO);
        // The cast requires that the latest dialog shown is an androidx AlertDialog.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        ExampleActivity.step("consent dialog shown; the user picks \"" + consent.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "\"");
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the clock one second, so that work posted with a delay of up to a second runs
        // before the interstitial's intent is read.
        idle(Duration.ofSeconds(1));

        // Pops the next recorded start intent; it is null if nothing was started.
        Intent inter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExampleActivity.step("interstitial opened: " + inter.getComponent().getShortClassName());
        FakeInterActivity fakeInter = Robolectric.buildActivity(FakeInterActivity.class, inter).setup().get();
        ExampleActivity.step("it shows \"" + ((TextView) fakeInter.findViewById(R.id.fake_inter_title)).getText() + "\"; the user closes it");
        // The close button calls finish(), which reports the dismissal and runs the callback that
        // starts DebugAdActivity.
        fakeInter.findViewById(R.id.fake_inter_close).performClick();
        idle(Duration.ZERO);

        Intent debug = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DebugAdActivity debugScreen = Robolectric.buildActivity(DebugAdActivity.class, debug).setup().get();
        ViewGroup ordering = debugScreen.findViewById(R.id.ordering_container);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ordering.getChildCount(); i++) {
            text.append(((TextView) ordering.getChildAt(i)).getText());
        }
        // Blank lines collapse and each later line is indented by four spaces, so "a\n\nb" becomes
        // "a\n    b".
        ExampleActivity.step("debug screen:" + text.toString().replace("\n\n", "\n").replace("\n", "\n    "));
    }

    /**
     * A duration of zero runs only the tasks that are due now, without moving the clock.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
