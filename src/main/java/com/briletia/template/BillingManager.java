/*
 * Sells one remove-ads in-app product through the Play Billing client. setPurchaseRequested(true)
 * calls connect, which builds a new client with this object as its purchase listener and starts a
 * connection. BillingSetupListener then calls queryProduct, which looks up the product id held by
 * MagnifierController and can launch the purchase screen. Results come back to onPurchasesUpdated,
 * which waits two seconds and then acknowledges the purchase and calls applyPurchase on the
 * current Magnifying activity, or shows a failure dialog. The client is null until connect runs,
 * so queryProduct, acknowledgePurchase and isPurchased all depend on connect being called first.
 */
package com.briletia.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.magnifyingglass.Magnifying;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Replaced by a fresh client on every connect call; every other method goes through whichever
     * client was built last.
     */
    private BillingClient billingClient;
    MagnifierController appState = MagnifierController.getInstance();
    /**
     * Used both to build the client and as the host activity passed to launchBillingFlow.
     */
    private Activity activity;

    /**
     * With launchFlow false, the product is only queried once setup succeeds and no purchase
     * screen opens.
     */
    public void connect(boolean launchFlow) {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingSetupListener(this, launchFlow));
    }

    public BillingManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only stored and read back; connect and the purchase callbacks never reset it to false.
     */
    private boolean purchaseRequested;

    /**
     * Marks that the user asked to buy remove-ads. A request connects with launchFlow true, so
     * the product is queried and the purchase flow is launched.
     */
    public void setPurchaseRequested(boolean requested) {
        purchaseRequested = requested;
        if (requested) {
            connect(true);
        }
    }

    public boolean isPurchaseRequested() {
        return purchaseRequested;
    }


    /**
     * Skips purchases whose state is not 1 and purchases already acknowledged, so a purchase is
     * only sent for acknowledgement while both checks pass.
     */
    private void acknowledgePurchase(Purchase purchase) {
        // State 1 is a completed purchase; acknowledge it only once.
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // Nothing to do after the acknowledgement.
                    }
                });
            }
        }

    }

    /**
     * Asks for details of the remove-ads id alone, as an in-app product; the answer arrives later
     * in the listener, not before this method returns.
     */
    final void queryProduct(final boolean launchFlow) {
        List<String> skuList = new ArrayList<>();
        skuList.add(appState.removeAdsProductId);
        SkuDetailsParams skuDetailsParams =
                SkuDetailsParams.newBuilder()
                        .setSkusList(skuList)
                        .setType("inapp")
                        .build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Code 0 is the library's OK code; each returned detail is matched against the
                // product id ignoring case, so "Remove_Ads" and "remove_ads" both match.
                if (billingResult.getResponseCode() == 0) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails.getSku().equalsIgnoreCase(appState.removeAdsProductId)) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();

                            // When launchFlow is false the flow parameters are built and then
                            // dropped.
                            if (launchFlow) {
                                billingClient.launchBillingFlow(activity, flowParams);

                            }
                        }

                    }


                } else if (billingResult.getResponseCode() == -1) {
                    // Reconnect; the product is queried again once setup finishes.
                    billingClient.startConnection(new BillingSetupListener(BillingManager.this, launchFlow));
                }
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only code 0 with a non-null, non-empty list applies purchases; codes 1 and 4 show the
        // same failure dialog, and any other code does nothing.
        final int responseCode  = billingResult.getResponseCode();
        if (responseCode == 0 && purchases != null) {
            if (purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    // The delayed task below reads this static field when it runs, not the loop
                    // variable.
                    Magnifying.lastPurchase = purchase;
                    if (appState.prefs != null) {
                        appState.prefsEditor = appState.prefs.edit();
                        appState.prefsEditor.apply();
                    }
                    // Each purchase schedules its own task: after 2000 ms it acknowledges and then
                    // calls applyPurchase, which requires currentActivity to be a Magnifying
                    // instance or the cast fails.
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

            // From API 23 the dialog uses AppCompatAlertDialogStyle, and below that the default
            // theme; title, message and button text are the same in both, and the OK handler adds
            // nothing to the dialog's own dismissal.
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

            // Same dialog as the branch above, shown for code 4.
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

    /**
     * Reads the client's cached in-app purchases and returns true as soon as one has a non-null
     * sku equal to the remove-ads id, ignoring case; a null result, an empty list or no match
     * gives false.
     */
    public boolean isPurchased() {
        boolean flag = false;
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");

        if (result != null && result.getPurchasesList() != null && result.getPurchasesList().size() > 0) {
            List<Purchase> purchases = result.getPurchasesList();
            for (Purchase purchase : purchases) {
                String sku = purchase.getSku();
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
