/*
 * Wraps the GDPR library singleton with consent-status checks for the activity bases. init must
 * run before the checks. It initializes the library with a context and records the context and
 * debug flag in static fields. Both static checks compare the current consent's enum name against
 * a fixed list. If reading the state throws, each returns a fixed answer instead.
 */
package com.evranix;

import android.content.Context;
import android.util.Log;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;

import java.util.ArrayList;
import java.util.List;

public class GDPRHelp
{

    static Context context;
    static boolean DEBUG;
    private static GDPRHelp instance;

    public static String TAG = GDPRHelp.class.getSimpleName();

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static GDPRHelp getInstance() {
        if (instance == null)
            instance = new GDPRHelp();

        return instance;
    }


    public boolean hasNotGivenConsent()
    {
        // True only when the consent state is UNKNOWN.
        boolean unknownConsent = GDPR.getInstance().getConsentState().getConsent().equals(GDPRConsent.UNKNOWN);
        return unknownConsent;
    }

    public void init(Context context, boolean debug)
    {
        Log.d(TAG, "init");
        GDPR.getInstance().init(context);
        GDPRHelp.context = context;
        GDPRHelp.DEBUG = debug;
    }


    public static boolean isLegitimateInterest()
    {
        try {
            // Unlike hasGivenValidConsent, this list includes UNKNOWN and leaves out
            // NON_PERSONAL_CONSENT_ONLY. For example, UNKNOWN gives true and
            // NON_PERSONAL_CONSENT_ONLY gives false.
            List<String> legitimateInterestNames = new ArrayList<String>()
            {{
                add(GDPRConsent.AUTOMATIC_PERSONAL_CONSENT.name());
                add(GDPRConsent.PERSONAL_CONSENT.name());
                add(GDPRConsent.UNKNOWN.name());
            }};

            String currentConsentStatus = GDPR.getInstance().getConsentState().getConsent().name() ;
            Log.d(TAG, "currentConsentStatus = " + currentConsentStatus);

            boolean legitimate = legitimateInterestNames.contains(currentConsentStatus) ;
            Log.d(TAG, "isLegitimateInterest = " + legitimate);

            return legitimate;
        } catch (Exception e)
        {
            // If reading the consent state throws, this check answers true.
            return true ;
        }


    }

    public static boolean hasGivenValidConsent()
    {
        try {

            List<String> legitimateInterestNames = new ArrayList<String>()
            {{
                add(GDPRConsent.AUTOMATIC_PERSONAL_CONSENT.name());
                add(GDPRConsent.PERSONAL_CONSENT.name());
                add(GDPRConsent.NON_PERSONAL_CONSENT_ONLY.name());
            }};

            String currentConsentStatus = GDPR.getInstance().getConsentState().getConsent().name() ;
            boolean has = legitimateInterestNames.contains(currentConsentStatus) ;
            Log.d(TAG, "hasGivenValidConsent = " + has);

            return has ;
        } catch (Exception e)
        {
            // A failure here counts as no valid consent, so the activity bases show the retry
            // alert.
            return false ;
        }


    }

}
