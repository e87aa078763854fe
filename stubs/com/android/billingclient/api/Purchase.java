// Stand-in for the Google Play Billing service: a purchase (the stand-in never makes one).
package com.android.billingclient.api;

public class Purchase {
    public String getOrderId() {
        return null;
    }
}
