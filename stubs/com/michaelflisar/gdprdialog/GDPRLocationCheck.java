// Stand-in for the consent dialog library, which no registry here serves: how the request
// location is worked out (locally, see GDPR).
package com.michaelflisar.gdprdialog;

public enum GDPRLocationCheck {
    /** The device locale's country. */
    DEFAULT,
    /** The device locale's country, else the SIM card's country. */
    DEFAULT_WITH_FALLBACKS
}
