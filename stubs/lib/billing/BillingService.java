// Stand-in for the store's billing service (Play Billing), which no registry here serves: the store is
// never reachable, so every user stays unpaid and no purchase succeeds. Nothing here sets a purchase:
// only test code may hand one in (testPurchaseToken), to drive the app's paid path.
package billing;

import android.app.Activity;

public final class BillingService {
    public interface PurchaseListener {
        void onPurchased(String subscriptionId, String purchaseToken);

        void onUnavailable();
    }

    private static String testPurchaseToken;

    private BillingService() {
    }

    public static void purchase(Activity activity, String subscriptionId, PurchaseListener listener) {
        if (testPurchaseToken == null) {
            listener.onUnavailable();
        } else {
            listener.onPurchased(subscriptionId, testPurchaseToken);
        }
    }
}
