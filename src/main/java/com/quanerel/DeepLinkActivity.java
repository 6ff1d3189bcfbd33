/*
 * Reads a Firebase Dynamic Link from the launch intent and, when the link carries an invitedby
 * query parameter, records that value as the referrer of the current Firebase user. If nobody is
 * signed in, it first signs in anonymously and writes the same referral entry once sign-in
 * succeeds. The referrer value is also shown in the extra_info text view. A missing link or
 * parameter is only logged.
 */
package com.quanerel;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.referral.ReferralDatabase;

/* This activity handles the deep link.
*  It gets the invitedby parameter to track who referred whom
* */
public class DeepLinkActivity extends AppCompatActivity {
    public static String TAG = DeepLinkActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.layout_deeplink_activity);
        handleDeepInvitingLink();
    }

    /**
     * Checks if the activity started using the referral link
     * and saves the information about user who invited the user who opened the app
     */
    private void handleDeepInvitingLink() {
        // The success listener is bound to this activity, so it is removed when the activity
        // stops. A null PendingDynamicLinkData means the intent held no dynamic link, which leaves
        // deepLink null.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            Log.d(TAG, "deeplink not null");
                        }

                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (deepLink != null) {
                            // getBooleanQueryParameter is false when the parameter is absent or
                            // its value is "false" or "0". So ?invitedby=abc123 passes, while
                            // ?invitedby=0 is logged as missing.
                            if (deepLink.getBooleanQueryParameter("invitedby", false)) {
                                String referrerUid = deepLink.getQueryParameter("invitedby");

                                ((TextView)findViewById(R.id.extra_info)).setText(referrerUid);

                                Log.d(TAG, "referrerUid = " + referrerUid);
                                // With no signed-in user there is no uid to key the entry, so an
                                // anonymous account is created first and the write happens in its
                                // success listener.
                                if (user == null) {
                                    // Sign in anonymously, then save the referrer
                                    createAnonymousAccountWithReferrerInfo(referrerUid);
                                } else {
                                    Log.i(TAG, "user is not null");
                                    addReferralInfo(user, referrerUid);
                                }

                            } else {
                                Log.e(TAG, "invited by tag doesn't exist");
                            }
                        } else {
                            Log.e(TAG, "deeplink is null");
                        }
                    }
                });
    }

    private void createAnonymousAccountWithReferrerInfo(final String referrerUid) {
        Log.d(TAG, "createAnonymousAccountWithReferrerInfo");
        FirebaseAuth.getInstance()
                .signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        Log.d(TAG, "success creating anonymous user");
                        // The current user is read again after sign-in, because it is now the
                        // anonymous account that was just created.
                        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                        addReferralInfo(firebaseUser, referrerUid);

                    }
                });
    }


    /**
     * Saves a new node in the referral database which
     * has information about which user invited this one
     */
    void addReferralInfo(FirebaseUser firebaseUser, String referrerUid) {
        // Stores referrerUid at users/<invited uid>/referred_by. For example, user U2 opening a
        // link with invitedby=U1 sets users/U2/referred_by to U1.
        ReferralDatabase.getInstance().child("users").child(firebaseUser.getUid()).child("referred_by").setValue(referrerUid);
    }
}
