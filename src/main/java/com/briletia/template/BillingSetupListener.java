package com.briletia.template;

class BillingSetupListener implements com.android.billingclient.api.i {
    final BillingManager manager;
    final boolean launchFlow;

    BillingSetupListener(BillingManager manager, boolean launchFlow) {
        this.manager = manager;
        this.launchFlow = launchFlow;
    }

    @Override
    public void a(com.android.billingclient.api.k responseCode) {
        //Querying SKU
        if (responseCode.a() == 0) {
            // The billing client is ready.
            manager.queryProduct(launchFlow);
        }
    }

    @Override
    public void a() {
    }
}
