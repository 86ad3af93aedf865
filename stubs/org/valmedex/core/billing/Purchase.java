/*
 * Stand-in for an in-app billing purchase that the code calls as org.valmedex.core.billing.Purchase
 * (no registry serves it): the product id and the developer payload given to the purchase flow.
 */
package org.valmedex.core.billing;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
