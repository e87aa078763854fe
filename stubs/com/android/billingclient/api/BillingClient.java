// Stand-in for the Google Play Billing service: setup answers OK, and it never reports a purchase (unpaid).
package com.android.billingclient.api;

import android.content.Context;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Calls back at once with OK; real Play Billing binds to its service first and answers
        // later.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public static class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
