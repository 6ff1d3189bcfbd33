// Stand-in for the consent dialog library, which no registry here serves: the request location.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    /** No location check was asked for. */
    UNDEFINED,
    IN_EAA_OR_UNKNOWN,
    NOT_IN_EAA
}
