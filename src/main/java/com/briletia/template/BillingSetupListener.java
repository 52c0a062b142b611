/*
 * Starts the product query once the billing connection reports code 0, passing on the launchFlow
 * choice from connect or from queryProduct's reconnect, so the purchase screen opens only when it
 * was asked for.
 */
package com.briletia.template;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {
    final BillingManager manager;
    final boolean launchFlow;

    BillingSetupListener(BillingManager manager, boolean launchFlow) {
        this.manager = manager;
        this.launchFlow = launchFlow;
    }

    @Override
    public void onBillingSetupFinished(BillingResult responseCode) {
        //Querying SKU
        if (responseCode.getResponseCode() == 0) {
            // The billing client is ready.
            manager.queryProduct(launchFlow);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
