/*
 * Runs DeepLinkActivity under Robolectric with view intents and checks how a referral link is
 * handled. It checks the referrer shown in extra_info, the referrer stored at
 * users/<uid>/referred_by in ReferralDatabase, and which user is signed in afterwards. Each test
 * opens links through open and reads the stored value back through referredBy.
 */
package com.quanerel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ads.control.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.referral.ReferralDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    /**
     * getInstance returns one shared object, so a user signed in by one test stays signed in for
     * the next unless it is cleared.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    /**
     * Signs out before each test, so every test starts with no current user.
     */
    @Before
    public void signOut() {
        auth.signOut();
    }

    /**
     * A null link builds an intent with no data. Idling the main looper runs the work the activity
     * posted, so assertions see its results.
     */
    private DeepLinkActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object referredBy(FirebaseUser user) {
        // Gives null when nothing was stored for this uid.
        return ReferralDatabase.getInstance().child("users/" + user.getUid() + "/referred_by").getValue();
    }

    @Test
    public void referralLinkSignsInAnonymouslyAndStoresReferrer() {
        // The test starts signed out, so a current user can exist afterwards only if opening the
        // link signed one in.
        DeepLinkActivity activity = open("https://example.page.link/?invitedby=ref1");
        assertEquals("ref1", ((TextView) activity.findViewById(R.id.extra_info)).getText().toString());
        FirebaseUser user = auth.getCurrentUser();
        assertNotNull(user);
        assertEquals("ref1", referredBy(user));
    }

    @Test
    public void signedInUserStoresReferrerUnderOwnUid() {
        auth.signInAnonymously();
        FirebaseUser user = auth.getCurrentUser();
        open("https://example.page.link/?invitedby=ref2");
        // assertSame shows that the existing user was kept rather than replaced by a new sign-in.
        assertSame(user, auth.getCurrentUser());
        assertEquals("ref2", referredBy(user));
    }

    @Test
    public void noLinkOrNoReferrerStoresNothing() {
        auth.signInAnonymously();
        FirebaseUser user = auth.getCurrentUser();
        // Neither an intent without data nor invitedby=false may store a referrer or change the
        // user.
        open(null);
        open("https://example.page.link/?invitedby=false");
        assertNull(referredBy(user));
        assertSame(user, auth.getCurrentUser());
    }
}
