package com.briletia.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.billingclient.api.q;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.magnifyingglass.Magnifying;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements com.android.billingclient.api.n {
    private com.android.billingclient.api.d_2 billingClient;
    MagnifierController appState = MagnifierController.getInstance();
    private Activity activity;

    public void connect(boolean launchFlow) {
        billingClient = com.android.billingclient.api.d_2.a(activity)
                .a(this)
                .b()
                .a();
        billingClient.a(new BillingSetupListener(this, launchFlow));
    }

    public BillingManager(Activity activity) {
        this.activity = activity;
    }


    private void acknowledgePurchase(com.android.billingclient.api.m purchase) {
        // State 1 is a completed purchase; acknowledge it only once.
        if (purchase.a() == 1) {
            if (!purchase.d()) {
                com.android.billingclient.api.a_2 acknowledgePurchaseParams =
                        com.android.billingclient.api.a_2.c()
                                .a(purchase.b())
                                .a();
                billingClient.a(acknowledgePurchaseParams, new com.android.billingclient.api.b_2() {
                    @Override
                    public void a(com.android.billingclient.api.k billingResult) {
                        // Nothing to do after the acknowledgement.
                    }
                });
            }
        }

    }

    final void queryProduct(final boolean launchFlow) {
        List<String> skuList = new ArrayList<>();
        skuList.add(appState.removeAdsProductId);
        com.android.billingclient.api.p skuDetailsParams =
                com.android.billingclient.api.p.c()
                        .a(skuList)
                        .a("inapp")
                        .a();
        billingClient.a(skuDetailsParams, new q() {
            @Override
            public void a(com.android.billingclient.api.k billingResult, List<com.android.billingclient.api.o> skuDetailsList) {
                if (billingResult.a() == 0) {
                    for (com.android.billingclient.api.o skuDetails : skuDetailsList) {
                        if (skuDetails.a().equalsIgnoreCase(appState.removeAdsProductId)) {
                            com.android.billingclient.api.j flowParams = com.android.billingclient.api.j.k()
                                    .a(skuDetails)
                                    .a();

                            if (launchFlow) {
                                billingClient.a(activity, flowParams);

                            }
                        }

                    }


                } else if (billingResult.a() == -1) {
                    // Reconnect; the product is queried again once setup finishes.
                    billingClient.a(new BillingSetupListener(BillingManager.this, launchFlow));
                }
            }
        });

    }

    @Override
    public void a(com.android.billingclient.api.k billingResult, List<com.android.billingclient.api.m> purchases) {
        final int responseCode  = billingResult.a();
        if (responseCode == 0 && purchases != null) {
            if (purchases.size() > 0) {
                for (com.android.billingclient.api.m purchase : purchases) {
                    Magnifying.lastPurchase = purchase;
                    if (appState.prefs != null) {
                        appState.prefsEditor = appState.prefs.edit();
                        appState.prefsEditor.apply();
                    }
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                           acknowledgePurchase(Magnifying.lastPurchase);
                            ((Magnifying) appState.currentActivity).applyPurchase();

                        }
                    }, (long) 2000);
                }
            }
        }
        else if (responseCode == 1) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new AlertDialog.Builder(appState.context, R.style.AppCompatAlertDialogStyle)
                        .setTitle(appState.context.getResources().getString(R.string.txtFailedHeader))
                        .setMessage(appState.context.getResources().getString(R.string.txtPurchaseFailed))
                        .setPositiveButton(appState.context.getResources().getString(R.string.ok_title), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } else {
                new AlertDialog.Builder(appState.context)
                        .setTitle(appState.context.getResources().getString(R.string.txtFailedHeader))
                        .setMessage(appState.context.getResources().getString(R.string.txtPurchaseFailed))
                        .setPositiveButton(appState.context.getResources().getString(R.string.ok_title), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }

        }
        else if (responseCode == 4) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                new AlertDialog.Builder(appState.context, R.style.AppCompatAlertDialogStyle)
                        .setTitle(appState.context.getResources().getString(R.string.txtFailedHeader))
                        .setMessage(appState.context.getResources().getString(R.string.txtPurchaseFailed))
                        .setPositiveButton(appState.context.getResources().getString(R.string.ok_title), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            } else {
                new AlertDialog.Builder(appState.context)
                        .setTitle(appState.context.getResources().getString(R.string.txtFailedHeader))
                        .setMessage(appState.context.getResources().getString(R.string.txtPurchaseFailed))
                        .setPositiveButton(appState.context.getResources().getString(R.string.ok_title), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }

        }
    }

    public boolean isPurchased() {
        boolean flag = false;
        com.android.billingclient.api.m.a_2 result = billingClient.a("inapp");

        if (result != null && result.a() != null && result.a().size() > 0) {
            List<com.android.billingclient.api.m> purchases = result.a();
            for (com.android.billingclient.api.m purchase : purchases) {
                String sku = purchase.c();
                // Only a purchase of the remove-ads product counts.
                if (sku != null && sku.equalsIgnoreCase(MagnifierController.getInstance().removeAdsProductId)) {
                    flag = true;

                    SharedPreferences prefs = MagnifierController.getInstance().prefs;
                    break;
                }
            }
        }
        return flag;
    }

}
