package com.referral;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The referral database, where users/&lt;uid&gt;/referred_by holds the uid of the user who
 * invited that user.
 */
public class ReferralDatabase {

    private static DatabaseReference instance;

    /** The root reference of the referral database. */
    public static DatabaseReference getInstance() {
        if (instance == null) {
            instance = FirebaseDatabase.getInstance().getReference();
        }
        return instance;
    }
}
