package com.example.android.trivialdrivesample.util;

/** Test side only: switches the billing stand-in's shared Google Play account to owned or paid. */
public final class IabTestAccount {
    private IabTestAccount() {
    }

    /** The account now owns this purchase (by its sku). */
    public static void ownForTest(Purchase purchase) {
        synchronized (IabHelper.class) {
            IabHelper.sOwned.put(purchase.getSku(), purchase);
        }
    }

    /** When true, a purchase flow for an item not owned ends bought. */
    public static void approvePurchasesForTest(boolean approved) {
        synchronized (IabHelper.class) {
            IabHelper.sPurchasesApproved = approved;
        }
    }

    /** Back to the unpaid store, owning nothing. */
    public static void resetForTest() {
        synchronized (IabHelper.class) {
            IabHelper.sOwned.clear();
            IabHelper.sPurchasesApproved = false;
        }
    }
}
