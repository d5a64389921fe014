/*
 * Accepts only https URLs whose host exactly matches one of the two storefront names, so
 * shop.storefront.example is rejected.
 */
package uk.zalleno.app;

import java.util.Locale;

final class ZalleNoUrlPolicy {
    private static final String PRIMARY_HOST = "www.storefront.example";

    private static final String APEX_HOST = "storefront.example";

    private ZalleNoUrlPolicy() {
    }

    static boolean isTrustedSite(String scheme, String host) {
        if (scheme == null || host == null || !"https".equalsIgnoreCase(scheme)) {
            return false;
        }

        // Locale.ROOT keeps the match independent of the device locale.
        String normalisedHost = host.toLowerCase(Locale.ROOT);
        return PRIMARY_HOST.equals(normalisedHost) || APEX_HOST.equals(normalisedHost);
    }
}
