// Stand-in for the consent dialog library, which no registry here serves: the dialog settings.
// Only what the stand-in dialog uses is kept; withBottomSheet, withShortQuestion,
// withLoadAdMobNetworks and withNoToolbarTheme only return this (plain dialog, no network).
package com.michaelflisar.gdprdialog;

public class GDPRSetup {
    final GDPRNetwork[] networks;
    String privacyPolicyUrl;
    boolean allowNoConsent;
    boolean forceSelection;
    int customDialogTheme;
    GDPRLocationCheck checkRequestLocation;

    public GDPRSetup(GDPRNetwork... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String url) {
        privacyPolicyUrl = url;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allow) {
        allowNoConsent = allow;
        return this;
    }

    /** Not cancelable when true. */
    public GDPRSetup withForceSelection(boolean force) {
        forceSelection = force;
        return this;
    }

    public GDPRSetup withCustomDialogTheme(int theme) {
        customDialogTheme = theme;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck check) {
        checkRequestLocation = check;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String... publisherIds) {
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        return this;
    }
}
