/*
 * Stand-in for the in-app billing client that the code calls as org.valmedex.core.billing.BillingHelper
 * (no registry serves it). It answers unpaid: setup succeeds with an empty inventory and a purchase
 * ends as not bought. Only a test's own call to setOwnedForTest makes the store hold a paid product.
 */
package org.valmedex.core.billing;

import android.app.Activity;
import android.content.Intent;

import org.cymetec.app.errors.ErrorInfo;

import java.util.LinkedHashSet;
import java.util.Set;

public class BillingHelper {
    public interface SetupListener {
        void onSetupFinished(ErrorInfo result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(ErrorInfo result, Purchase purchase);
    }

    public interface QueryListener {
        void onQueryFinished(ErrorInfo result, Inventory inventory);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, ErrorInfo result);
    }

    private static final Set<String> owned = new LinkedHashSet<>();

    private boolean setupDone;

    public BillingHelper(Activity activity, String base64PublicKey) {
    }

    /** For tests only: the store holds a paid purchase of this product until it is consumed. */
    public static void setOwnedForTest(String sku, boolean value) {
        if (value) owned.add(sku);
        else owned.remove(sku);
    }

    public void startSetup(SetupListener listener) {
        setupDone = true;
        listener.onSetupFinished(new ErrorInfo(0, "Setup successful."));
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseListener listener, String developerPayload) {
        if (owned.contains(sku))
            listener.onPurchaseFinished(new ErrorInfo(0, "Success"), new Purchase(sku, developerPayload));
        else
            listener.onPurchaseFinished(new ErrorInfo(3, "Unable to buy item"), null);
    }

    public void queryInventory(QueryListener listener) {
        listener.onQueryFinished(new ErrorInfo(0, "Inventory refresh successful."), new Inventory(owned));
    }

    public void consume(Purchase purchase, ConsumeListener listener) {
        if (owned.remove(purchase.getSku()))
            listener.onConsumeFinished(purchase, new ErrorInfo(0, "Successful consume of sku " + purchase.getSku()));
        else
            listener.onConsumeFinished(purchase, new ErrorInfo(8, "Error consuming sku " + purchase.getSku()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }
}
