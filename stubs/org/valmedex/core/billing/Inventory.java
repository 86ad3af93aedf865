/*
 * Stand-in for the in-app billing inventory that the code calls as org.valmedex.core.billing.Inventory
 * (no registry serves it): the purchases the store holds, empty unless a test marked a product owned.
 */
package org.valmedex.core.billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Inventory {
    private final List<String> skus;

    Inventory(Collection<String> ownedSkus) {
        skus = new ArrayList<>(ownedSkus);
    }

    public List<Purchase> getAllPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : skus) purchases.add(new Purchase(sku, null));
        return purchases;
    }

    public List<String> getOwnedSkus(String itemType) {
        return new ArrayList<>(skus);
    }
}
