package com.billing;

/**
 * Callbacks from BillingHelp to the screen that asked for billing information.
 */
public interface BillingUpdateListener {
    /**
     * The active subscription has been read from the billing library.
     */
    void onSubscriptionInfoAvailable();

    /**
     * The SKU details query has finished, whatever its outcome.
     */
    void onSKUDetailsAvailable();

    /**
     * The subscription has been saved, so BillingHelp.getSubscriptionType() returns it.
     */
    void onSubscriptionInfoSaved();
}
