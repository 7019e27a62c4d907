// Stand-in for Google's consent SDK (not served by the registries here): a user who has not answered yet.
package com.google.ads.consent;

public enum ConsentStatus {
    /**
     * Only UNKNOWN here; Google's enum also has PERSONALIZED and NON_PERSONALIZED.
     */
    UNKNOWN
}
