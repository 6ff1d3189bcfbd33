// Stand-in for the consent dialog library, which no registry here serves: a service the user is
// asked to consent to, by name and privacy policy link.
package com.michaelflisar.gdprdialog;

public class GDPRNetwork {
    final String name;
    final String link;

    public GDPRNetwork(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
